package com.anythink.core.api;

/** Stand-in part of TopOn/AnyThink (see ATSDK): a fallback source for the older splash. */
public class ATMediationRequestInfo {
}

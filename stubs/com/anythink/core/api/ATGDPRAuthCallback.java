package com.anythink.core.api;

/** Stand-in part of TopOn/AnyThink (see ATSDK). */
public interface ATGDPRAuthCallback {
    void onAuthResult(int level);

    void onPageLoadFail();
}

package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

/** Stand-in part of TopOn/AnyThink (see com.anythink.core.api.ATSDK). */
public abstract class ATNativeDislikeListener {
    public abstract void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo atAdInfo);
}

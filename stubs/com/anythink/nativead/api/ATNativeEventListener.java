package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

/** Stand-in part of TopOn/AnyThink (see com.anythink.core.api.ATSDK). */
public interface ATNativeEventListener {
    void onAdImpressed(ATNativeAdView view, ATAdInfo atAdInfo);

    void onAdClicked(ATNativeAdView view, ATAdInfo atAdInfo);

    void onAdVideoStart(ATNativeAdView view);

    void onAdVideoEnd(ATNativeAdView view);

    void onAdVideoProgress(ATNativeAdView view, int progress);
}

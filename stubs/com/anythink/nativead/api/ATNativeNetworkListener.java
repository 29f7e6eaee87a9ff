package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

/** Stand-in part of TopOn/AnyThink (see com.anythink.core.api.ATSDK). */
public interface ATNativeNetworkListener {
    void onNativeAdLoaded();

    void onNativeAdLoadFail(AdError adError);
}

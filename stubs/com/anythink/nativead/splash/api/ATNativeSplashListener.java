package com.anythink.nativead.splash.api;

import com.anythink.core.api.ATAdInfo;

/** Stand-in part of TopOn/AnyThink (see com.anythink.core.api.ATSDK). */
public interface ATNativeSplashListener {
    void onAdLoaded();

    void onNoAdError(String msg);

    void onAdShow(ATAdInfo atAdInfo);

    void onAdClick(ATAdInfo atAdInfo);

    void onAdSkip();

    void onAdTimeOver();

    void onAdTick(long millisUntilFinished);
}

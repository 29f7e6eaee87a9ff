package com.anythink.splashad.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/**
 * Stand-in part of TopOn/AnyThink (see com.anythink.core.api.ATSDK). It serves both splash
 * APIs the app uses: the current one (onAdLoaded(boolean), onAdDismiss with extra info) and the
 * older one (onAdLoaded(), onAdDismiss(ATAdInfo), onAdTick).
 */
public interface ATSplashAdListener {
    default void onAdLoaded(boolean isTimeout) {
    }

    default void onAdLoaded() {
    }

    default void onAdLoadTimeout() {
    }

    void onNoAdError(AdError adError);

    void onAdShow(ATAdInfo atAdInfo);

    void onAdClick(ATAdInfo atAdInfo);

    default void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo extraInfo) {
    }

    default void onAdDismiss(ATAdInfo atAdInfo) {
    }

    default void onAdTick(long millisUntilFinished) {
    }
}

package com.jp.commonsdk.base.listener;

/**
 * Event callbacks that the interstitial, native-banner and native adapters get through their
 * listener setters, covering request, load, show, click and close.
 */
public interface MyAdListener {
    void onReadyAd();

    void onRequestAd();

    void onAdLoaded();

    void onAdFailedToLoad(String errMsg);

    void onClick(String adtype, String offer);

    void onAdOpened(String info);

    void onAdLeftApplication();

    void onShowSuccess(String offer);

    void onShowFailed(String errMsg);

    void onAdClosed();
}

/*
 * Rewarded-video events an adapter gets through setRewardListener: loading, readiness, opening,
 * start, click, completion, the reward, and close. Several of them pass offer JSON, a position or
 * a result string.
 */
package com.jp.commonsdk.base.listener;

public interface MyRewardListener {
    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdFailedToLoad(String errorCode);

    void onRewardedReadyAd();

    void onRewardedVideoAdOpened();

    void onRewardedVideoAdOpenFailed(String errMsg);

    void onRewardedVideoCampaignLoaded();

    void onRewardedVideoClickAd(String offerJson);

    void onRewardedVideoCompleted();

    void onRewarded(String offerJson, String eventPosition);

    void onRewardedVideoAdClosed(String rewardResult);

    void onRewardedVideoStarted(String offerJson);
}

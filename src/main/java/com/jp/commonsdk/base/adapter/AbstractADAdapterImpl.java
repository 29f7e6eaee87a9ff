/*
 * Declares the ad calls an adapter can take, grouped by format: interstitial, native banner,
 * id-keyed banner, rewarded video and native. For each format the calls follow init or load, then
 * a readiness check, then show or hide, then destroy, with a setter for the event listener. The
 * interstitial, native-banner and native groups report through MyAdListener, and the rewarded
 * group reports through MyRewardListener. The second banner group passes the banner id on every
 * call, including its listener setter.
 */
package com.jp.commonsdk.base.adapter;

import android.app.Activity;

import com.jp.commonsdk.base.listener.MyAdListener;
import com.jp.commonsdk.base.listener.MyRewardListener;

/**
 * Base of the ad-network adapters that AdManager drives by reflection. Every call does nothing
 * and every check answers false until an adapter overrides it.
 */
public abstract class AbstractADAdapterImpl {

    public void initAd(Activity activity, String appID) {
    }

    /**
     * Teardown for the whole adapter, apart from the per-format destroy calls.
     */
    public void onDestory() {
    }

    // 插屏
    public void initInterstitial(Activity activity, String interstitialUnitId) {
    }

    public void loadInterstitial(String interstitialUnitId) {
    }

    public boolean isReadyInterstitial() {
        return false;
    }

    public void showInterstitial(Activity activity) {
    }

    public void closeInterstitial() {
    }

    public void destroyInterstitial() {
    }

    public void setInterstitialListener(MyAdListener myAdListener) {
    }

    // 原生banner
    public void initBanner(Activity activity, String unitId, int position) {
    }

    public void setBannerAlign(int bannerAlign) {
    }

    /**
     * This load of the native-banner group also takes a direction and an ad position string; the
     * two-argument loadBanner belongs to the id-keyed group.
     */
    public void loadBanner(Activity activity, int direction, String bannerId, String adPosition) {
    }

    /**
     * Readiness of the native-banner group, which takes no id; the id-keyed counterpart is
     * isReadyBanner(Activity, String).
     */
    public boolean isReadyBanner() {
        return false;
    }

    public void showBanner() {
    }

    public void hideBanner(Activity activity) {
    }

    public void destroyBanner() {
    }

    public void setBannerListener(MyAdListener myAdListener) {
    }

    // banner
    public void loadBanner(Activity activity, String unitid) {
    }

    /**
     * In the id-keyed group, show, hide, readiness and the listener all take the banner id, so
     * each call names the banner it acts on.
     */
    public void showBanner(Activity activity, String talnenixBannerId) {
    }

    public void hideBanner(Activity activity, String talnenixBannerId) {
    }

    public void setBannerListener(MyAdListener myAdListener, String unitId) {
    }

    public boolean isReadyBanner(Activity activity, String talnenixBannerId) {
        return false;
    }

    // 激励视频
    public void initReward(Activity activity, String rewardUnitId) {
    }

    public void loadReward(Activity activity, String rewardUnitId) {
    }

    public void showReward(Activity activity, String type) {
    }

    public void setRewardListener(MyRewardListener myRewardListener) {
    }

    /**
     * Readiness of the rewarded video; unlike the interstitial and native checks it takes an id.
     */
    public boolean isReady(String id) {
        return false;
    }

    public void destroyReward() {
    }

    // 原生
    public void initNative(Activity activity, String id) {
    }

    public void loadNative(String id) {
    }

    public void showNative(float x, float y, float w, float h) {
    }

    public void hideNative() {
    }

    public boolean isReadyNative() {
        return false;
    }

    public void destroyNative() {
    }

    public void setNativeListener(MyAdListener myAdListener) {
    }
}

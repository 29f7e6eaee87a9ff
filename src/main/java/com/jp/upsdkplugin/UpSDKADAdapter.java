/*
 * Wraps the ATSDK ad SDK behind the AbstractADAdapterImpl contract for interstitials, rewarded
 * video, two kinds of banner, an in-page native ad and a native exit dialog. initAd stores the
 * host activity in mActivity and handles the consent prompt. Most loaders and callbacks read
 * mActivity, so initAd is expected to run first. Each ad kind follows its own load, isReady, show,
 * hide and destroy calls, and SDK callbacks are forwarded to the listener given through the
 * matching set*Listener method. Impressions and clicks also go to ACConfigHelperKt, and to
 * SolarEngineManager and Firebase Analytics when those classes are present at runtime. Most public
 * methods catch Throwable and only print it.
 */
package com.jp.upsdkplugin;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alxad.api.AlxAdSDK;
import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATGDPRAuthCallback;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.api.NativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jp.commonsdk.base.adapter.AbstractADAdapterImpl;
import com.jp.commonsdk.base.listener.MyAdListener;
import com.jp.commonsdk.base.listener.MyRewardListener;
import com.jp.commonsdk.base.listenerImpl.MyAdListenerImpl;
import com.jp.commonsdk.base.listenerImpl.MyRewardListenerImpl;
import com.jp.commonsdk.base.setting.SettingController;
import com.jp.commonsdk.base.utils.CommonUtils;
import com.jp.commonsdk.base.utils.DIPUtils;
import com.jp.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.jp.commonsdk.base.utils.LogUtils;
import com.jp.commonsdk.base.utils.ScreenUtils;
import com.jp.commonsdk.base.utils.SpUtils;
import com.jp.commonsdk.base.utils.StringUtils;
import com.jp.upsdkplugin.base.ContansKey;
import com.jp.upsdkplugin.firebase.ACConfigHelperKt;
import com.reyun.solar.engine.SolarEngineManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds one live SDK object per ad kind in fields, and each load replaces the previous one.
 * Listener fields are read when a callback fires, not when the load starts, so a listener set
 * after loading still gets the later events.
 */
public class UpSDKADAdapter extends AbstractADAdapterImpl {
    public static final String TAG = "UpSDKADAdapter";

    // 广告对象
    private ATInterstitial mInterstitialAd;
    /**
     * May be null, and every interstitial callback checks for null, so events that arrive before
     * setInterstitialListener are only logged.
     */
    private MyAdListener mIntersMyAdListener;
    private ATRewardVideoAd mRewardVideoAd;
    /**
     * Set only when setRewardListener receives a MyRewardListenerImpl. Any other listener type
     * leaves this field unchanged.
     */
    private MyRewardListenerImpl mMyRewardAdListener;
    private ATNative mExitUpArpuNative;
    private NativeAd mExitNativeAd;
    private ATNativeAdView mExitNativeAdView;
    private ViewGroup mExitNativeRootView;
    private View mExitView;
    /**
     * Carries the reward result from onReward to onRewardedVideoAdClosed, which the SDK may
     * deliver in either order. Play start clears it, and so does the close handling once the
     * result has been reported.
     */
    private boolean mIsRewardSuccess;
    /**
     * Stored by showReward and passed to onRewarded when the close callback grants the reward.
     */
    private String mRewardEventPosition;
    /**
     * Set to false by loadNative when no stored size existed and the full screen size was sent
     * instead. showNative then skips attaching express ads. It starts as true.
     */
    private boolean mGetWHSuccess = true;


    /**
     * Set by initAd and again by showExitAd. Loaders such as loadInterstitial, both loadBanner
     * overloads and loadNative build their views and SDK objects from this field rather than from
     * an argument.
     */
    private Activity mActivity;
    // 通用
    private Handler mHandler = new Handler() {
        // No messages are sent to this handler. It only runs the postDelayed runnables for the
        // native banner reload and the delayed reward close, on the looper of the thread that
        // created the adapter.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    private static final String REWARD_SUCCESS = "1";
    private static final String REWARD_FAILURE = "0";
    /**
     * Preference key for a boolean that onAuthResult sets to true, so that initAd stops offering
     * the consent page.
     */
    private static final String SP_KEY_SHOW_GDPR = "show_gdpr";

    @Override
    public void initAd(Activity activity, String appID) {
        try {
            // Stored before the EU check so that the early return for an already answered prompt
            // still leaves the activity available to the loaders.
            mActivity = activity;
            //topOn gdpr处理
            if (ATSDK.isEUTraffic(activity)) {
                Log.e(TAG, "UpSDK 是欧盟流量");
                //topon sdk 判断弹过gdpr则不再弹
                boolean mShowTopOnGdpr = SpUtils.getBooleanValueFromSP(activity, SP_KEY_SHOW_GDPR, false);
                // Once the flag is set (the user answered), a later launch in the EU returns here
                // without asking again. The upload level the SDK was given on the earlier run is
                // not re-applied by this method.
                if (mShowTopOnGdpr) {
                    Log.e(TAG, "UpSDK gdpr已经弹过 return");
                    return;
                }
                // The "shown" flag is written only when a result arrives. If the page fails to
                // load or the app is killed first, the consent dialog is offered again on the
                // next launch.
                ATSDK.showGdprAuth(activity, new ATGDPRAuthCallback() {
                    @Override
                    public void onAuthResult(int level) {
                        //答过不再弹
                        SpUtils.setParam(mActivity, SP_KEY_SHOW_GDPR, true);
                        ATSDK.setGDPRUploadDataLevel(mActivity.getApplicationContext(), level);
                        //alx gdpr处理
                        if (alxAdSdkAvailable()) {
                            // Levels 0 and 2 mark the user as subject to GDPR with consent "1".
                            // Level 1 clears the flag and sends "0". Any other level leaves
                            // AlxAdSDK untouched. The alxAdSdkAvailable check keeps these calls
                            // from running when that library is not on the classpath.
                            switch (level) {
                                case 2:
                                case 0:
                                    AlxAdSDK.setSubjectToGDPR(true);
                                    AlxAdSDK.setUserConsent("1");
                                    break;
                                case 1:
                                    AlxAdSDK.setSubjectToGDPR(false);
                                    AlxAdSDK.setUserConsent("0");
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onPageLoadFail() {
                    }
                });
            }
            Log.e(TAG, "UpSDK init");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Only logs. The interstitial object and its listener are created in loadInterstitial.
     */
    @Override
    public void initInterstitial(Activity activity, String interstitialUnitId) {
        LogUtils.e(TAG, "UpSDKADAdapter initInterstitial start interstitialUnitId:" + interstitialUnitId);
    }

    /**
     * Each call builds a new ATInterstitial and overwrites mInterstitialAd, so isReadyInterstitial
     * and showInterstitial always refer to the most recent request. An empty unit id returns
     * before the field is touched and leaves any earlier ad in place.
     */
    @Override
    public void loadInterstitial(String interstitialUnitId) {
        try {
            LogUtils.e(TAG, "UpSDKADAdapter loadInterstitial start unitId:" + interstitialUnitId);
            //插屏
            if (StringUtils.isEmpty(interstitialUnitId)) {
                LogUtils.e(TAG, "UpSDKADAdapter loadInterstitial unitid is null return");
                return;
            }

            // 加载广告
            mInterstitialAd = new ATInterstitial(mActivity, interstitialUnitId);
            mInterstitialAd.setAdListener(new ATInterstitialListener() {
                @Override
                public void onInterstitialAdLoaded() {
                    // 广告加载完毕，可以展示广告。
                    if (mIntersMyAdListener != null) {
                        mIntersMyAdListener.onAdLoaded();
                    }
                    LogUtils.e(TAG, "UpSDKADAdapter onInterstitialAdLoaded");
                }

                @Override
                public void onInterstitialAdLoadFail(AdError adError) {
                    // 广告加载失败
                    if (mIntersMyAdListener != null) {
                        mIntersMyAdListener.onAdFailedToLoad(adError.getDesc());
                    }
                    LogUtils.e(TAG, "UpSDKADAdapter onInterstitialAdLoadFail:" + adError.printStackTrace() + " platformCode:" + adError.getPlatformCode());
                }

                @Override
                public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                    // 点击广告回调。
                    ACConfigHelperKt.onAdClick(mActivity, atAdInfo);
                    solarEngineAdClick(atAdInfo, 3);

                    // Click order is ACConfigHelperKt, then SolarEngine with ad type 3, then the
                    // listener. The adapter passes 3 for interstitials, 1 for rewarded video, 5
                    // for both banner kinds and 0 for the in-page native ad.
                    String offerJson = getOfferJson(atAdInfo);
                    if (mIntersMyAdListener != null) {
                        mIntersMyAdListener.onClick("intertitial", offerJson);
                    }
                    LogUtils.e(TAG, "UpSDKADAdapter onInterstitialAdClicked:" + offerJson);
                }

                @Override
                public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                    // 广告展示回调
                    ACConfigHelperKt.onAdShowPaidAc(mActivity, atAdInfo.getEcpm(), atAdInfo.getCurrency(),
                            atAdInfo.getTopOnAdFormat(), UpSdkUtils.INSTANCE.parseToNetworkName(atAdInfo.getNetworkFirmId()));
                    ACConfigHelperKt.onAdShowPaid(mActivity, atAdInfo);
                    solarEngineAdShow(atAdInfo, 3);
                    firebaseAroReport(mActivity.getApplicationContext(), atAdInfo);

                    // The ecpm JSON is only logged. The listener gets the offer JSON twice, first
                    // through onAdOpened and then through onShowSuccess.
                    String ecpmJson = getEcpmJson(atAdInfo);
                    String offerJson = getOfferJson(atAdInfo);
                    LogUtils.e(TAG, "UpSDKADAdapter onInterstitialAdShow:" + atAdInfo.getNetworkFirmId() + " ecpmJson:" + ecpmJson + " offerJson:" + offerJson + " offerJson:" + offerJson);
                    if (mIntersMyAdListener != null) {
                        mIntersMyAdListener.onAdOpened(offerJson);
                        mIntersMyAdListener.onShowSuccess(offerJson);
                    }
                }

                @Override
                public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                    // 广告关闭回调
                    if (mIntersMyAdListener != null) {
                        mIntersMyAdListener.onAdClosed();
                    }
                    LogUtils.e(TAG, "UpSDKADAdapter onInterstitialAdClose");
                }

                @Override
                public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                    String offerJson = getOfferJson(atAdInfo);

                    LogUtils.e(TAG, "UpSDKADAdapter onInterstitialAdVideoStart:" + offerJson);
                }

                @Override
                public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                    LogUtils.e(TAG, "UpSDKADAdapter onInterstitialAdVideoEnd");
                }

                // A video playback error is reported to the listener as a show failure, not as a
                // load failure.
                @Override
                public void onInterstitialAdVideoError(AdError adError) {
                    // 广告展示失败
                    if (mIntersMyAdListener != null) {
                        mIntersMyAdListener.onShowFailed(adError.getDesc());
                    }
                    LogUtils.e(TAG, "UpSDKADAdapter onInterstitialAdVideoError:" + adError.getDesc());
                }
            });

            // Load results come only through the listener set above, so the listener has to be
            // attached before this call.
            mInterstitialAd.load();
            LogUtils.e(TAG, "UpSDKADAdapter loadInterstitial end");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Returns false when no interstitial has been loaded yet, and also when the readiness check
     * throws.
     */
    @Override
    public boolean isReadyInterstitial() {
        try {
            LogUtils.e(TAG, "UpSDKADAdapter isReadyInterstitial start");
            if (mInterstitialAd != null) {
                boolean isReady = mInterstitialAd.isAdReady();
                LogUtils.e(TAG, "UpSDKADAdapter isReadyInterstitial end:" + isReady);
                return isReady;
            } else {
                return false;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return false;
        }
    }

    /**
     * Shows in the activity passed in, which can differ from mActivity that was used to create the
     * ad.
     */
    @Override
    public void showInterstitial(Activity activity) {
        try {
            LogUtils.e(TAG, "UpSDKADAdapter showInterstitial start");
            if (mInterstitialAd == null) {
                Log.e(TAG, "UpSDKADAdapter showInterstitial=null return");
                return;
            }
            mInterstitialAd.show(activity);
            LogUtils.e(TAG, "UpSDKADAdapter showInterstitial end");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Delegates to destroyInterstitial, which only logs, so mInterstitialAd stays set and
     * isReadyInterstitial keeps asking the same object.
     */
    @Override
    public void closeInterstitial() {
        try {
            LogUtils.e(TAG, "UpSDKADAdapter closeInterstitial");
            destroyInterstitial();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void destroyInterstitial() {
        LogUtils.e(TAG, "UpSDKADAdapter destroyInterstitial");
    }

    @Override
    public void setInterstitialListener(MyAdListener myAdListener) {
        LogUtils.e(TAG, "UpSDKADAdapter setInterstitialListener:" + myAdListener);
        // Replaces any earlier listener. Callbacks of an already loaded interstitial report to the
        // new one.
        mIntersMyAdListener = myAdListener;
    }

    /**
     * Listener for the ATBannerView banner driven by the two-argument loadBanner, showBanner,
     * hideBanner and isReadyBanner overloads.
     */
    private MyAdListener mBannerMyAdListener;
    /**
     * Listener for the native template banner driven by loadBanner(Activity, int, String, String).
     */
    private MyAdListener mNativeBannerMyAdListener;
    private ATBannerView mBannerView;
    private ATNative mNativeBanner;
    /**
     * The pending native banner reload, kept so destroyBanner and onDestory can cancel it.
     */
    private Runnable mBannerReloadRunnable;
    private ATNativeAdView mNativeBannerView;
    private ViewGroup mBannerRootView;
    private ViewGroup mNativeBannerRootView;
    private ViewGroup mNativeRootView;
    /**
     * Ready flag of the ATBannerView banner. It is true from onBannerLoaded until the first
     * onBannerShow or onBannerFailed.
     */
    private boolean mIsReadyBanner;
    private boolean mIsReadyNativeBanner;//原生模板是否加载成功

    private static final String KEY_BANNER_REFRESH_TIME = "banner_refresh_time";
    /**
     * Used in seconds. The default of 10 becomes a 10000 ms reload delay.
     */
    private static final long DEFAULT_BANNER_REFRESH_TIME = 10;//banner刷新间隔时间默认值, 单位秒
    /**
     * Holds Gravity bits. A value of 0 means unset and is replaced by Gravity.BOTTOM when a banner
     * loads.
     */
    private int mNativeBannerPosition;//原生模板位置

    //原生模板 根据位置设置
    @Override
    public void initBanner(Activity activity, String unitId, int position) {
        // Only the position is kept. The unit id is unused because loadBanner receives its own id.
        LogUtils.e(TAG, "UpSDKADAdapter initBanner position:" + position + " uniid:" + unitId);
        mNativeBannerPosition = position;
    }

    /**
     * Updates the gravity of the view that is already attached, or only stores it for the next
     * load when no view exists. The cast works because loadBanner adds the view with
     * FrameLayout.LayoutParams. For example, Gravity.TOP (48) combined with CENTER_HORIZONTAL (1)
     * gives 49, top centre.
     */
    @Override
    public void setBannerAlign(int bannerAlign) {
        try {
            LogUtils.e(TAG, "UpSDKADAdapter setBannerAlign :" + bannerAlign);
            mNativeBannerPosition = bannerAlign;
            //处理位置
            if (mNativeBannerView != null) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mNativeBannerView.getLayoutParams();
                lp.gravity = mNativeBannerPosition | Gravity.CENTER_HORIZONTAL;
                mNativeBannerView.setLayoutParams(lp);
                LogUtils.e(TAG, "UpSDKADAdapter setBannerAlign mNativeBannerView setGravity");
            } else {
                LogUtils.e(TAG, "UpSDKADAdapter setBannerAlign mNativeBannerView is null return");
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Fallback banner height in dp. getNativeBannerHeight returns it when the config value is
     * missing or unusable.
     */
    private static final int DEF_NATIVE_BANNER_HEIGHT = 60;//默认高度
    /**
     * Keys of the local extra maps sent with native requests. The values put under them are sizes
     * in pixels.
     */
    public static final String NATIVE_AD_IMAGE_WIDTH = "tt_image_width";
    public static final String NATIVE_AD_IMAGE_HEIGHT = "tt_image_height";

    /**
     * Returns the configured native banner height in dp. The float check rejects zero and negative
     * values, so "0" and "-5" both give 60. "80" gives 80. "80.5" passes the float check, but
     * Integer.parseInt then throws, the exception is caught, and the result is 60. A null or empty
     * value also gives 60.
     */
    public int getNativeBannerHeight() {
        String nativeBannerHeightStr = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(ContansKey.UP_AD_NATIVE_BANNER_HEIGHT);
        if (nativeBannerHeightStr != null) {
            try {
                if (!TextUtils.isEmpty(nativeBannerHeightStr)) {
                    if (Float.parseFloat(nativeBannerHeightStr) > 0) {
                        return Integer.parseInt(nativeBannerHeightStr);
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return DEF_NATIVE_BANNER_HEIGHT;
    }

    //topon
    @Override
    public void loadBanner(Activity activity, int direction, String bannerId, String adPosition) {
        // The ready flag is cleared before the id is checked, so an empty id leaves the banner
        // reported as not ready.
        try {
            Log.e(TAG, "UpSDKADAdapter nativeBanner loadNativeBanner start :" + bannerId);
            //重置
            mIsReadyNativeBanner = false;
            if (StringUtils.isEmpty(bannerId)) {
                LogUtils.e(TAG, "UpSDKADAdapter loadBanner unitid is null return");
                return;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return;
        }
        // Each call builds a fresh ATNative. The load callback below attaches the ad view to the
        // content frame itself, so the native banner appears as soon as it loads, and showBanner
        // only toggles visibility.
        try {
            //原生模板广告
            mNativeBanner = new ATNative(mActivity, bannerId, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    LogUtils.e(TAG, "UpSDKADAdapter loadNativeBanner onNativeAdLoadFail:" + adError.printStackTrace());
                    if (mNativeBannerMyAdListener != null) {
                        mNativeBannerMyAdListener.onAdFailedToLoad(adError.getDesc());
                    }
                    mIsReadyNativeBanner = false;
                }

                @Override
                public void onNativeAdLoaded() {//原生模板广告加载完毕
                    try {
                        LogUtils.e(TAG, "UpSDKADAdapter loadNativeBanner onNativeBannerAdLoaded");
                        if (mNativeBannerMyAdListener != null) {
                            mNativeBannerMyAdListener.onAdLoaded();
                        }
                        // The banner is marked ready before its view is built. The impression
                        // callback clears the flag again.
                        mIsReadyNativeBanner = true;
                        //默认底部
                        if (mNativeBannerPosition == 0) {
                            mNativeBannerPosition = Gravity.BOTTOM;
                        }
                        // The previous banner view is detached from the content frame before a new
                        // one is built, so repeated timed reloads replace the view instead of
                        // stacking copies.
                        mNativeBannerRootView = mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
                        if (mNativeBannerView != null && mNativeBannerRootView != null) {
                            if (mNativeBannerView.getParent() != null) {
                                mNativeBannerRootView.removeView(mNativeBannerView);
                            }
                            mNativeBannerView = null;
                        }
                        mNativeBannerView = new ATNativeAdView(mActivity);
                        NativeAd nativeAd = mNativeBanner.getNativeAd();//广告对象
                        // Returning here also skips scheduling the next reload, so the refresh
                        // cycle stops when the SDK reports a load but has no cached ad.
                        if (nativeAd == null) {
                            LogUtils.e(TAG, "UpSDKADAdapter showNativeBanner mNativeAd is null this placement no cache! return");
                            return;
                        }
                        nativeAd.setNativeEventListener(new ATNativeEventListener() {
                            @Override
                            public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                                //广告展示回调
                                mBannerInfo = atAdInfo;
                                ACConfigHelperKt.onAdShowPaidAc(activity, atAdInfo.getEcpm(), atAdInfo.getCurrency(),
                                        atAdInfo.getTopOnAdFormat(), UpSdkUtils.INSTANCE.parseToNetworkName(atAdInfo.getNetworkFirmId()));
                                ACConfigHelperKt.onAdShowPaid(activity, atAdInfo);
                                solarEngineAdShow(atAdInfo, 5);
                                firebaseAroReport(mActivity.getApplicationContext(), atAdInfo);
                                // mBannerInfo was set to this impression's info just above, so the
                                // offer JSON describes the ad that was shown.
                                String offerJson = getOfferJson(mBannerInfo);
                                if (mNativeBannerMyAdListener != null) {
                                    mNativeBannerMyAdListener.onShowSuccess(offerJson);
                                    mNativeBannerMyAdListener.onAdOpened(offerJson);
                                }
                                // After an impression the banner counts as not ready until the
                                // next load succeeds.
                                mIsReadyNativeBanner = false;
                                LogUtils.e(TAG, "UpSDKADAdapter nativeBanner onAdShow:" + atAdInfo.getNetworkFirmId() + " offerJson：" + offerJson);
                            }

                            @Override
                            public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                                //广告点击回调
                                ACConfigHelperKt.onAdClick(activity, atAdInfo);
                                solarEngineAdClick(atAdInfo, 5);
                                String offerJson = getOfferJson(atAdInfo);
                                LogUtils.e(TAG, "UpSDKADAdapter nativeBanner onAdClick:" + atAdInfo.getNetworkFirmId() + " offerJson:" + offerJson);
                                if (mNativeBannerMyAdListener != null) {
                                    mNativeBannerMyAdListener.onClick("banner", offerJson);
                                }
                            }

                            @Override
                            public void onAdVideoStart(ATNativeAdView atNativeAdView) {
                                //视频开始播放回调
                                LogUtils.e(TAG, "UpSDKADAdapter showNative onAdVideoStart");
                            }

                            @Override
                            public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
                                //视频结束播放回调
                                LogUtils.e(TAG, "UpSDKADAdapter showNative onAdVideoEnd");
                            }

                            @Override
                            public void onAdVideoProgress(ATNativeAdView atNativeAdView, int progress) {
                                //视频播放进度回调
                                LogUtils.e(TAG, "UpSDKADAdapter showNative onAdVideoProgress");
                            }
                        });
                        nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                            @Override
                            public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                                //点击关闭按钮回调，这里只打日志
                                LogUtils.e(TAG, "UpSDKADAdapter nativeBanner close");
                            }
                        });

                        //确保都设置了
                        if (mNativeBannerPosition == 0) {
                            mNativeBannerPosition = Gravity.BOTTOM;
                        }
                        ATNativePrepareInfo atNativePrepareInfo = null;
                        // An express ad renders into the container without a custom view, and
                        // prepare receives null. A self-rendered ad inflates
                        // topon_native_banner_ad, UpSdkUtils binds the material into that layout
                        // and fills atNativePrepareInfo, and prepare receives that object.
                        if (nativeAd.isNativeExpress()) {//模板渲染
                            LogUtils.e(TAG, "UpSDKADAdapter nativeBanner 模板广告");
                            nativeAd.renderAdContainer(mNativeBannerView, null);
                        } else {
                            LogUtils.e(TAG, "UpSDKADAdapter nativeBanner 自渲染广告");
                            atNativePrepareInfo = new ATNativePrepareInfo();
                            View selfRenderView = LayoutInflater.from(mActivity).inflate(R.layout.topon_native_banner_ad, null);
                            UpSdkUtils.INSTANCE.bindSelfRenderView(mActivity, nativeAd.getAdMaterial(), selfRenderView, atNativePrepareInfo);
                            nativeAd.renderAdContainer(mNativeBannerView, selfRenderView);
                        }
                        nativeAd.prepare(mNativeBannerView, atNativePrepareInfo);

                        // Width is a fixed 320 dp and height is the configured dp value, both
                        // converted with DIPUtils.dip2px.
                        FrameLayout.LayoutParams lpViewGroup = new FrameLayout.LayoutParams(DIPUtils.dip2px(mActivity, 320), DIPUtils.dip2px(mActivity, getNativeBannerHeight()));
                        // With the default position this is Gravity.BOTTOM (80) combined with
                        // CENTER_HORIZONTAL (1), which gives 81, bottom centre.
                        lpViewGroup.gravity = mNativeBannerPosition | Gravity.CENTER_HORIZONTAL;
                        mNativeBannerRootView.addView(mNativeBannerView, lpViewGroup);
                        // Each successful load schedules the next loadBanner call on mHandler,
                        // getBannerRefreshTime seconds later. A failed load schedules nothing, so
                        // the refresh cycle stops until loadBanner is called again from outside.
                        // It also stops once the activity is destroyed.
                        Log.e(TAG, "UpSDKADAdapter showNativeBanner success");
                        //定时重新加载
                        mHandler.removeCallbacks(mBannerReloadRunnable);
                        // The runnable captures direction, bannerId and adPosition, so every
                        // reload repeats the same request. Removing the previous runnable first
                        // leaves at most one reload pending, even when two loads succeed close
                        // together.
                        mBannerReloadRunnable = new Runnable() {
                            @Override
                            public void run() {
                                if (mActivity.isDestroyed()) {
                                    LogUtils.e(TAG, "UpSDKADAdapter nativeBanner activity destroyed, no reload");
                                    return;
                                }
                                loadBanner(mActivity, direction, bannerId, adPosition);
                            }
                        };
                        // The refresh time is multiplied as a long. A configured value of 30 posts
                        // the reload after 30000 ms.
                        mHandler.postDelayed(mBannerReloadRunnable, getBannerRefreshTime() * 1000);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            });

            //设置广告宽高
            int height = getNativeBannerHeight();
            LogUtils.e(TAG, "UpSDKADAdapter nativeBanner loadNativeBanner nativeBannerHeight :" + height);
            // The image width is the full screen width in pixels and the height is the configured
            // dp height converted to pixels. setLocalExtra has to run before makeAdRequest for the
            // request to carry them.
            Map<String, Object> bannerLocalParam = new HashMap<>();
            bannerLocalParam.put(NATIVE_AD_IMAGE_WIDTH, ScreenUtils.getScreenWidth(mActivity));
            bannerLocalParam.put(NATIVE_AD_IMAGE_HEIGHT, DIPUtils.dip2px(mActivity, height));
            LogUtils.e(TAG,"UpSDKADAdapter loadNative mNativeWidth:"+mNativeWidth+"  mNativeHeight:"+mNativeHeight);
            mNativeBanner.setLocalExtra(bannerLocalParam);
            //开始加载
            mNativeBanner.makeAdRequest();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        Log.e(TAG, "UpSDKADAdapter nativeBanner loadNativeBanner end");
    }

    /**
     * A setting that is not a whole number falls back to DEFAULT_BANNER_REFRESH_TIME. The result
     * is the reload delay in seconds.
     */
    private long getBannerRefreshTime() {
        long bannerRefreshTime = DEFAULT_BANNER_REFRESH_TIME;
        //从配置读取参数
        String bannerRefreshTimeStr = SettingController.getInstance().getSettingValueByKey(mActivity.getApplicationContext(), KEY_BANNER_REFRESH_TIME,
                String.valueOf(DEFAULT_BANNER_REFRESH_TIME));
        // A value of "15" gives 15 seconds. "1.5" throws NumberFormatException and keeps the
        // default of 10. Zero and negative values are returned as they are.
        try {
            bannerRefreshTime = Long.parseLong(bannerRefreshTimeStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return bannerRefreshTime;
    }

    //原生模板
    @Override
    public boolean isReadyBanner() {
        // True from a native banner load until its first impression, or until the next loadBanner
        // call resets it.
        LogUtils.e(TAG, "UpSDKADAdapter nativeBanner isReadyBanner:" + mIsReadyNativeBanner);
        return mIsReadyNativeBanner;
    }

    /**
     * The load callback has already attached the view, and a new view is visible by default, so
     * this matters only after hideBanner.
     */
    @Override
    public void showBanner() {
        try {
            LogUtils.e(TAG, "UpSDKADAdapter nativeBanner showNativeBanner start");
            if (mNativeBannerView != null) {
                mNativeBannerView.setVisibility(View.VISIBLE);
                LogUtils.e(TAG, "UpSDKADAdapter nativeBanner showNativeBanner end");
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * The view stays attached with GONE. The next timed reload replaces it with a fresh visible
     * view, so hiding lasts only until that reload.
     */
    @Override
    public void hideBanner(Activity activity) {
        try {
            LogUtils.e(TAG, "UpSDKADAdapter nativeBanner hideNativeBanner start");
            if (mNativeBannerView != null) {
                mNativeBannerView.setVisibility(View.GONE);
                LogUtils.e(TAG, "UpSDKADAdapter nativeBanner hideNativeBanner end");
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * The ATNative object is kept. The view reference is cleared only when the view was still
     * attached, and otherwise it stays set and hidden.
     */
    @Override
    public void destroyBanner() {
        try {
            LogUtils.e(TAG, "UpSDKADAdapter nativeBanner destroyNativeBanner start");
            // A pending reload would attach a new banner after this destroy.
            mHandler.removeCallbacks(mBannerReloadRunnable);
            //不销毁nativeAd，只移除视图
            if (mNativeBannerView != null) {
                mNativeBannerView.setVisibility(View.GONE);
                if (mNativeBannerView.getParent() != null && mNativeBannerRootView != null) {
                    mNativeBannerRootView.removeView(mNativeBannerView);
                    mNativeBannerView = null;
                    Log.e(TAG, "UpSDKADAdapter nativeBanner destroyNativeBanner end");
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();

        }
    }

    /**
     * Sets the listener for the native template banner. The two-argument overload sets the
     * listener for the ATBannerView banner.
     */
    @Override
    public void setBannerListener(MyAdListener myAdListener) {
        LogUtils.e(TAG, "UpSDKADAdapter setBannerListener:" + myAdListener);
        mNativeBannerMyAdListener = myAdListener;
    }

    /**
     * Only logs. The rewarded ad is created in loadReward.
     */
    @Override
    public void initReward(Activity activity, String rewardUnitId) {
        LogUtils.e(TAG, "UpSDKADAdapter initReward unitId:" + rewardUnitId);
    }

    /**
     * Unlike loadInterstitial, the ad is built with the activity passed in. A new ATRewardVideoAd
     * replaces mRewardVideoAd on every call with a non-empty id.
     */
    @Override
    public void loadReward(Activity activity, String rewardUnitId) {
        try {
            LogUtils.e(TAG, "UpSDKADAdapter loadReward start unitId:" + rewardUnitId);
            if (StringUtils.isEmpty(rewardUnitId)) {
                LogUtils.e(TAG, "UpSDKADAdapter loadReward unitid is null return");
                return;
            }
            mRewardVideoAd = new ATRewardVideoAd(activity, rewardUnitId);
            mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    LogUtils.e(TAG, "UpSDKADAdapter onRewardedVideoAdLoaded");
                    if (mMyRewardAdListener != null) {
                        mMyRewardAdListener.onRewardedReadyAd();
                    }
                }

                @Override
                public void onRewardedVideoAdFailed(AdError adError) {
                    LogUtils.e(TAG, "UpSDKADAdapter onRewardedVideoAdFailed error:" + adError.printStackTrace() + " platFormCode:" + adError.getPlatformCode());
                    if (mMyRewardAdListener != null) {
                        mMyRewardAdListener.onRewardedVideoAdFailedToLoad(adError.getDesc());
                    }
                }

                // Clearing mIsRewardSuccess at play start keeps a reward flag left over from an
                // earlier play from granting this one. After that, the start is reported to the
                // listener, to revenue reporting and to analytics.
                @Override
                public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                    // 广告展示已经开始。
                    mIsRewardSuccess = false;
                    String ecpmJson = getEcpmJson(atAdInfo);
                    String offerJson = getOfferJson(atAdInfo);
                    LogUtils.e(TAG, "UpSDKADAdapter onRewardedVideoAdPlayStart:" + atAdInfo.getNetworkFirmId() + " ecpmJson:" + ecpmJson + "  offerJson:" + offerJson);
                    if (mMyRewardAdListener != null) {
                        mMyRewardAdListener.onRewardedVideoStarted(offerJson);
                    }
                    ACConfigHelperKt.onAdShowPaidAc(activity, atAdInfo.getEcpm(), atAdInfo.getCurrency(),
                            atAdInfo.getTopOnAdFormat(), UpSdkUtils.INSTANCE.parseToNetworkName(atAdInfo.getNetworkFirmId()));
                    ACConfigHelperKt.onAdShowPaid(activity, atAdInfo);
                    solarEngineAdShow(atAdInfo,1);
                    firebaseAroReport(mActivity.getApplicationContext(), atAdInfo);
                }

                // Completion is reported on its own. Granting the reward depends only on onReward
                // and is decided at close.
                @Override
                public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                    LogUtils.e(TAG, "UpSDKADAdapter onRewardedVideoAdPlayEnd");

                    if (mMyRewardAdListener != null) {
                        mMyRewardAdListener.onRewardedVideoCompleted();
                    }

                }

                @Override
                public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                    // 广告展示失败。
                    LogUtils.e(TAG, "UpSDKADAdapter onRewardedVideoAdPlayFailed error:" + adError.printStackTrace());
                    try {
                        if (mMyRewardAdListener != null) {
                            mMyRewardAdListener.onRewardedVideoAdOpenFailed(adError.getDesc());
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }

                @Override
                public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                    // 广告关闭。
                    String offerJson = getOfferJson(atAdInfo);
                    LogUtils.e(TAG, "UpSDKADAdapter onRewardedVideoAdClosed offerJson:" + offerJson);
                    // If the reward has already arrived, it is granted at once. Otherwise the
                    // decision waits 800 ms. Example: onReward arrives 300 ms after close, the
                    // runnable sees true at 800 ms, and it reports onRewarded followed by a close
                    // with "1". If onReward arrives after 800 ms, the close is reported with "0",
                    // and the late flag is cleared at the next play start.
                    try {
                        //奖励回调可能晚于关闭回调 因此未收到奖励时延迟处理
                        if (mIsRewardSuccess) {
                            if (mMyRewardAdListener != null) {
                                mMyRewardAdListener.onRewarded(offerJson, mRewardEventPosition);
                                mMyRewardAdListener.onRewardedVideoAdClosed(REWARD_SUCCESS);
                                Log.e(TAG, "UpSDK onRewardedVideoAdClosed 激励成功 ");
                                mIsRewardSuccess = false;
                            }
                        } else {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mMyRewardAdListener != null) {
                                        if (mIsRewardSuccess) {
                                            mMyRewardAdListener.onRewarded(offerJson, mRewardEventPosition);
                                            mMyRewardAdListener.onRewardedVideoAdClosed(REWARD_SUCCESS);
                                            Log.e(TAG, "UpSDK onRewardedVideoAdClosed 延迟处理激励 激励成功 ");
                                        } else {
                                            // No reward was earned, so only the close with
                                            // REWARD_FAILURE is reported.
                                            mMyRewardAdListener.onRewardedVideoAdClosed(REWARD_FAILURE);
                                            Log.e(TAG, "UpSDK onRewardedVideoAdClosed 延迟处理激励 激励失败 ");
                                        }
                                    }
                                    // Cleared after the decision even when no listener is set, so
                                    // the result of this play cannot carry over to the next close.
                                    mIsRewardSuccess = false;
                                }
                            }, 800);
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }

                @Override
                public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                    // 广告被点击。
                    ACConfigHelperKt.onAdClick(activity, atAdInfo);
                    solarEngineAdClick(atAdInfo, 1);
                    String offerJson = getOfferJson(atAdInfo);
                    LogUtils.e(TAG, "UpSDKADAdapter onRewardedVideoAdPlayClicked：" + offerJson);
                    if (mMyRewardAdListener != null) {
                        mMyRewardAdListener.onRewardedVideoClickAd(offerJson);
                    }
                }

                @Override
                public void onReward(ATAdInfo atAdInfo) {
                    // 达到激励条件，只记录状态，在关闭时发放奖励
                    LogUtils.e(TAG, "UpSDKADAdapter onReward");
                    mIsRewardSuccess = true;
                }
            });
            // 开始加载广告
            mRewardVideoAd.load();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Used only in log output. Example: ecpm 1.5 and level 2 give {"ecmp":1.5,"ecpmLevel":2}. Any
     * exception gives an empty string.
     */
    private String getEcpmJson(ATAdInfo atAdInfo) {
        try {
            double ecpm = atAdInfo.getEcpm();
            int ecpmLevel = atAdInfo.getEcpmLevel();
            JSONObject ecpmJb = new JSONObject();
            ecpmJb.put("ecmp", ecpm);
            ecpmJb.put("ecpmLevel", ecpmLevel);
            return ecpmJb.toString();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return "";
    }

    /**
     * Builds the JSON that every listener receives. A null info gives an empty string. Example:
     * ecpm 0.12 gives "price_int":0.12, which holds the raw double, and "price_string":"0.12".
     */
    private String getOfferJson(ATAdInfo atAdInfo) {
        if (atAdInfo != null) {
            try {
                JSONObject offerJb = new JSONObject();
                offerJb.put("AdSourceId", atAdInfo.getAdsourceId());
                offerJb.put("From", atAdInfo.getNetworkPlacementId());//渠道广告位id
                offerJb.put("price_int", atAdInfo.getEcpm());
                offerJb.put("price_string", getString(atAdInfo.getEcpm()));
                offerJb.put("currency", atAdInfo.getCurrency());
                return offerJb.toString();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return "";
    }

    //eg 0.1200000 -> 0.12
    private String getString(double ecpm) {
        // Trailing zeros after the dot are removed, and then a trailing dot is removed. Example:
        // "100.0" becomes "100." and then "100", because the dot stops the match before the
        // integer zeros. "0.125" is unchanged. Strings without a dot after the first character,
        // such as "NaN", skip both steps.
        String ecpmStr = String.valueOf(ecpm);
        if (ecpmStr.indexOf(".") > 0) {//有小数点
            ecpmStr = ecpmStr.replaceAll("0+?$", "");//去掉多余的0
            ecpmStr = ecpmStr.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return ecpmStr;
    }

    /**
     * The position is stored before show because the close callback reads mRewardEventPosition
     * when it grants the reward.
     */
    @Override
    public void showReward(Activity activity, String eventPosition) {
        try {
            LogUtils.e(TAG, "UpSDKADAdapter showReward start   eventPosition:" + eventPosition);
            if (mRewardVideoAd == null) {
                LogUtils.e(TAG, "UpSDKADAdapter mRewardVideoAd=null return");
                return;
            }
            if (mMyRewardAdListener != null) {
                mMyRewardAdListener.setEventPosition(eventPosition);
            }
            mRewardEventPosition = eventPosition;
            mRewardVideoAd.show(activity);
            LogUtils.e(TAG, "UpSDKADAdapter showReward end");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * A listener that is not a MyRewardListenerImpl is ignored, and the previous listener stays in
     * place.
     */
    @Override
    public void setRewardListener(MyRewardListener myRewardListener) {
        LogUtils.e(TAG, "UpSDKADAdapter setRewardListener:" + myRewardListener);
        if (myRewardListener instanceof MyRewardListenerImpl) {
            mMyRewardAdListener = (MyRewardListenerImpl) myRewardListener;
        }
    }

    /**
     * The id is ignored and only the latest rewarded ad is checked. This method has no try block,
     * so an exception from isAdReady reaches the caller.
     */
    @Override
    public boolean isReady(String id) {
        LogUtils.e(TAG, "UpSDKADAdapter reward isReady start");
        if (mRewardVideoAd != null) {
            boolean isReady = mRewardVideoAd.isAdReady();
            LogUtils.e(TAG, "UpSDKADAdapter reward isReady end:" + isReady);
            return isReady;
        } else {
            return false;
        }
    }

    @Override
    public void destroyReward() {
        LogUtils.e(TAG, "UpSDKADAdapter destroyReward");
        // Drops the loaded rewarded video, so loadReward is needed before the next showReward.
        mRewardVideoAd = null;
    }

    /**
     * Only cancels the pending native banner reload. A delayed reward close that is already posted
     * still runs, and no views are removed here.
     */
    @Override
    public void onDestory() {
        LogUtils.e(TAG, "UpSDKADAdapter onDestory start");
        mHandler.removeCallbacks(mBannerReloadRunnable);
    }

    private ATNative mUpArpuNative;
    private ATNativeAdView mUpArpuNativeAdView;
    private MyAdListener mNativeListener;
    private UpArpuRender mUpArpuRender;
    /**
     * Ad size in pixels taken from the last showNative call. It is also stored in
     * SharedPreferences so that the first loadNative after a restart can send it.
     */
    private int mNativeWidth;
    private int mNativeHeight;
    private static final String SP_NATIVE_WIDTH = "native_width";
    private static final String SP_NATIVE_HEIGHT = "native_height";


    /**
     * Only logs. The ATNative is built in loadNative.
     */
    @Override
    public void initNative(Activity activity, String id) {
        LogUtils.e(TAG, "UpSDKADAdapter initNative start:" + id);
    }

    @Override
    public void loadNative(String id) {
        try {
            LogUtils.e(TAG, "UpSDKADAdapter loadNative start unitId:" + id);
            // Unlike the native banner, this load callback only notifies the listener. The view is
            // built later in showNative.
            mUpArpuNative = new ATNative(mActivity, id, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    try {
                        LogUtils.e(TAG, "UpSDKADAdapter loadNative onNativeAdLoaded");
                        if (mNativeListener != null) {
                            mNativeListener.onAdLoaded();
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    LogUtils.e(TAG, "UpSDKADAdapter loadNative onNativeAdLoadFail:" + adError.printStackTrace());
                    if (mNativeListener != null) {
                        mNativeListener.onAdFailedToLoad(adError.getDesc());
                    }
                }
            });

            Map<String, Object> localParams = new HashMap<>();

            // The size comes from the fields first, then from SharedPreferences, then from the
            // screen. Example: an earlier showNative with w 720 and h 400 stored both values, so
            // this load sends 720x400 and sets mGetWHSuccess to true.
            if (mNativeWidth == 0) {
                mNativeWidth = SpUtils.getIntValueFromSP(mActivity, SP_NATIVE_WIDTH);
                LogUtils.e(TAG, "UpSDKADAdapter loadNative 宽为0 从sp里取宽度:" + mNativeWidth);
            }
            if (mNativeHeight == 0) {
                mNativeHeight = SpUtils.getIntValueFromSP(mActivity, SP_NATIVE_HEIGHT);
                LogUtils.e(TAG, "UpSDKADAdapter loadNative 高为0 从sp里取高度:" + mNativeHeight);
            }
            // If either dimension is still zero, both are replaced by the screen size, and
            // showNative is told through mGetWHSuccess that the size was guessed.
            if (mNativeWidth == 0 || mNativeHeight == 0) {
                mGetWHSuccess = false;
                mNativeWidth = ScreenUtils.getScreenWidth(mActivity);
                mNativeHeight = ScreenUtils.getScreenHeight(mActivity);
                LogUtils.e(TAG, "UpSDKADAdapter loadNative 宽高为0 设置屏幕宽高为该宽高 mNativeWidth:" + mNativeWidth + "  mNativeHeight:" + mNativeHeight);
            } else {
                mGetWHSuccess = true;
                LogUtils.e(TAG, "UpSDKADAdapter loadNative 宽高不为0 mNativeWidth:" + mNativeWidth + "  mNativeHeight:" + mNativeHeight);
            }
            localParams.put(NATIVE_AD_IMAGE_WIDTH, mNativeWidth);
            localParams.put(NATIVE_AD_IMAGE_HEIGHT, mNativeHeight);

            LogUtils.e(TAG,"UpSDKADAdapter loadNative mNativeWidth:"+mNativeWidth+"  mNativeHeight:"+mNativeHeight);

            mUpArpuNative.setLocalExtra(localParams);
            mUpArpuNative.makeAdRequest();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    /**
     * x, y, w and h are cast to int and used directly as left margin, top margin, width and height
     * in pixels. The cast truncates, so 100.7 becomes 100.
     */
    @Override
    public void showNative(float x, float y, float w, float h) {
        try {
            Log.e(TAG, "UpSDKADAdapter showNative start leftRadio:" + x + " topRadio:" + y + " widthRatio:" + w + " heightRadio:" + h);

            mNativeRootView = mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
            //移除上次的
            if (mNativeRootView != null) {
                if (mUpArpuNativeAdView != null) {
                    if (mUpArpuNativeAdView.getParent() != null) {
                        mNativeRootView.removeView(mUpArpuNativeAdView);
                    }
                    mUpArpuNativeAdView = null;
                }
            }

            // The new view is assigned before the ad is checked. When no ad is cached, the field
            // holds a view that was never attached.
            mUpArpuNativeAdView = new ATNativeAdView(mActivity);
            NativeAd nativeAd = mUpArpuNative.getNativeAd();//广告对象
            if (nativeAd == null) {
                LogUtils.e(TAG, "UpSDKADAdapter showNative mNativeAd is null this placement no cache! return");
                return;
            }
            nativeAd.setNativeEventListener(new ATNativeEventListener() {
                @Override
                public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                    //广告展示回调
                    ACConfigHelperKt.onAdShowPaidAc(mActivity, atAdInfo.getEcpm(), atAdInfo.getCurrency(),
                            atAdInfo.getTopOnAdFormat(), UpSdkUtils.INSTANCE.parseToNetworkName(atAdInfo.getNetworkFirmId()));
                    ACConfigHelperKt.onAdShowPaid(mActivity, atAdInfo);
                    solarEngineAdShow(atAdInfo, 0);
                    firebaseAroReport(mActivity.getApplicationContext(), atAdInfo);

                    String ecpmJson = getEcpmJson(atAdInfo);
                    String offerJson = getOfferJson(atAdInfo);

                    LogUtils.e(TAG, "UpSDKADAdapter showNative onAdImpressed ecpmJson:" + ecpmJson + " offerJson:" + offerJson);
                    if (mNativeListener != null) {
                        mNativeListener.onAdOpened(offerJson);
                        mNativeListener.onShowSuccess(offerJson);
                    }
                }

                @Override
                public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                    //广告点击回调
                    ACConfigHelperKt.onAdClick(mActivity, atAdInfo);
                    solarEngineAdClick(atAdInfo, 0);
                    String offerJson = getOfferJson(atAdInfo);
                    LogUtils.e(TAG, "UpSDKADAdapter showNative onAdClicked:" + offerJson);
                    if (mNativeListener != null) {
                        mNativeListener.onClick("native", offerJson);
                    }
                }

                @Override
                public void onAdVideoStart(ATNativeAdView atNativeAdView) {
                    //视频开始播放回调
                    LogUtils.e(TAG, "UpSDKADAdapter showNative onAdVideoStart");
                }

                @Override
                public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
                    //视频结束播放回调
                    LogUtils.e(TAG, "UpSDKADAdapter showNative onAdVideoEnd");
                }

                @Override
                public void onAdVideoProgress(ATNativeAdView atNativeAdView, int progress) {
                    //视频播放进度回调
                    LogUtils.e(TAG, "UpSDKADAdapter showNative onAdVideoProgress");
                }
            });

            // The screen sizes are only logged. Layout uses the values passed in.
            int screenWidth = ScreenUtils.getScreenWidth(mActivity);
            int screenHeight = ScreenUtils.getScreenAllHeight(mActivity);
            int adWidth = (int) w;
            int adHeight = (int) h;
            int topMargin = (int) y;
            int leftMargin = (int) x;
            mNativeWidth = adWidth;
            mNativeHeight = adHeight;
            //缓存本次宽高 下次load的时候再传入
            Log.e(TAG, "UpSDKADAdapter showNative adWidth:" + adWidth + "  adHeight:" + adHeight + "  screenWidth:" + screenWidth + "  screenAllHeight:" + screenHeight + "  topMargin:" + topMargin + "  leftMargin:" + leftMargin);
            // Only positive sizes are stored. A show with width 0 sets the field to 0 but keeps
            // the stored width, so the next loadNative refills the field from SharedPreferences.
            if (mNativeWidth > 0) {
                SpUtils.setParam(mActivity, SP_NATIVE_WIDTH, mNativeWidth);
            }
            if (mNativeHeight > 0) {
                SpUtils.setParam(mActivity, SP_NATIVE_HEIGHT, mNativeHeight);
            }

            mUpArpuRender = new UpArpuRender(mActivity, adWidth, adHeight);
            View nativeView = mUpArpuRender.createView(mActivity);
            // The material is cast to CustomNativeAd. A material of another type throws
            // ClassCastException, the catch below handles it, and nothing is attached.
            mUpArpuRender.renderAdView(nativeView, (CustomNativeAd) nativeAd.getAdMaterial());
            nativeAd.renderAdContainer(mUpArpuNativeAdView, nativeView);
            nativeAd.prepare(mUpArpuNativeAdView, new ATNativePrepareInfo());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(adWidth, adHeight);
            lp.leftMargin = leftMargin;
            lp.topMargin = topMargin;

            //topon-native
            boolean nativeExpress = mUpArpuRender.isNativeExpress();
            LogUtils.e(TAG, "UpSDKADAdapter showNative 是否头条个性模板:" + nativeExpress);
            // Example: on a fresh install loadNative had no stored size, so it sent the screen
            // size and cleared mGetWHSuccess. An express ad is then rendered but not attached on
            // this show. The size stored above lets the next load request the right size.
            if (nativeExpress && !mGetWHSuccess) {
                LogUtils.e(TAG, "UpSDKADAdapter showNative return 因为前一次load宽高不对 并且是头条个性模板");
                return;
            }
            mNativeRootView.addView(mUpArpuNativeAdView, lp);
            Log.e(TAG, "UPSDK showNative success");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    //隐藏
    @Override
    public void hideNative(){
        // Uses INVISIBLE, so the view keeps its place in the layout. The banner hide methods use
        // GONE instead.
        try{
            Log.e(TAG,"UpSDKADAdapter hideNative start");
            if(mUpArpuNativeAdView!=null){
                mUpArpuNativeAdView.setVisibility(View.INVISIBLE);
                Log.e(TAG,"UpSDKADAdapter hideNative end");
            }
        }catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public boolean isReadyNative() {
        // Before loadNative has run, mUpArpuNative is null. The NullPointerException is caught and
        // the method returns false.
        try {
            Log.e(TAG, "UpSDKADAdapter isReadyNative start");
            boolean isReady = mUpArpuNative.checkAdStatus().isReady();
            Log.e(TAG, "UpSDKADAdapter isReadyNative atAdStatusInfo.isReady():" + isReady);
            return isReady;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.e(TAG, "UpSDKADAdapter isReadyNative end false");
            return false;
        }
    }

    /**
     * Removes the view and destroys the loaded NativeAd. mUpArpuNative stays set, so isReadyNative
     * still asks the same object until loadNative replaces it.
     */
    @Override
    public void destroyNative() {
        try {
            Log.e(TAG, "UpSDKADAdapter destroyNative start");
            if (mUpArpuNativeAdView != null) {
                mUpArpuNativeAdView.setVisibility(View.GONE);
                if (mUpArpuNativeAdView.getParent() != null && mNativeRootView != null) {
                    mNativeRootView.removeView(mUpArpuNativeAdView);
                }
                mUpArpuNativeAdView = null;
                Log.e(TAG, "UpSDKADAdapter destroyNative end");
            }
            if (mUpArpuNative != null && mUpArpuNative.getNativeAd() != null) {
                mUpArpuNative.getNativeAd().destory();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void setNativeListener(MyAdListener myAdListener) {
        Log.e(TAG, "UpSDKADAdapter setNativeListener");
        mNativeListener = myAdListener;
    }


    /**
     * Acts as a toggle. If the exit dialog is already attached, this call removes it, destroys the
     * exit ad and returns. Otherwise it requests an ad, builds the dialog at once and attaches it.
     * The load callback then renders the ad into the dialog's ad container.
     */
    public void showExitAd(Activity activity, String appId, String talnenixUnitID) {
        try {
            if (mExitView != null && mExitView.getParent() != null && mExitNativeRootView != null) {
                mExitNativeRootView.removeView(mExitView);
                mExitView = null;
                if (mExitNativeAd != null) {
                    mExitNativeAd.destory();
                }
                Log.e(TAG, "UpSDKADAdapter 当前在显示退出窗口,按返回键退出窗口");
                return;
            }
            mActivity = activity;
            Log.e(TAG, "UpSDKADAdapter showExitAd start unitid:" + talnenixUnitID + "  appId:" + appId + "  talnenixUnitID:" + talnenixUnitID);
            // A new listener is built on each call. It is reported the failure for empty ids and
            // all later events for this dialog.
            MyAdListenerImpl exitAdListener = new MyAdListenerImpl(activity, talnenixUnitID, "native_exit", null);
            if (TextUtils.isEmpty(talnenixUnitID) || TextUtils.isEmpty(appId)) {
                Log.e(TAG, "UpSDKADAdapter showExitAd id为空 return");
                exitAdListener.onShowFailed("id 为空");
                return;
            }
            // The load callback reads mExitNativeAdView when it fires. That field is the container
            // this method places inside the dialog below.
            mExitUpArpuNative = new ATNative(activity, talnenixUnitID, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {//原生广告加载完毕
                    try {
                        Log.e(TAG, "UpSDKADAdapter showExitAd onNativeAdLoaded");
                        exitAdListener.onAdLoaded();
                        // 获取广告对象
                        mExitNativeAd = mExitUpArpuNative.getNativeAd();
                        if (mExitNativeAd == null) {
                            Log.e(TAG, "UpSDKADAdapter showExitAd nativeAd is null return");
                            return;
                        }
                        mExitNativeAd.setNativeEventListener(new ATNativeEventListener() {
                            @Override
                            public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                                String offerJson = getOfferJson(atAdInfo);
                                if (exitAdListener != null) {
                                    //展示成功回调
                                    exitAdListener.onShowSuccess(offerJson);
                                    exitAdListener.onAdOpened(offerJson);
                                }
                            }

                            @Override
                            public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                                //广告点击回调
                                String offerJson = getOfferJson(atAdInfo);
                                if (exitAdListener != null) {
                                    exitAdListener.onClick("native_exit", offerJson);
                                }
                            }

                            @Override
                            public void onAdVideoStart(ATNativeAdView atNativeAdView) {

                            }

                            @Override
                            public void onAdVideoEnd(ATNativeAdView atNativeAdView) {

                            }

                            @Override
                            public void onAdVideoProgress(ATNativeAdView atNativeAdView, int progress) {

                            }
                        });
                        ExitUpArpuRender exitUpArpuRender = new ExitUpArpuRender(activity);
                        View exitNativeView = exitUpArpuRender.createView(activity);
                        exitUpArpuRender.renderAdView(exitNativeView, (CustomNativeAd) mExitNativeAd.getAdMaterial());
                        mExitNativeAd.renderAdContainer(mExitNativeAdView, exitNativeView);
                        ATNativePrepareInfo nativePrepareInfo = new ATNativePrepareInfo();
                        mExitNativeAd.prepare(mExitNativeAdView, nativePrepareInfo);
                        Log.e(TAG, "UpSDKADAdapter showExitAd show success");
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    Log.e(TAG, "UpSDKADAdapter showExitAd onNativeAdLoadFail:" + adError.printStackTrace());
                    if (exitAdListener != null) {
                        exitAdListener.onAdFailedToLoad(adError.getDesc());
                    }
                }
            });

            int adWidth;
            int adHeight;
            int screenHeight = ScreenUtils.getScreenHeight(activity);
            Log.e(TAG, "UpSDKADAdapter showExitAd screenHeight:" + screenHeight);
            int orientation = activity.getResources().getConfiguration().orientation;
            // In landscape the ad area is 350 dp wide and half the screen height. In portrait it
            // is the screen width minus 60 dp and 30 percent of the height. Example: a 2000 px
            // screen height gives 600 px in portrait, and 1080 px gives 540 px in landscape.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
                adWidth = DIPUtils.dip2px(activity, 350);
                adHeight = (int) (screenHeight * 0.5);
                Log.e(TAG, "UpSDKADAdapter showExitAd 横屏时广告区域宽度:" + adWidth + "  adContentHeight:" + adHeight);
            } else {
                adWidth = ScreenUtils.getScreenWidth(activity) - DIPUtils.dip2px(activity, 60);
                adHeight = (int) (screenHeight * 0.3);
                Log.e(TAG, "UpSDKADAdapter showExitAd 竖屏时广告区域宽度:" + adHeight + "  adContentWidth: " + adWidth);
            }

            Map<String, Object> localParams = new HashMap<>();
            localParams.put(NATIVE_AD_IMAGE_WIDTH, adWidth);
            localParams.put(NATIVE_AD_IMAGE_HEIGHT, adHeight);
            mExitUpArpuNative.setLocalExtra(localParams);
            mExitUpArpuNative.makeAdRequest();
            mExitNativeAdView = new ATNativeAdView(activity);

            mExitNativeRootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            if (mExitNativeRootView != null) {
                if (mExitView != null) {
                    if (mExitView.getParent() != null) {
                        mExitNativeRootView.removeView(mExitView);
                    }
                    mExitView = null;
                }
            }
            // Both layouts have to contain fl_content, tv_gameName, tv_exit and tv_continue.
            // fl_content must sit in a LinearLayout, because its layout params are cast to
            // LinearLayout.LayoutParams below.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mExitView = View.inflate(activity, R.layout.exit_layout_land, null);
                Log.e(TAG, "UpSDKADAdapter 加载横屏布局");
            } else {
                mExitView = View.inflate(activity, R.layout.exit_layout_port, null);
                Log.e(TAG, "UpSDKADAdapter 加载竖屏布局");
            }
            //广告容器
            FrameLayout flContent = mExitView.findViewById(R.id.fl_content);
            //游戏名称
            TextView tvGameName = mExitView.findViewById(R.id.tv_gameName);
            String appName = CommonUtils.getAppName(activity);
            Log.e(TAG, "UPSDK showExitAd appName:" + appName);
            if (appName != null) {
                if (!TextUtils.isEmpty(appName)) {
                    tvGameName.setText(appName);
                }
            }
            // The container is sized to the same width and height that were sent with the ad
            // request, so the rendered ad fills it.
            flContent.addView(mExitNativeAdView, adWidth, adHeight);
            LinearLayout.LayoutParams lpContent = (LinearLayout.LayoutParams) flContent.getLayoutParams();
            lpContent.height = adHeight;
            lpContent.width = adWidth;
            flContent.setLayoutParams(lpContent);
            Log.e(TAG, "UpSDKADAdapter lpContent adContentWidth :" + adWidth + "  adContentHeight:" + adHeight);
            TextView tvExit = mExitView.findViewById(R.id.tv_exit);
            // The dialog and the ad are destroyed before CommonUtils.exitApp is called.
            tvExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e(TAG, "exit======");
                    destroyExitView();
                    CommonUtils.exitApp(activity);
                }
            });

            TextView tvContinue = mExitView.findViewById(R.id.tv_continue);
            tvContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e(TAG, "continue======");
                    destroyExitView();
                }
            });
            // Added at MATCH_PARENT over the content frame, so the dialog covers the whole screen
            // until exit or continue removes it.
            mExitNativeRootView.addView(mExitView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Log.e(TAG, "UPSDK showExitAd end");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Detaches the dialog only when it is attached and the root is known. The exit ad is destroyed
     * in every case, but mExitNativeAd keeps its reference.
     */
    public void destroyExitView() {
        try {
            Log.e(TAG, "UpSDKADAdapter destroyExitView start");
            if (mExitView != null) {
                if (mExitView.getParent() != null && mExitNativeRootView != null) {
                    mExitNativeRootView.removeView(mExitView);
                    mExitView = null;
                    Log.e(TAG, "UpSDKADAdapter destroyExitView end");
                }
            }
            if (mExitNativeAd != null) {
                mExitNativeAd.destory();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    //////////////原生banner广告
    private ATAdInfo mBannerInfo;

    /**
     * Drives the ATBannerView banner. Any previous view is removed, and a new view is added hidden
     * at the bottom centre with a size of 320 by 60 dp. showBanner later makes it visible.
     */
    @Override
    public void loadBanner(Activity activity, String unitid) {
        try {
            Log.e(TAG, "UpSDKADAdapter 原生 loadBanner start :" + unitid);
            //重置
            mIsReadyBanner = false;
            if (StringUtils.isEmpty(unitid)) {
                LogUtils.e(TAG, "UpSDKADAdapter 原生 loadBanner unitid is null return");
                return;
            }
            if (mBannerView != null) {
                if (mBannerView.getParent() != null) {
                    ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
                    mBannerView = null;
                }
            }
            // The content frame is taken from mActivity while the banner view is built with the
            // activity passed in, so initAd has to have set mActivity.
            mBannerRootView = mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
            mBannerView = new ATBannerView(activity);
            mBannerView.setPlacementId(unitid);
            mBannerView.setBannerAdListener(new ATBannerListener() {
                @Override
                public void onBannerLoaded() {
                    try {
                        LogUtils.e(TAG, "UpSDKADAdapter 原生banner onAdLoaded");
                        if (mBannerMyAdListener != null) {
                            mBannerMyAdListener.onAdLoaded();
                        }
                        mIsReadyBanner = true;
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }

                @Override
                public void onBannerFailed(AdError adError) {
                    LogUtils.e(TAG, "UpSDKADAdapter 原生banner onAdError:" + adError.getDesc());
                    if (mBannerMyAdListener != null) {
                        mBannerMyAdListener.onAdFailedToLoad(adError.getDesc());
                    }
                    mIsReadyBanner = false;
                }

                @Override
                public void onBannerClicked(ATAdInfo atAdInfo) {
                    ACConfigHelperKt.onAdClick(activity, atAdInfo);
                    solarEngineAdClick(atAdInfo, 5);
                    String offerJson = getOfferJson(atAdInfo);
                    LogUtils.e(TAG, "UpSDKADAdapter 原生banner onAdClick:" + atAdInfo.getNetworkFirmId() + " offerJson:" + offerJson);
                    if (mBannerMyAdListener != null) {
                        mBannerMyAdListener.onClick("banner", offerJson);
                    }
                }

                @Override
                public void onBannerShow(ATAdInfo atAdInfo) {
                    ACConfigHelperKt.onAdShowPaidAc(activity, atAdInfo.getEcpm(), atAdInfo.getCurrency(),
                            atAdInfo.getTopOnAdFormat(), UpSdkUtils.INSTANCE.parseToNetworkName(atAdInfo.getNetworkFirmId()));
                    ACConfigHelperKt.onAdShowPaid(activity, atAdInfo);
                    solarEngineAdShow(atAdInfo, 5);
                    firebaseAroReport(mActivity.getApplicationContext(), atAdInfo);
                    mIsReadyBanner = false;
                    String offerJson = getOfferJson(atAdInfo);
                    if (mBannerMyAdListener != null) {
                        mBannerMyAdListener.onShowSuccess(offerJson);
                        mBannerMyAdListener.onAdOpened(offerJson);
                    }
                    LogUtils.e(TAG, "UpSDKADAdapter 原生banner onAdShow:" + atAdInfo.getNetworkFirmId() + " offerJson：" + offerJson);
                }

                // Closing removes the view and clears the field, so showBanner does nothing until
                // the banner is loaded again.
                @Override
                public void onBannerClose(ATAdInfo atAdInfo) {
                    LogUtils.e(TAG, "UpSDKADAdapter 原生banner onAdClose:" + atAdInfo.getNetworkFirmId());
                    if (mBannerView != null) {
                        if (mBannerView.getParent() != null) {
                            ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
                            mBannerView = null;
                        }
                    }
                    if (mBannerMyAdListener != null) {
                        mBannerMyAdListener.onAdClosed();
                    }
                }

                // Each automatic refresh is reported to the listener as a new open and show. The
                // ready flag is left unchanged.
                @Override
                public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
                    String ecpmJson = getEcpmJson(atAdInfo);
                    String offerJson = getOfferJson(atAdInfo);
                    LogUtils.e(TAG, "UpSDKADAdapter 原生banner onBannerAutoRefreshed 原生banner:" + atAdInfo.getNetworkFirmId() + " ecpmJson:" + ecpmJson + " offerJson:" + offerJson);
                    if (mBannerMyAdListener != null) {
                        mBannerMyAdListener.onAdOpened(offerJson);
                        mBannerMyAdListener.onShowSuccess(offerJson);
                    }
                }

                @Override
                public void onBannerAutoRefreshFail(AdError adError) {
                    LogUtils.e(TAG, "UpSDKADAdapter 原生banner onBannerAutoRefreshed :" + adError.getDesc());
                }
            });
            FrameLayout.LayoutParams lpViewGroup = new FrameLayout.LayoutParams(DIPUtils.dip2px(mActivity, 320), DIPUtils.dip2px(mActivity, 60));
            lpViewGroup.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            mBannerRootView.addView(mBannerView, lpViewGroup);
            // The banner loads while hidden. onBannerLoaded only marks it ready, and it stays
            // hidden until showBanner is called.
            mBannerView.setVisibility(View.GONE);
            mBannerView.loadAd();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * The id is ignored. This method only makes the current ATBannerView visible.
     */
    @Override
    public void showBanner(Activity activity, String talnenixBannerId) {
        LogUtils.e(TAG, "UpSDKADAdapter 原生banner showBanner start unitId:" + talnenixBannerId);
        if (mBannerView != null) {
            mBannerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideBanner(Activity activity, String talnenixBannerId) {
        LogUtils.e(TAG, "UpSDKADAdapter 原生banner hideBanner");
        if (mBannerView != null) {
            mBannerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setBannerListener(MyAdListener myAdListener, String unitId) {
        LogUtils.e(TAG, "UpSDKADAdapter 原生banner setBannerListener:" + myAdListener);
        mBannerMyAdListener = myAdListener;
    }

    /**
     * The id is ignored. The flag is true between onBannerLoaded and the first onBannerShow or
     * onBannerFailed.
     */
    @Override
    public boolean isReadyBanner(Activity activity, String talnenixBannerId) {
        LogUtils.e(TAG, "UpSDKADAdapter 原生banner isReadyBanner:" + mIsReadyBanner);
        return mIsReadyBanner;
    }

    /**
     * The availability check runs before FirebaseAnalytics is used, so without the library the
     * method only logs. The logged value is the publisher revenue, while SolarEngine receives the
     * eCPM. A null info logs nothing.
     */
    private void firebaseAroReport(Context context, ATAdInfo atAdInfo) {
        if (!firebaseAvailable()) {
            LogUtils.e(TAG, "UpSDKADAdapter firebaseAroReport:firebase unavailable");
            return;
        }
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        if (atAdInfo != null) {
            LogUtils.e(TAG, "UpSDKADAdapter getNetworkFirmId:" + atAdInfo.getNetworkFirmId());
            Bundle bundle = new Bundle();
            bundle.putString("ad_platform", "topOn");
            bundle.putString("ad_source", UpSdkUtils.INSTANCE.parseToNetworkName(atAdInfo.getNetworkFirmId()));
            bundle.putString("ad_format", atAdInfo.getTopOnAdFormat());
            bundle.putString("ad_unit_name", atAdInfo.getTopOnPlacementId());
            bundle.putString("currency", atAdInfo.getCurrency());
            bundle.putDouble("value", atAdInfo.getPublisherRevenue());
            LogUtils.e(TAG, "UpSDKADAdapter firebaseAroReport:" + bundle);
            firebaseAnalytics.logEvent("ad_impression", bundle);
        }
    }

    /**
     * True exactly when the optional library is on the classpath. The name must match the
     * imported class.
     */
    private boolean firebaseAvailable() {
        try {
            Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
            return true;
        } catch (Throwable throwable) {
        }
        return false;
    }

    /**
     * Used only by the consent callback, which skips the AlxAdSDK consent calls when this returns
     * false.
     */
    private boolean alxAdSdkAvailable() {
        try {
            Class.forName("com.alxad.api.AlxAdSDK");
            return true;
        } catch (Throwable throwable) {
        }
        return false;
    }

    /**
     * The class lookup runs on every call. Both solarEngine helpers call this first, so a missing
     * library only produces a log line.
     */
    private boolean solarEngineAvailable() {
        try {
            Class.forName("com.reyun.solar.engine.SolarEngineManager");
            return true;
        } catch (Throwable throwable) {
        }
        return false;
    }

    /**
     * adType is the per-format number chosen by the caller: 0 native, 1 rewarded, 3 interstitial,
     * 5 banner. The network name comes from UpSdkUtils, and the placement id, eCPM and currency
     * come from the ad info.
     */
    private void solarEngineAdShow(ATAdInfo atAdInfo, int adType) {
        if(!solarEngineAvailable()){
            LogUtils.e(TAG, "UpSDKADAdapter solarEngineAdShow:solar engine unavailable");
            return;
        }
        SolarEngineManager.getInstance().track(
                UpSdkUtils.INSTANCE.parseToNetworkName(atAdInfo.getNetworkFirmId()), // 广告变现平台
                "topOn", // 广告聚合平台
                adType, // 广告类型
                "",
                atAdInfo.getTopOnPlacementId(), // 广告位 ID
                atAdInfo.getEcpm(),
                atAdInfo.getCurrency(),
                true,
                null
        );
    }

    /**
     * The click report uses the shorter track overload, which carries the network name, "topOn",
     * the same adType values as the show report and the placement id.
     */
    private void solarEngineAdClick(ATAdInfo atAdInfo, int adType) {
        if(!solarEngineAvailable()){
            LogUtils.e(TAG, "UpSDKADAdapter solarEngineAdClick:solar engine unavailable");
            return;
        }
        SolarEngineManager.getInstance().track(
                UpSdkUtils.INSTANCE.parseToNetworkName(atAdInfo.getNetworkFirmId()), // 广告变现平台
                "topOn", // 广告聚合平台
                adType, // 广告类型
                atAdInfo.getTopOnPlacementId(), // 广告位 ID
                null
        );
    }

}

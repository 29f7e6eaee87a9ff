/*
 * Routes calls made from Unity into the core ad SDK, the common utilities and a set of optional
 * plugins reached by reflection, and sends results back as messages to the TalneNixAdverManager
 * object. The load methods find or create an AdManager for the unit name in mMapAdmanager, attach
 * a listener that relays each ad event to Unity, then run the init and load steps for that format;
 * the show, readiness and hide methods only read that map, so a unit must be loaded first.
 * mActivity is filled lazily from UnityPluginUtils and reused by later calls. The interstitial and
 * reward show methods store a come value, which the open, start and click callbacks copy into
 * OfferBean reports, and a token, which the open and start callbacks pass to revenue tracking.
 */
package com.talnenix.unitybridge;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.talnenix.unitybridge.utils.UnityPluginUtils;
import com.jp.commonsdk.base.ccode.CCodeRequestCotroller;
import com.jp.commonsdk.base.ccode.CCodeEntity;
import com.jp.commonsdk.base.ccode.ICCodeRequestListener;
import com.jp.commonsdk.base.listener.MyAdListener;
import com.jp.commonsdk.base.listener.MyRewardListener;
import com.jp.commonsdk.base.utils.AdjustUtils;
import com.jp.commonsdk.base.utils.AgreementPermissionPopUtil;
import com.jp.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.jp.commonsdk.base.utils.LogUtils;
import com.jp.commonsdk.base.utils.NotificationUtils;
import com.jp.commonsdk.base.utils.VibrateUtils;
import com.jp.coresdk.core.AdManager;
import com.jp.coresdk.listener.InitAdapterListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Entry point called from Unity. It keeps one AdManager per unit name and sends every ad callback
 * back to the TalneNixAdverManager object in Unity. Most entry points run checkLib before touching
 * the core SDK and catch Throwable, so a missing library or plugin only prints a stack trace and
 * returns a default.
 */
public class UnityAdManager {
    private static String TAG =  UnityAdManager.class.getSimpleName();
    /**
     * Host Activity handed to the SDK and plugin calls. It stays null until the first entry point
     * copies it from UnityPluginUtils.getActivity, and since every assignment is guarded by a null
     * check, that first instance is kept for the life of this object.
     */
    private Activity mActivity;
    /**
     * Come value from the most recent showInterstitial or showReward. covert2OfferBean stamps it
     * onto every parsed offer, so a report carries the value from whichever show call ran last.
     */
    private String adCome = null;
    /**
     * Token from the most recent show call, handed to AdjustUtils.trackRevenueReflect when an
     * interstitial opens or a rewarded video starts; it is null until a show call sets it.
     */
    private String adjustToken = null;
    /**
     * Result of the latest checkLib run. Guarded entry points recompute it on every call instead
     * of reading an earlier value, so the field only records the last outcome.
     */
    private boolean mHasAddCoreCommonLib = false;
    /**
     * One AdManager per unit name, shared by all ad formats: loading a reward under a name that
     * already holds a banner manager reuses that instance. Only the four load methods add entries,
     * and nothing here removes them.
     */
    private Map<String, AdManager> mMapAdmanager =  new HashMap<>();
    /**
     * AdType labels that covert2OfferBean writes onto parsed offers, so reports can tell rewarded
     * offers from interstitial ones.
     */
    private static final String REWARD = "Reward";
    private static final String INTER = "Interstitial";

    /**
     * Initialises the SDK with the real app id, user type and unit name through an AdManager that
     * is created for this call only and not put in mMapAdmanager; the per-unit managers made by
     * the load methods get empty ids instead. On success the unit extra and the app extra reach
     * Unity as two separate messages.
     */
    public void init(String talnenixAppID, String userType, String talnenixUnitName) {
        try {
            LogUtils.e(TAG, "===UnityAdManager init-----------talnenixAppID:"+talnenixAppID
                    +"  userType:"+userType+"  talnenixUnitName:"+talnenixUnitName);
            // If the core or common classes are absent the method returns here, before any
            // AdManager is created, and Unity receives neither extra message.
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                LogUtils.e(TAG, "init 没有集成core或者common lib return mHasAddCoreCommonLib:"+mHasAddCoreCommonLib);
                return;
            }
            if (this.mActivity == null) {
                this.mActivity = UnityPluginUtils.getActivity();
            }
            new AdManager().init(this.mActivity, talnenixAppID, userType, talnenixUnitName, new InitAdapterListener() {
                @Override
                public void initSuccess(String appExtra, String unitExtra) {
                    try {
                        // The try inside the callback keeps a failure while sending to Unity from
                        // escaping into the SDK code that invoked initSuccess. Settings data
                        // (unitExtra) is sent before extra data (appExtra).
                        LogUtils.e(TAG, "UnityAdManager init 给unity发送extra initSuccess appExtra:"+appExtra
                                +"  unitExtra:"+unitExtra);
                        UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager","ReceiveSettingData",unitExtra);
                        UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager","ReceiveExtraData",appExtra);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }

                @Override
                public void initFaile(String errorCode) {

                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a banner for a unit: find or create its AdManager, attach a listener that relays every
     * banner event to Unity, then call initBanner and loadBanner in that order. postion is passed
     * two ways, parsed with Integer.parseInt for initBanner and as the raw string for loadBanner,
     * so it must hold an integer: "2" works, while "top" throws NumberFormatException after the
     * listener is attached, the catch prints it, and no load starts.
     */
    public void loadBanner(int direction, String talnenixUnitName , String postion) {
        try {
            LogUtils.e(TAG, "===UnityAdManager loadBanner-----------direction:"+direction
                    +" talnenixUnitName:"+talnenixUnitName+"  postion:"+postion);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                LogUtils.e(TAG, "loadBanner 没有集成core 或者 commond包 return mHasAddCoreCommonLib:"+mHasAddCoreCommonLib);
                return;
            }
            if (this.mActivity == null) {
                this.mActivity = UnityPluginUtils.getActivity();
            }
            // The first load for a unit name creates and stores the manager; later loads for any
            // format reuse it and set a fresh listener on it. The init call here receives empty
            // ids and a null listener, so the ids given to the public init method do not reach
            // this instance.
            AdManager adManager = mMapAdmanager.get(talnenixUnitName);
            if (adManager == null) {
                adManager = new AdManager();
                adManager.init(mActivity,"","","",null);
                mMapAdmanager.put(talnenixUnitName,adManager);
                LogUtils.e(TAG, "===UnityAdManager loadBanner 创建admanager");
            } else {
                LogUtils.e(TAG, "===UnityAdManager loadBanner 不用创建admanager");
            }
            // Relays each banner event as a Unity message named setBannerListener_ followed by the
            // event name; unlike the interstitial and reward listeners it makes no reports and
            // tracks no revenue.
            MyAdListener myAdListener = new MyAdListener() {
                @Override
                 public void onAdLoaded() {
                    LogUtils.e(TAG, "===UnityAdManager banner onAdLoaded");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onAdLoaded", "");
                }
                 public void onAdFailedToLoad(String errorCode) {
                    LogUtils.e(TAG, "===UnityAdManager banner onAdFailedToLoad errorCode:"+errorCode);
                    // The empty-string concatenation turns a null error code into the text "null"
                    // rather than passing null on to Unity.
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onAdFailedToLoad", ""+errorCode);
                }
                 public void onAdOpened(String offerId) {
                    LogUtils.e(TAG, "===UnityAdManager banner onAdOpened:"+offerId);

                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onAdOpened", offerId);
                }
                 public void onAdLeftApplication() {
                    LogUtils.e(TAG, "===UnityAdManager banner onAdLeftApplication");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onAdLeftApplication", "");
                }
                 public void onAdClosed() {
                    LogUtils.e(TAG, "===UnityAdManager banner onAdClosed");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onAdClosed", "");
                }
                 // Only offerId reaches Unity; adType appears in the log but is left out of the
                 // message.
                 public void onClick(String adType, String offerId) {
                    LogUtils.e(TAG, "===UnityAdManager banner onClick type:"+adType+" offerJson:"+offerId);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onClick", offerId);
                }
                 public void onRequestAd() {
                    LogUtils.e(TAG, "===UnityAdManager banner onRequestAd");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onRequestAd", "");
                }
                 public void onReadyAd() {
                    LogUtils.e(TAG, "===UnityAdManager banner onReadyAd");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onReadyAd", "");
                }
                 public void onShowFailed(String errorCode) {
                    LogUtils.e(TAG, "===UnityAdManager banner onShowFailed msg:"+errorCode);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onShowFailed", errorCode);
                }
                 public void onShowSuccess(String offerId) {
                    LogUtils.e(TAG, "===UnityAdManager banner onShowSuccess:"+offerId);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onShowSuccess", offerId);
                }
            };
            // The listener is attached before initBanner and loadBanner, so it is in place before
            // any load work begins.
            adManager.setBannerListener(mActivity, talnenixUnitName, myAdListener);
            adManager.initBanner(mActivity,talnenixUnitName,Integer.parseInt(postion));
            adManager.loadBanner(mActivity,direction,talnenixUnitName,postion);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads an interstitial for a unit with the same find-or-create step and the same order as
     * loadBanner: attach the listener, then initInterstitial, then loadInterstitial. Its listener,
     * unlike the banner one, also turns opens and clicks into reports.
     */
    public void loadInterstitial(String talnenixUnitName) {
        try {
            LogUtils.e(TAG, "===UnityAdManager loadInterstitial-----------talnenixUnitName:"+talnenixUnitName);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                LogUtils.e(TAG, "loadInterstitial 没有集成core 或者 commond包 return mHasAddCoreCommonLib:"+mHasAddCoreCommonLib);
                return;
            }
            if (this.mActivity == null) {
                this.mActivity = UnityPluginUtils.getActivity();
            }
            // A unit name already used by another format finds its stored manager here, which is
            // reused rather than replaced.
            AdManager adManager = mMapAdmanager.get(talnenixUnitName);
            if (adManager == null) {
                adManager = new AdManager();
                adManager.init(mActivity,"","","",null);
                mMapAdmanager.put(talnenixUnitName,adManager);
                LogUtils.e(TAG, "===UnityAdManager loadInterstitial 创建admanager");
            } else {
                LogUtils.e(TAG, "===UnityAdManager loadInterstitial 不用创建admanager");
            }
            MyAdListener myAdListener = new MyAdListener() {
                @Override
                 public void onAdLoaded() {
                    LogUtils.e(TAG, "===UnityAdManager interstitial onAdLoaded");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onAdLoaded", "");
                }
                 public void onAdFailedToLoad(String errorCode) {
                    LogUtils.e(TAG, "===UnityAdManager interstitial onAdFailedToLoad errorCode:"+errorCode);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onAdFailedToLoad", ""+errorCode);
                }
                 public void onAdOpened(String offerId) {
                    LogUtils.e(TAG, "===UnityAdManager interstitial onAdOpened:"+offerId);

                    // Unity hears about the open first, even when offerId is null; only a non-null
                    // offer JSON goes on to parsing, reporting and revenue tracking.
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onAdOpened", offerId);
                    if (offerId == null) {
                        return;
                    }
                    // The offer JSON becomes an OfferBean tagged INTER and stamped with the last
                    // adCome, then goes out as a show report through reportAdShow.
                    OfferBean offerBean = covert2OfferBean(offerId, INTER);
                    reportAdShow(offerBean);
                    // Revenue uses the bean's price_int and currency with the token from the
                    // latest show call, so an open that happens before any show call passes a null
                    // token.
                    AdjustUtils.trackRevenueReflect(adjustToken,offerBean.price_int,offerBean.currency);
                }
                 public void onAdLeftApplication() {
                    LogUtils.e(TAG, "===UnityAdManager interstitial onAdLeftApplication");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onAdLeftApplication", "");
                }
                 public void onAdClosed() {
                    LogUtils.e(TAG, "===UnityAdManager interstitial onAdClosed");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onAdClosed", "");
                }
                 // A click is relayed to Unity and, for a non-null offer, reported through
                 // reportAdClick; revenue is tracked on open, not on click.
                 public void onClick(String type, String offerId) {
                    LogUtils.e(TAG, "===UnityAdManager interstitial onClick type:"+type+" offerJson:"+offerId);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onClick", offerId);
                    if (offerId == null) {
                        return;
                    }
                    OfferBean offerBean = covert2OfferBean(offerId, INTER);
                    reportAdClick(offerBean);
                }
                 public void onRequestAd() {
                    LogUtils.e(TAG, "===UnityAdManager interstitial onRequestAd");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onRequestAd", "");
                }
                 public void onReadyAd() {
                    LogUtils.e(TAG, "===UnityAdManager interstitial onReadyAd");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onReadyAd", "");
                }
                 public void onShowFailed(String errorCode) {
                    LogUtils.e(TAG, "===UnityAdManager interstitial onShowFailed msg:"+errorCode);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onShowFailed", errorCode);
                }
                 public void onShowSuccess(String offerId) {
                    LogUtils.e(TAG, "===UnityAdManager interstitial onShowSuccess:"+offerId);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onShowSuccess", offerId);
                }
            };
            // Listener first, then initInterstitial, then loadInterstitial, matching the order
            // used for banners.
            adManager.setInterstitialListener(mActivity,talnenixUnitName, myAdListener);
            adManager.initInterstitial(mActivity,talnenixUnitName);
            adManager.loadInterstitial(this.mActivity, talnenixUnitName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a rewarded video for a unit: find or create the manager, attach a MyRewardListener,
     * then initReward and loadReward. In this listener the video start, not the open, is the event
     * that triggers the show report and revenue tracking.
     */
    public void loadReward(String talnenixUnitName) {
        try {
            LogUtils.e(TAG, "===UnityAdManager loadReward-----------talnenixUnitName:"+talnenixUnitName);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                LogUtils.e(TAG, "loadReward 没有集成core 或者 commond包 return mHasAddCoreCommonLib:"+mHasAddCoreCommonLib);
                return;
            }
            if (this.mActivity == null) {
                this.mActivity = UnityPluginUtils.getActivity();
            }
            AdManager adManager = mMapAdmanager.get(talnenixUnitName);
            if (adManager == null) {
                adManager = new AdManager();
                adManager.init(mActivity,"","","",null);
                mMapAdmanager.put(talnenixUnitName,adManager);
                LogUtils.e(TAG, "===UnityAdManager loadReward 创建admanager");
            } else {
                LogUtils.e(TAG, "===UnityAdManager loadReward 不用创建admanager");
            }
            MyRewardListener myRewardListener = new MyRewardListener() {
                @Override
                 public void onRewardedVideoAdOpenFailed(String error) {
                    LogUtils.e(TAG, "===UnityAdManager reward onRewardedVideoAdOpenFailed");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoAdOpenFailed", "");
                }
                 // offerJson is forwarded to Unity as the reward payload; eventPosition only
                 // appears in the log.
                 public void onRewarded(String offerJson, String eventPosition) {
                    LogUtils.e(TAG, "===UnityAdManager reward onRewarded offerJson:"+offerJson+"  eventPosition:"+eventPosition);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewarded", offerJson);
                }
                 public void onRewardedVideoAdLeftApplication() {
                    LogUtils.e(TAG, "===UnityAdManager reward onRewardedVideoAdLeftApplication");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoAdLeftApplication", "");
                }
                 // The rewardResult string from the SDK is passed through unchanged as the close
                 // payload.
                 public void onRewardedVideoAdClosed(String rewardResult) {
                    LogUtils.e(TAG, "===UnityAdManager reward onRewardedVideoAdClosed");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoAdClosed", rewardResult);
                }
                 public void onRewardedVideoAdFailedToLoad(String errorCode) {
                    LogUtils.e(TAG, "===UnityAdManager reward onRewardedVideoAdFailedToLoad errorCode:"+errorCode);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoAdFailedToLoad", ""+errorCode);
                }
                 // This callback and onRewardedReadyAd both send
                 // setRewardListener_onRewardedVideoAdLoaded, so Unity receives the same message
                 // for a loaded campaign and for a ready ad.
                 public void onRewardedVideoCampaignLoaded() {
                    LogUtils.e(TAG, "===UnityAdManager reward onRewardedVideoCampaignLoaded");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoAdLoaded", "");
                }
                 public void onRewardedVideoAdOpened() {
                    LogUtils.e(TAG, "===UnityAdManager reward onRewardedVideoAdOpened");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoAdOpened", "");
                }
                 public void onRewardedVideoStarted(String offerId) {
                    LogUtils.e(TAG, "===UnityAdManager reward onRewardedVideoStarted:"+offerId);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoStarted", offerId);
                    // As with interstitial opens, Unity is told first and a null offer stops
                    // before parsing; a non-null offer is tagged REWARD, reported as a show and
                    // passed to revenue tracking.
                    if (offerId == null) {
                        return;
                    }
                    OfferBean offerBean = covert2OfferBean(offerId, REWARD);
                    reportAdShow(offerBean);
                    AdjustUtils.trackRevenueReflect(adjustToken,offerBean.price_int,offerBean.currency);
                }
                 public void onRewardedVideoCompleted() {
                    LogUtils.e(TAG, "===UnityAdManager reward onRewardedVideoCompleted");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoCompleted", "");

                }
                 public void onRewardedVideoClickAd(String offerId) {
                    LogUtils.e(TAG, "===UnityAdManager reward onRewardedVideoClickAd:"+offerId);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoClickAd", offerId);
                    // A rewarded click mirrors the interstitial click: relay to Unity, then a
                    // click report for a non-null offer, with no revenue call.
                    if (offerId == null) {
                        return;
                    }
                    OfferBean offerBean = covert2OfferBean(offerId, REWARD);
                    reportAdClick(offerBean);
                }
                 public void onRewardedReadyAd() {
                    LogUtils.e(TAG, "===UnityAdManager reward onRewardedReadyAd");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoAdLoaded", "");
                }
            };
            // Listener first, then initReward, then loadReward.
            adManager.setRewardListener(mActivity, talnenixUnitName, myRewardListener);
            adManager.initReward(mActivity,talnenixUnitName);
            adManager.loadReward(mActivity, talnenixUnitName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a native ad for a unit with the same find-or-create step; the native listener only
     * relays events to Unity under setNativeListener_ names and makes no reports.
     */
    public void loadNative(String talnenixUnitName) {
        try {
            LogUtils.e(TAG, "===UnityAdManager loadNative-----------");
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                LogUtils.e(TAG, "loadNative 没有集成core 或者 commond包 return mHasAddCoreCommonLib:"+mHasAddCoreCommonLib);
                return;
            }
            if (this.mActivity == null) {
                this.mActivity = UnityPluginUtils.getActivity();
            }
            AdManager adManager = mMapAdmanager.get(talnenixUnitName);
            if (adManager == null) {
                adManager = new AdManager();
                adManager.init(mActivity,"","","",null);
                mMapAdmanager.put(talnenixUnitName,adManager);
                LogUtils.e(TAG, "===UnityAdManager loadNative 创建admanager");
            } else {
                LogUtils.e(TAG, "===UnityAdManager loadNative 不用创建admanager");
            }
            MyAdListener myAdListener = new MyAdListener() {
                @Override
                 public void onAdLoaded() {
                    LogUtils.e(TAG, "===UnityAdManager nativeAdListener onAdLoaded");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setNativeListener_onAdLoaded", "");
                }
                 public void onAdFailedToLoad(String errorCode) {
                    LogUtils.e(TAG, "===UnityAdManager nativeAdListener onAdFailedToLoad errorCode:"+errorCode);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setNativeListener_onAdFailedToLoad", ""+errorCode);
                }
                 public void onAdOpened(String offerId) {
                    LogUtils.e(TAG, "===UnityAdManager nativeAdListener onAdOpened:"+offerId);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setNativeListener_onAdOpened", offerId);
                }
                 public void onAdLeftApplication() {
                    LogUtils.e(TAG, "===UnityAdManager nativeAdListener onAdLeftApplication");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setNativeListener_onAdLeftApplication", "");
                }
                 public void onAdClosed() {
                    LogUtils.e(TAG, "===UnityAdManager nativeAdListener onAdClosed");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setNativeListener_onAdClosed", "");
                }
                 public void onClick(String type, String offerId) {
                    LogUtils.e(TAG, "===UnityAdManager nativeAdListener onClick type:"+type+" offerJson:"+offerId);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setNativeListener_onClick", offerId);
                }
                 public void onRequestAd() {
                    LogUtils.e(TAG, "===UnityAdManager nativeAdListener onRequestAd");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setNativeListener_onRequestAd", "");
                }
                 public void onReadyAd() {
                    LogUtils.e(TAG, "===UnityAdManager nativeAdListener onReadyAd");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setNativeListener_onReadyAd", "");
                }
                 public void onShowFailed(String errorCode) {
                    LogUtils.e(TAG, "===UnityAdManager nativeAdListener onShowFailed msg:"+errorCode);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setNativeListener_onShowFailed", errorCode);
                }
                 public void onShowSuccess(String offerId) {
                    LogUtils.e(TAG, "===UnityAdManager nativeAdListener onShowSuccess :"+offerId);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setNativeListener_onShowSuccess", offerId);
                }
            };
            // Listener first, then initNative, then loadNative.
            adManager.setNativeListener(mActivity,talnenixUnitName, myAdListener);
            adManager.initNative(mActivity,talnenixUnitName);
            adManager.loadNative(this.mActivity,talnenixUnitName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows an interstitial already loaded for the unit. adCome and adjustToken are assigned
     * before the library check and the map lookup, so they change even when the show is skipped,
     * and later callbacks use the new values.
     */
    public void showInterstitial(String talnenixUnitName, String come, String adjustToken) {
        adCome = come;
        this.adjustToken = adjustToken;
        try {
            LogUtils.e(TAG, "===UnityAdManager showInterstitial----------- talnenixUnitName:"+talnenixUnitName);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                LogUtils.e(TAG, "showInterstitial 没有集成core 或者 commond包 return mHasAddCoreCommonLib:"+mHasAddCoreCommonLib);
                return;
            }
            if (this.mActivity == null) {
                this.mActivity = UnityPluginUtils.getActivity();
            }
            // A show never creates a manager: with no prior load for this unit name it logs and
            // returns, and Unity gets no message about the skipped show.
            AdManager adManager = mMapAdmanager.get(talnenixUnitName);
            if (adManager == null) {
                LogUtils.e(TAG, "===UnityAdManager showInterstitial admanager=null 请先load");
                return;
            }
            adManager.showInterstitial(this.mActivity,talnenixUnitName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a loaded banner for the unit; position and direction were given at load time, since
     * this call passes only the Activity and unit name.
     */
    public void showBanner(String talnenixUnitName) {
        try {
            LogUtils.e(TAG, "===UnityAdManager showBanner-----------talnenixUnitName:"+talnenixUnitName);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                LogUtils.e(TAG, "showBanner 没有集成core 或者 commond包 return mHasAddCoreCommonLib:"+mHasAddCoreCommonLib);
                return;
            }
            if (this.mActivity == null) {
                this.mActivity = UnityPluginUtils.getActivity();
            }
            AdManager adManager = mMapAdmanager.get(talnenixUnitName);
            if (adManager == null) {
                LogUtils.e(TAG, "===UnityAdManager showBanner admanager=null 请先load");
                return;
            }
            adManager.showBanner(this.mActivity,talnenixUnitName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a loaded rewarded video. Like showInterstitial it stores come and the token before any
     * check, and it passes eventPosition through to AdManager.showReward.
     */
    public void showReward(String talnenixUnitName, String eventPosition, String come, String adjustToken) {
        adCome = come;
        this.adjustToken = adjustToken;
        try {
            LogUtils.e(TAG, "===UnityAdManager showReward-----------talnenixUnitName:"+talnenixUnitName+"  eventPosition:"+eventPosition);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                LogUtils.e(TAG, "showReward 没有集成core 或者 commond包 return mHasAddCoreCommonLib:"+mHasAddCoreCommonLib);
                return;
            }
            if (this.mActivity == null) {
                this.mActivity = UnityPluginUtils.getActivity();
            }
            AdManager adManager = mMapAdmanager.get(talnenixUnitName);
            if (adManager == null) {
                LogUtils.e(TAG, "===UnityAdManager showReward admanager=null 请先load");
                return;
            }
            adManager.showReward(this.mActivity,talnenixUnitName, eventPosition);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * keyName is the unit name used in loadNative. left, top, width and height go to
     * AdManager.showNative unchanged; this method does no scaling or unit conversion.
     */
    public void showNative(String keyName, float left, float top, float width, float height) {
        try {
            LogUtils.e(TAG, "===UnityAdManager showNative-----------talnenixUnitName:"+keyName+
                    "  left:"+left+"  top:"+top+"  width:"+width+"  height:"+height);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                LogUtils.e(TAG, "showNative 没有集成core 或者 commond包 return mHasAddCoreCommonLib:"+mHasAddCoreCommonLib);
                return;
            }
            if (this.mActivity == null) {
                this.mActivity = UnityPluginUtils.getActivity();
            }
            AdManager adManager = mMapAdmanager.get(keyName);
            if (adManager == null) {
                LogUtils.e(TAG, "===UnityAdManager showNative admanager=null 请先load");
                return;
            }
            adManager.showNative(this.mActivity , keyName, left, top, width, height);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void showReportAdInfo2Finder(String adDetailStr) {
    }

    /**
     * Returns false on every failure path (library missing, no manager for the name, or any thrown
     * error), so a false result does not say which of these happened. Otherwise the answer comes
     * from AdManager.isReady for the unit.
     */
    public boolean isReady(String talnenixUnitName) {
        try {
            LogUtils.e(TAG, "===UnityAdManager isReady-----------:"+talnenixUnitName);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                LogUtils.e(TAG, "isReady 没有集成core 或者 commond包 return mHasAddCoreCommonLib:"+mHasAddCoreCommonLib);
                return false;
            }
            if (this.mActivity == null) {
                this.mActivity = UnityPluginUtils.getActivity();
            }
            AdManager adManager = mMapAdmanager.get(talnenixUnitName);
            if (adManager == null) {
                LogUtils.e(TAG, "===UnityAdManager 激励视频 isReady adManager==null 请先load");
                return false;
            }
            return adManager.isReady(this.mActivity,talnenixUnitName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Same pattern as isReady, asking AdManager.isReadyNative; false also covers a unit that was
     * never loaded.
     */
    public boolean isReadyNative(String talnenixUnitName) {
        try {
            LogUtils.e(TAG, "===UnityAdManager isReadyNative-----------:"+talnenixUnitName);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                LogUtils.e(TAG, "isReadyNative 没有集成core 或者 commond包 return mHasAddCoreCommonLib:"+mHasAddCoreCommonLib);
                return false;
            }
            if (this.mActivity == null) {
                this.mActivity = UnityPluginUtils.getActivity();
            }
            AdManager adManager = mMapAdmanager.get(talnenixUnitName);
            if (adManager == null) {
                LogUtils.e(TAG, "===UnityAdManager isReadyNative adManager==null 请先load");
                return false;
            }
            return adManager.isReadyNative(this.mActivity,talnenixUnitName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same pattern as isReady, asking AdManager.isReadyInterstitial.
     */
    public boolean isReadyInterstitial(String talnenixUnitName) {
        try {
            LogUtils.e(TAG, "===UnityAdManager isReadyInterstitial-----------:"+talnenixUnitName);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                LogUtils.e(TAG, "isReadyInterstitial 没有集成core 或者 commond包 return mHasAddCoreCommonLib:"+mHasAddCoreCommonLib);
                return false;
            }
            if (this.mActivity == null) {
                this.mActivity = UnityPluginUtils.getActivity();
            }
            AdManager adManager = mMapAdmanager.get(talnenixUnitName);
            if (adManager == null) {
                LogUtils.e(TAG, "===UnityAdManager isReadyInterstitial adManager==null 请先load");
                return false;
            }
            return adManager.isReadyInterstitial(this.mActivity,talnenixUnitName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same pattern as isReady, asking AdManager.isReadyBanner.
     */
    public boolean isReadyBanner(String talnenixUnitName) {
        try {
            LogUtils.e(TAG, "===UnityAdManager isReadyBanner-----------:"+talnenixUnitName);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                LogUtils.e(TAG, "isReadyBanner 没有集成core 或者 commond包 return mHasAddCoreCommonLib:"+mHasAddCoreCommonLib);
                return false;
            }
            if (this.mActivity == null) {
                this.mActivity = UnityPluginUtils.getActivity();
            }
            AdManager adManager = mMapAdmanager.get(talnenixUnitName);
            if (adManager == null) {
                LogUtils.e(TAG, "===UnityAdManager isReadyBanner adManager==null 请先load");
                return false;
            }
            return adManager.isReadyBanner(this.mActivity,talnenixUnitName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Takes no unit name, so it calls hideBanner on every stored manager, including managers that
     * only loaded another format; with an empty map the loop does nothing.
     */
    public void hideBanner() {
        try {
            LogUtils.e(TAG, "===UnityAdManager hideBanner-----------");
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                LogUtils.e(TAG, "hideBanner 没有集成core 或者 commond包 return mHasAddCoreCommonLib:"+mHasAddCoreCommonLib);
                return;
            }
            if (this.mActivity == null) {
                this.mActivity = UnityPluginUtils.getActivity();
            }
            // Managers are visited in HashMap order; an exception from one of them ends the loop
            // in the catch, so managers after it are not reached.
            Iterator<Map.Entry<String, AdManager>> iterator = mMapAdmanager.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, AdManager> adManagerEntry  = iterator.next();
                adManagerEntry.getValue().hideBanner(this.mActivity);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void destroyBanner() {
        LogUtils.e(TAG, "===UnityAdManager destroyBanner-----------");
    }

    public void destroyInterstitial() {
        LogUtils.e(TAG, "===UnityAdManager destroyInterstitial-----------");
    }

    public void closeInterstitial() {
        LogUtils.e(TAG, "===UnityAdManager closeInterstitial-----------");
    }

    public void destroyReward() {
        LogUtils.e(TAG, "===UnityAdManager destroyReward-----------");
    }

    /**
     * Hides native ads across every stored manager, in the same way hideBanner does for banners.
     */
    public void hideNative() {
        try {
            LogUtils.e(TAG, "===UnityAdManager hideNative-----------");
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                LogUtils.e(TAG, "hideNative 没有集成core 或者 commond包 return mHasAddCoreCommonLib:"+mHasAddCoreCommonLib);
                return;
            }
            if (this.mActivity == null) {
                this.mActivity = UnityPluginUtils.getActivity();
            }
            Iterator<Map.Entry<String, AdManager>> iterator = mMapAdmanager.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, AdManager> adManagerEntry  = iterator.next();
                adManagerEntry.getValue().hideNative(this.mActivity);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void destroyNative() {
        LogUtils.e(TAG, "===UnityAdManager destroyNative-----------");
    }

    public void initBanner(String talnenixUnitName, int position) {
        LogUtils.e(TAG, "===UnityAdManager initBanner-----------talnenixUnitName:"+talnenixUnitName+" position:"+position);
    }

    public void initInterstitial(String talnenixUnitName) {
        LogUtils.e(TAG, "===UnityAdManager initInterstitial-----------talnenixUnitName:"+talnenixUnitName);
    }

    public void initReward(String talnenixUnitName) {
        LogUtils.e(TAG, "===UnityAdManager initReward-----------talnenixUnitName:"+talnenixUnitName);
    }

    public void initNative(String talnenixUnitName) {
        LogUtils.e(TAG, "===UnityAdManager initNative-----------:"+talnenixUnitName);
    }

    public void setBannerListener(String keyName) {
        LogUtils.e(TAG, "===UnityAdManager setBannerListener-----------:"+keyName);
    }

    public void setInterstitialListener(String keyName) {
        LogUtils.e(TAG, "===UnityAdManager setInterstitialListener-----------:"+keyName);
    }

    public void setRewardListener(String keyName) {
        LogUtils.e(TAG, "===UnityAdManager setRewardListener-----------:"+keyName);
    }

    public void setNativeListener(String keyName) {
        LogUtils.e(TAG, "===UnityAdManager setNativeListener-----------:"+keyName);
    }

    /**
     * Calls the static AdManager.talnenixEventLog, so it needs no per-unit manager and works
     * before any load, provided the library check passes.
     */
    public void talnenixEventLog(String eventSort, String eventType, String eventPosition, String eventExtra) {
        try {
            LogUtils.e(TAG, "===UnityAdManager talnenixEventLog-----------eventSort:"+
                    eventSort+" eventType:"+eventType+"  eventPosition:"+eventPosition+"  eventExtra:"+eventExtra);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                LogUtils.e(TAG, "talnenixEventLog 没有集成core 或者 commond包 return mHasAddCoreCommonLib:"+mHasAddCoreCommonLib);
                return;
            }
            if (this.mActivity == null) {
                this.mActivity = UnityPluginUtils.getActivity();
            }
            AdManager.talnenixEventLog(this.mActivity,eventSort,eventType,eventPosition,eventExtra);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the id to the static AdManager.ReceiveGameGroupId. Here, unlike the ad methods, the
     * Activity is captured before the library check, so it is filled even when the call returns
     * early.
     */
    public void ReceiveGameGroupId(String talnenixId) {
        try {
            LogUtils.e(TAG, "UnityAdManager ReceiveGameGroupId start:" + talnenixId);
            if (this.mActivity == null) {
                this.mActivity = UnityPluginUtils.getActivity();
            }
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                LogUtils.e(TAG, "UnityAdManager ReceiveGameGroupId 没有集成core 或者 commond包 return mHasAddCoreCommonLib:"+mHasAddCoreCommonLib);
                return;
            }
            AdManager.ReceiveGameGroupId(this.mActivity,talnenixId);
            LogUtils.e(TAG, "UnityAdManager ReceiveGameGroupId end:" + talnenixId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //获取joypacid
    public String GetDeviceID() {
        LogUtils.e(TAG, "UnityAdManager getJPID start");
        // jpId starts as "" and stays so if getJPID throws, so the caller gets "" both when the
        // library is missing and when the lookup fails.
        String jpId = "";
        try {
            if (this.mActivity == null) {
                this.mActivity = UnityPluginUtils.getActivity();
            }
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                LogUtils.e(TAG, "GetDeviceID 没有集成core 或者 commond包 return mHasAddCoreCommonLib:"+mHasAddCoreCommonLib);
                return "";
            }
            jpId = AdManager.getJPID(this.mActivity);
            LogUtils.e(TAG, "getJPID :" + jpId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return jpId;
    }

    /**
     * Forwards the adjust data string to the static AdManager.ReceiveAdJustData after the same
     * library check.
     */
    public void ReceiveAdJustData(String adjustData) {
        try {
            LogUtils.e(TAG, "UnityAdManager ReceiveAdJustData start:" + adjustData);
            if (this.mActivity == null) {
                this.mActivity = UnityPluginUtils.getActivity();
            }
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                LogUtils.e(TAG, "UnityAdManager ReceiveAdJustData 没有集成core 或者 commond包 return mHasAddCoreCommonLib:"+mHasAddCoreCommonLib);
                return;
            }
            AdManager.ReceiveAdJustData(this.mActivity,adjustData);
            LogUtils.e(TAG, "UnityAdManager ReceiveAdJustData end:" + adjustData);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates to the static AdManager.openOppoGameCenter after the library check; nothing is
     * sent back to Unity.
     */
    public void openOppoGameCenter() {
        try {
            LogUtils.e(TAG, "UnityAdManager openOppoGameCenter");
            if (this.mActivity == null) {
                this.mActivity = UnityPluginUtils.getActivity();
            }
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                LogUtils.e(TAG, "UnityAdManager openOppoGameCenter 没有集成core 或者 commond包 return mHasAddCoreCommonLib:"+mHasAddCoreCommonLib);
                return;
            }
            AdManager.openOppoGameCenter(this.mActivity);
            LogUtils.e(TAG, "UnityAdManager openOppoGameCenter end");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * lightVibrate, mediumVibrate and heavyVibrate share one shape and differ only in which
     * VibrateUtils method receives the Activity; all three are gated by checkLib.
     */
    public void lightVibrate() {
        try {
            LogUtils.e(TAG, "UnityAdManager lightVibrate");
            if (this.mActivity == null) {
                this.mActivity = UnityPluginUtils.getActivity();
            }
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                LogUtils.e(TAG, "UnityAdManager lightVibrate 没有集成core 或者 commond包 return mHasAddCoreCommonLib:"+mHasAddCoreCommonLib);
                return;
            }
            VibrateUtils.lightVibrate(this.mActivity);
            LogUtils.e(TAG, "UnityAdManager lightVibrate end");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void mediumVibrate() {
        try {
            LogUtils.e(TAG, "UnityAdManager mediumVibrate");
            if (this.mActivity == null) {
                this.mActivity = UnityPluginUtils.getActivity();
            }
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                LogUtils.e(TAG, "UnityAdManager mediumVibrate 没有集成core 或者 commond包 return mHasAddCoreCommonLib:"+mHasAddCoreCommonLib);
                return;
            }
            VibrateUtils.mediumVibrate(this.mActivity);
            LogUtils.e(TAG, "UnityAdManager mediumVibrate end");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void heavyVibrate() {
        try {
            LogUtils.e(TAG, "UnityAdManager heavyVibrate");
            if (this.mActivity == null) {
                this.mActivity = UnityPluginUtils.getActivity();
            }
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                LogUtils.e(TAG, "UnityAdManager heavyVibrate 没有集成core 或者 commond包 return mHasAddCoreCommonLib:"+mHasAddCoreCommonLib);
                return;
            }
            VibrateUtils.heavyVibrate(this.mActivity);
            LogUtils.e(TAG, "UnityAdManager heavyVibrate end");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void registerNotification() {
        LogUtils.e(TAG, "UnityAdManager registerNotification");
    }

    /**
     * Not gated by checkLib. waitSecond must parse as a long: "3600" is passed on as 3600, while
     * "1h" throws NumberFormatException, which is caught, so no notification is scheduled. The
     * parsed number reaches sendNotification with no unit conversion here.
     */
    public void addLocalNotification(String notifiText, String waitSecond) {
        try {
            LogUtils.e(TAG, "UnityAdManager addLocalNotification notifiText:"+notifiText+"  waitSecond:"+waitSecond);
            if (this.mActivity == null) {
                this.mActivity = UnityPluginUtils.getActivity();
            }
            NotificationUtils.getInstance().sendNotification(this.mActivity, notifiText, Long.parseLong(waitSecond));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels through the NotificationUtils singleton; like addLocalNotification it skips the
     * library check.
     */
    public void clearAllLocalNotifications() {
        try {
            LogUtils.e(TAG, "UnityAdManager clearAllLocalNotifications");
            if (this.mActivity == null) {
                this.mActivity = UnityPluginUtils.getActivity();
            }
            NotificationUtils.getInstance().cancelAllNotification();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the redemption code with the application context, without a library check. On
     * success the entity's Detail is serialised by Gson and sent as ccodeSuccess; on failure the
     * error text is sent as ccodeFail.
     */
    public void getRedeemWithCCode(String ccode, String ccodeAppId) {
        try {
            LogUtils.e(TAG, "UnityAdManager getRedeemWithCCode ccode:"+ccode+" ccodeAppId:"+ccodeAppId);
            if (this.mActivity == null) {
                this.mActivity = UnityPluginUtils.getActivity();
            }
            CCodeRequestCotroller.requestCCode(this.mActivity.getApplicationContext(), ccode, ccodeAppId, new ICCodeRequestListener() {
                @Override
                public void onSuccess(int statusCode, CCodeEntity cCodeEntity) {
                    // If getDetail returns null, Gson.toJson gives the string "null", which Unity
                    // receives as the success payload.
                    CCodeEntity.Detail detail = cCodeEntity.getDetail();
                    Gson gson = new Gson();
                    String detailJson = gson.toJson(detail);

                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "ccodeSuccess", detailJson);
                    LogUtils.e(TAG, "兑换码 onSuccess detailJson:"+detailJson);
                }
                @Override
                public void onFaile(String errorMsg) {
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "ccodeFail", errorMsg);
                    LogUtils.e(TAG, "兑换码 onFaile:"+errorMsg);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The channel is read before the Activity: one channel value takes the plugin privacy dialog
     * and returns, so the common pop is not shown for it. getChannel returns "" on error, so an
     * error falls through to the common pop.
     */
    public void showAgreementPermissionPop() {
        try {
            String channel = getChannel();
            LogUtils.e(TAG, "UnityAdManager umengchannel===" + channel);
            if ("ohayoo".equals(channel)) {
                LogUtils.e(TAG, "UnityAdManager 展示ohayoo隐私协议弹窗");
                showOhayooPrivacyDialog();
                return;
            }
            LogUtils.e(TAG, "UnityAdManager showAgreementPermissionPop");
            if (this.mActivity == null) {

                this.mActivity = UnityPluginUtils.getActivity();
            }
            AgreementPermissionPopUtil.showPop(this.mActivity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the plugin class by name and invokes its static no-argument method; if the class or
     * method is absent the error is caught and printed, and neither dialog appears.
     */
    private void showOhayooPrivacyDialog() {
        try {
            Class<?> ohayooAdManagerClass = Class.forName("com.jp.ohayooadplugin.OhayooAdManager");
            ohayooAdManagerClass.getDeclaredMethod("openPersonalPrivacySettingPop").invoke(null);
            LogUtils.e(TAG, "unityadmanager showPrivacyDialog");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The plugin is a singleton: getInstance is called statically, then login is invoked on that
     * instance with the Activity as its Context argument. The method returns right after the call
     * and sends no login result to Unity.
     */
    public void loginWX() {
        try {
            LogUtils.e(TAG, "UnityAdManager loginWX");
            if (this.mActivity == null) {
                this.mActivity = UnityPluginUtils.getActivity();
            }
            Class<?> wechatPluginClass = Class.forName("com.jp.wechatplugin.WechatPlugin");
            Object wechatObj = wechatPluginClass.getMethod("getInstance").invoke(null);
            wechatPluginClass.getMethod("login", Context.class).invoke(wechatObj,this.mActivity);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

	/**
	 * Forwards the JSON string to the static method of the same name on the plugin class; without
	 * the plugin, ClassNotFoundException is caught and the event is dropped.
	 */
	public void reportRangersAppLogEventMap(String eventJson) {
        try {
            LogUtils.e(TAG, "UnityAdManager reportRangersAppLogEvent:"+eventJson);
            if (this.mActivity == null) {
                this.mActivity = UnityPluginUtils.getActivity();
            }
            Class<?> abcPluginClass = Class.forName("com.jp.abcplugin.ABCPlugin");
            abcPluginClass.getMethod("reportRangersAppLogEventMap", String.class).invoke(null,eventJson);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same reflective pattern, calling the static finderAppLog with the JSON string.
     */
    public void finderAppLog(String eventJson) {
        try {
            LogUtils.e(TAG, "UnityAdManager finderAppLog:"+eventJson);
            if (this.mActivity == null) {
                this.mActivity = UnityPluginUtils.getActivity();
            }
            Class<?> abcPluginClass = Class.forName("com.jp.abcplugin.ABCPlugin");
            abcPluginClass.getMethod("finderAppLog", String.class).invoke(null,eventJson);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the Activity together with both strings to the static updateFinderHeadInfo; getMethod
     * finds it only under the exact (Context, String, String) signature.
     */
    public void updateFinderHeadInfo(String json, String adjustBackInfo) {
        try {
            LogUtils.e(TAG, "UnityAdManager updateFinderHeadInfo:"+json + " adjustAttribution："+adjustBackInfo);
            if (this.mActivity == null) {
                this.mActivity = UnityPluginUtils.getActivity();
            }
            Class<?> abcPluginClass = Class.forName("com.jp.abcplugin.ABCPlugin");
            abcPluginClass.getMethod("updateFinderHeadInfo", Context.class,String.class,String.class).
                    invoke(null,this.mActivity,json,adjustBackInfo);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" only when the lookup or call throws; if the plugin method itself returns null,
     * that null reaches the caller unchanged. A return value of another type makes the String cast
     * throw, which also yields "".
     */
    public String getSMID() {
        try {
            LogUtils.e(TAG, "UnityAdManager getSMID start");
            if (this.mActivity == null) {
                this.mActivity = UnityPluginUtils.getActivity();
            }
            Class<?> shuMeiPluginClass = Class.forName("com.jp.shumeiplugin.ShuMeiPlugin");
            Method getSMIDMethod = shuMeiPluginClass.getMethod("getSMID");
            String smid = (String) getSMIDMethod.invoke(null);

            LogUtils.e(TAG, "UnityAdManager getSMID:"+smid);
            return smid;
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Same pattern as getSMID, passing the application context to the static getFinderDeviceInfo.
     */
    public String getFinderDeviceInfo() {
        try {
            LogUtils.e(TAG, "UnityAdManager getFinderDeviceInfo start");
            if (this.mActivity == null) {
                this.mActivity = UnityPluginUtils.getActivity();
            }
            Class<?> abcPluginClass = Class.forName("com.jp.abcplugin.ABCPlugin");
            Method getFinderDeviceInfoMethod = abcPluginClass.getMethod("getFinderDeviceInfo", Context.class);
            String deviceInfo = (String) getFinderDeviceInfoMethod.invoke(null,this.mActivity.getApplicationContext());

            LogUtils.e(TAG, "getFinderDeviceInfo:"+deviceInfo);
            return deviceInfo;
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Reads the channel from the basic config on every call, with no caching, so each report
     * method below reads it again. Errors return "", while a null from the config is returned as
     * null.
     */
    public String getChannel() {
        try {
            LogUtils.e(TAG, "UnityAdManager getChannel start");
            if (this.mActivity == null) {
                this.mActivity = UnityPluginUtils.getActivity();
            }
            String umengChannel = TalnenixPropertiesUtils.getInstance().getBasicConfigValue("umeng_channel");
            LogUtils.e(TAG, "UnityAdManager getChannel:"+umengChannel);
            return umengChannel;
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }
    /**
     * Routes a show report by channel. For the channel literal checked here, the bean is wrapped
     * in a one-element list and sent as a JSON array under APP_Ads_Show through
     * finderGlobalonEventV3; otherwise its fields go to report_ad_show, where price_int is turned
     * into a string and back into a double, so a price_int of 12 travels as "12" and arrives as
     * 12.0.
     */
    public void reportAdShow(OfferBean offerBean) {
        // The literal is on the left of equals, so a null channel falls to the else branch instead
        // of throwing.
        if ("googleplay".equals(getChannel())) {
            List<OfferBean> list = new ArrayList<>();
            list.add(offerBean);
            finderGlobalonEventV3("APP_Ads_Show",new Gson().toJson(list));
        } else {
            report_ad_show(offerBean.Come,offerBean.AdType,offerBean.AdSourceId,
                    offerBean.From,String.valueOf(offerBean.price_int),
                    offerBean.price_string,offerBean.currency);
        }
    }
    /**
     * Same routing for clicks under APP_Ads_Click; the other branch sends only come, type, source
     * id and from, with no price fields.
     */
    public void reportAdClick(OfferBean offerBean) {
        if ("googleplay".equals(getChannel())) {
            List<OfferBean> list = new ArrayList<>();
            list.add(offerBean);
            finderGlobalonEventV3("APP_Ads_Click",new Gson().toJson(list));
        } else {
            report_ad_click(offerBean.Come,offerBean.AdType,offerBean.AdSourceId,
                    offerBean.From);
        }
    }
    /**
     * Same routing for rewards with the event name App_Ads_Reward; the other branch sends the
     * whole bean as JSON to reyunKeyEvent under event30.
     */
    public void reportAdReward(OfferBean offerBean) {
        if ("googleplay".equals(getChannel())) {
            List<OfferBean> list = new ArrayList<>();
            list.add(offerBean);
            finderGlobalonEventV3("App_Ads_Reward",new Gson().toJson(list));
        } else {
            reyunKeyEvent("event30",new Gson().toJson(offerBean));
        }
    }
    /**
     * Gson fills an OfferBean from the offer JSON, then Come and AdType are overwritten with
     * adCome and the given label, so any values for them in the JSON are discarded. Malformed JSON
     * makes fromJson throw inside the calling listener, before any report is sent.
     */
    public OfferBean covert2OfferBean(String offerJsonStr, String adType) {
        Gson gson = new Gson();
        OfferBean offerBean = gson.fromJson(offerJsonStr, OfferBean.class);
        offerBean.Come = adCome;
        offerBean.AdType = adType;
        return offerBean;
    }
    /**
     * Calls the static reyunKeyEvent(String, String) on the plugin by reflection; any failure,
     * including a missing plugin, is caught and printed.
     */
    public void reyunKeyEvent(String eventKey, String jsonStr) {
        try {
            LogUtils.e(TAG, "reyunKeyEvent eventKey:"+eventKey+" jsonStr:"+jsonStr);
            Class<?> abcPlugin = Class.forName("com.jp.abcplugin.ABCPlugin");
            abcPlugin.getMethod("reyunKeyEvent", String.class,String.class).
                    invoke(null,eventKey,jsonStr);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reflectively forwards a show report; getMethod matches only the exact seven-parameter
     * signature, so a plugin without it leads to NoSuchMethodException, which is caught and
     * printed.
     */
    public void report_ad_show(String come, String adType,String adSourceId,String from, String priceInt, String priceString, String currency) {
        try {
            LogUtils.e(TAG, "report_ad_show come:"+come+" adType:"+adType
                    +" adSourceId：" + adSourceId + " from：" + from + " priceInt：" + priceInt + " priceStr：" + priceString
                    +" currency:" + currency);
            Class<?> abcPlugin = Class.forName("com.jp.abcplugin.ABCPlugin");
            // The target signature declares a primitive double, and reflection unboxes the Double
            // passed in. If priceInt is not numeric, Double.valueOf throws before the call, the
            // catch below handles it, and the show event is not reported.
            abcPlugin.getMethod("report_ad_show",
                    String.class,String.class,String.class,
                    String.class,double.class,String.class,String.class).
                    invoke(null,come,adType,adSourceId,from,Double.valueOf(priceInt),priceString,currency);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same reflective pattern with a four-String signature for clicks.
     */
    public void report_ad_click(String come, String adType,String adSourceId,String from) {
        try {
            LogUtils.e(TAG, "report_ad_click come:"+come+" adType:"+adType
                    +" adSourceId：" + adSourceId + " from：" + from);
            Class<?> abcPlugin = Class.forName("com.jp.abcplugin.ABCPlugin");
            abcPlugin.getMethod("report_ad_click",
                    String.class,String.class,String.class, String.class).
                    invoke(null,come,adType,adSourceId,from);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * Forwards uid and the JSON string to the static reyunSetRegisterWithAccountID on the plugin.
     */
    public void reyunSetRegisterWithAccountID(String uid, String jsonStr) {
        try {
            LogUtils.e(TAG, "reyunSetRegisterWithAccountID uid:"+uid+" jsonStr:"+jsonStr);
            Class<?> abcPlugin = Class.forName("com.jp.abcplugin.ABCPlugin");
            abcPlugin.getMethod("reyunSetRegisterWithAccountID",
                    String.class,String.class).invoke(null,uid,jsonStr);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * Forwards uid and the JSON string to the static reyunSetLoginSuccessBusiness on the plugin.
     */
    public void reyunSetLoginSuccessBusiness(String uid, String jsonStr) {
        try {
            LogUtils.e(TAG, "reyunSetLoginSuccessBusiness uid:"+uid+" jsonStr:"+jsonStr);
            Class<?> abcPlugin = Class.forName("com.jp.abcplugin.ABCPlugin");
            abcPlugin.getMethod("reyunSetLoginSuccessBusiness",
                    String.class,String.class).invoke(null,uid,jsonStr);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the FinderPlugin class, not ABCPlugin.
     */
    public void finderGlobalonEventV3(String businessName, String jsonStr) {
        try {
            LogUtils.i(TAG, "onEventV3 eventKey:"+businessName+" eventJsonStr:"+jsonStr);
            if (this.mActivity == null) {
                this.mActivity = UnityPluginUtils.getActivity();
            }
            // onEventV3 receives the application context rather than the Activity; the Activity
            // lookup above is still needed to reach that context.
            Class<?> finderPlugin = Class.forName("com.jp.findergp.FinderPlugin");
            finderPlugin.getMethod("onEventV3", Context.class,String.class,String.class).
                    invoke(null,this.mActivity.getApplicationContext(),businessName,jsonStr);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the JSON string to the static profileSet on the same plugin, also with the application
     * context.
     */
    public void finderGlobalProfileSet(String jsonStr) {
        try {
            LogUtils.i(TAG, "profileSet adjustCallBack:" + jsonStr);
            if (this.mActivity == null) {
                this.mActivity = UnityPluginUtils.getActivity();
            }
            Class<?> finderPlugin = Class.forName("com.jp.findergp.FinderPlugin");
            finderPlugin.getMethod("profileSet", Context.class, String.class).
                    invoke(null,this.mActivity.getApplicationContext(),jsonStr);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The argument order flips: this method takes data then key, but UnityPluginUtils.encryptData
     * is called with key then data. There is no try here, so any exception goes back to the
     * caller.
     */
    public String encryptData(String data, String key) {
        return UnityPluginUtils.encryptData(key,data);
    }

    /**
     * Gets the Activity straight from UnityPluginUtils rather than from mActivity, and passes its
     * application context after the priority. On failure it logs the message and cause before
     * printing the trace.
     */
    public void nofityPush(int priority) {
        try {
            LogUtils.e(TAG, "unity 执行 notifyPush");
            Class<?> notificationHandlerClass = Class.forName("com.jp.notification.NotificationHandler");
            notificationHandlerClass.getMethod("notifyPush",
                    int.class,Context.class).invoke(null,priority,UnityPluginUtils.getActivity().getApplicationContext());
        } catch (Throwable e) {
            LogUtils.e(TAG, "unity 执行 notifyPush 失败");
            LogUtils.e(TAG, "unity 执行 notifyPush 失败====="+e.getMessage()+e.getCause());
            e.printStackTrace();
        }
    }

    public void userNameAuthEvent(String eventKey, String jsonStr) {
        try {
            LogUtils.e(TAG, "userNameAuthEvent eventKey:"+eventKey+" jsonStr:"+jsonStr);
            Class<?> abcPlugin = Class.forName("com.jp.abcplugin.ABCPlugin");
            abcPlugin.getMethod("userNameAuth", String.class,String.class).
                    invoke(null,eventKey,jsonStr);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Probes the core AdManager and the common MyAdListener by name; either one missing gives
     * false after the trace. Class.forName also runs static initialisers, so a class that fails to
     * initialise counts as missing too.
     */
    private boolean checkLib(){
        try {
            Class.forName("com.jp.coresdk.core.AdManager");
            Class.forName("com.jp.commonsdk.base.listener.MyAdListener");

            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }
}

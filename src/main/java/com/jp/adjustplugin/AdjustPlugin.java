/*
 * Reads Adjust settings from the basic config through TalnenixPropertiesUtils, builds an
 * AdjustConfig and starts the Adjust SDK, then tracks plain and revenue events through the static
 * Adjust API. init must run before the tracking methods. It sets the environment, the optional app
 * secret, the listeners and OAID reading, calls Adjust.onCreate, and registers a lifecycle
 * callback that forwards activity resume and pause to Adjust. On each attribution change, an
 * adjust_-prefixed copy with cost fields goes to whichever reporting plugins are on the classpath,
 * and a plain JSON string goes to a bridge found by reflection. Each public method catches and
 * prints its own failures.
 */
package com.jp.adjustplugin;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.adjust.sdk.OnSessionTrackingFailedListener;
import com.adjust.sdk.OnSessionTrackingSucceededListener;
import com.adjust.sdk.imei.AdjustImei;
import com.adjust.sdk.oaid.AdjustOaid;
import com.jp.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.jp.commonsdk.base.utils.LogUtils;
import com.jp.commonsdk.base.utils.StringUtils;

import org.json.JSONObject;

/**
 * adjust插件
 */

public class AdjustPlugin {
    private static String TAG = "AdjustPlugin";

    /**
     * Config keys read by init. The token is required, while the secret id and the four info
     * values are used only together, and only when the secret id is set.
     */
    private static final String ADJUST_APPTOKEN_KEY = "adjust_token";
    private static final String ADJUST_SECRETEID_KEY = "adjust_secreteId";
    private static final String ADJUST_INFO1_KEY = "adjust_info1";
    private static final String ADJUST_INFO2_KEY = "adjust_info2";
    private static final String ADJUST_INFO3_KEY = "adjust_info3";
    private static final String ADJUST_INFO4_KEY = "adjust_info4";


    /**
     * 初始化adjust
     *
     * @param application application
     */
    public static void init(Application application) {
        // Any exception during setup is caught at the end of init. If it happens before
        // Adjust.onCreate, the SDK is left unstarted.
        try {
            boolean isCocos = false;
            String mainActivityClassName = TalnenixPropertiesUtils.getInstance().getBasicConfigValue("base_game_main_activity_class_name");
            String isUseAdjust = TalnenixPropertiesUtils.getInstance().getBasicConfigValue("use_adjust");
            // A main activity class in the org.cocos2dx.javascript package turns Adjust on
            // regardless of use_adjust.
            if(mainActivityClassName.contains("org.cocos2dx.javascript")){
                isCocos = true;
            }
            // Otherwise use_adjust must equal exactly the string true. For example, "TRUE" with a
            // non-matching activity class returns here, because equals is case-sensitive.
            if(!isCocos && !"true".equals(isUseAdjust)){
                return;
            }
            LogUtils.e(TAG,"cocos游戏在sdk初始化adjust");

            String adjustToken = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(ADJUST_APPTOKEN_KEY);
            String secreteId = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(ADJUST_SECRETEID_KEY);
            String info1 = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(ADJUST_INFO1_KEY);
            String info2 = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(ADJUST_INFO2_KEY);
            String info3 = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(ADJUST_INFO3_KEY);
            String info4 = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(ADJUST_INFO4_KEY);

            LogUtils.e(TAG, "initAdjust sdk需要初始化adjust:" + adjustToken + "  secreteId set:" + !StringUtils.isEmpty(secreteId));
            // Setup stops without a token. TextUtils.isEmpty counts null and "" as missing, but
            // not whitespace-only text.
            if (TextUtils.isEmpty(adjustToken)) {
                Log.e(TAG, "initAdjust adjustToken is null return");
                return;
            }
            // IMEI reading is enabled on every run that gets this far, unlike OAID reading below,
            // which depends on the useOaid flag.
            AdjustImei.readImei();
            final AdjustConfig adjustConfig;

            // A debug value of exactly true selects the sandbox environment with verbose logging.
            // Anything else, including a missing value, selects production with logging
            // suppressed.
            if ("true".equals(TalnenixPropertiesUtils.getInstance().getBasicConfigValue("debug"))) {// debug模式
                adjustConfig = new AdjustConfig(application.getApplicationContext(), adjustToken, "sandbox");
                adjustConfig.setLogLevel(LogLevel.VERBOSE);
                Log.e(TAG, "initAdjust 打开adjust 沙盒测试");
            } else {//线上模式
                adjustConfig = new AdjustConfig(application.getApplicationContext(), adjustToken, "production");
                adjustConfig.setLogLevel(LogLevel.SUPRESS);
                Log.e(TAG, "initAdjust 线上模式");
            }

            // When a secret id is set, it and all four info values must parse as longs. An empty
            // or non-numeric info value throws NumberFormatException, which the outer catch takes
            // before Adjust.onCreate, so the SDK is not started.
            if (!StringUtils.isEmpty(secreteId)) {//存在则赋值
                Log.e(TAG, "initAdjust secreteId 不为空");
                adjustConfig.setAppSecret(Long.parseLong(secreteId), Long.parseLong(info1), Long.parseLong(info2), Long.parseLong(info3), Long.parseLong(info4));
            }

            // The four tracking listeners below only log the outcome, and only the failed-event
            // listener includes the message reported by the SDK.
            adjustConfig.setOnEventTrackingSucceededListener(new OnEventTrackingSucceededListener() {
                @Override
                public void onFinishedEventTrackingSucceeded(AdjustEventSuccess adjustEventSuccess) {
                    Log.e(TAG, "initAdjust onFinishedEventTrackingSucceeded");
                }
            });

            adjustConfig.setOnEventTrackingFailedListener(new OnEventTrackingFailedListener() {
                @Override
                public void onFinishedEventTrackingFailed(AdjustEventFailure adjustEventFailure) {
                    Log.e(TAG, "initAdjust onFinishedEventTrackingFailed:" + adjustEventFailure.message);
                }
            });

            adjustConfig.setOnSessionTrackingSucceededListener(new OnSessionTrackingSucceededListener() {
                @Override
                public void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess adjustSessionSuccess) {
                    Log.e(TAG, "initAdjust onFinishedSessionTrackingSucceeded");
                }
            });

            adjustConfig.setOnSessionTrackingFailedListener(new OnSessionTrackingFailedListener() {
                @Override
                public void onFinishedSessionTrackingFailed(AdjustSessionFailure adjustSessionFailure) {
                    Log.e(TAG, "initAdjust onFinishedSessionTrackingFailed");
                }
            });

            // Runs on each attribution change. The body catches Throwable, so no failure here
            // propagates back into the SDK callback.
            adjustConfig.setOnAttributionChangedListener(new OnAttributionChangedListener() {
                @Override
                public void onAttributionChanged(AdjustAttribution attribution) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        // Null attribution fields become empty strings, so the JSON always carries
                        // all eight keys.
                        if (attribution.trackerToken == null) {
                            jsonObject.put("trackerToken", "");
                        } else {
                            jsonObject.put("trackerToken", attribution.trackerToken);
                        }
                        if (attribution.trackerName == null) {
                            jsonObject.put("trackerName", "");
                        } else {
                            jsonObject.put("trackerName", attribution.trackerName);
                        }
                        if (attribution.network == null) {
                            jsonObject.put("network", "");
                        } else {
                            jsonObject.put("network", attribution.network);
                        }
                        if (attribution.campaign == null) {
                            jsonObject.put("campaign", "");
                        } else {
                            jsonObject.put("campaign", attribution.campaign);
                        }
                        if (attribution.adgroup == null) {
                            jsonObject.put("adgroup", "");
                        } else {
                            jsonObject.put("adgroup", attribution.adgroup);
                        }
                        if (attribution.creative == null) {
                            jsonObject.put("creative", "");
                        } else {
                            jsonObject.put("creative", attribution.creative);
                        }
                        if (attribution.clickLabel == null) {
                            jsonObject.put("clickLabel", "");
                        } else {
                            jsonObject.put("clickLabel", attribution.clickLabel);
                        }
                        if (attribution.adid == null) {
                            jsonObject.put("adid", "");
                        } else {
                            jsonObject.put("adid", attribution.adid);
                        }

                        String json = jsonObject.toString();
                        Log.e(TAG, "initAdjust onAttributionChanged:" + json);
                        //上报服务端, 在下面按类名查找之前, 缺少这些类的游戏也会上报
                        profileSet(attribution);
                        // 使用 invoke
                        Class<?> unityPluginUtils = Class.forName("com.talnenix.unitybridge.utils.UnityPluginUtils");
                        // getActivity is static, hence the null receiver. A missing bridge class
                        // throws ClassNotFoundException and skips the rest, after profileSet has
                        // already run.
                        Activity currentActivity = (Activity) unityPluginUtils.getDeclaredMethod("getActivity").invoke(null);
                        Class<?> adManagerClass = Class.forName("com.jp.coresdk.core.AdManager");
                        // Hands the current activity and the eight-key JSON string to the static
                        // ReceiveAdJustData method.
                        adManagerClass.getDeclaredMethod("ReceiveAdJustData", Activity.class, String.class).invoke(null, currentActivity, json);

                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });

            // OAID reading is turned on only when useOaid is exactly true, and this happens before
            // Adjust.onCreate starts the SDK with this config.
            boolean useOaid = "true".equals(TalnenixPropertiesUtils.getInstance().getBasicConfigValue("useOaid"));
            if (useOaid) {
                AdjustOaid.readOaid();
                Log.e(TAG, "initAdjust 读取oaid");
            }

            Adjust.onCreate(adjustConfig);
            Log.e(TAG, "initAdjust adjust end:" + adjustToken);
            // Registered after Adjust.onCreate, so resume and pause events of later activities are
            // forwarded to Adjust.
            application.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacksImpls());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * adjust事件
     *
     * @param token 上传的token
     */
    public static void trackEvent(String token) {
        // Sends an event without revenue. Any failure is printed and not rethrown, so the caller
        // gets no signal.
        try {
            LogUtils.e(TAG, "trackEvent start eventToken:" + token);
            Adjust.trackEvent(new AdjustEvent(token));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * adjust收入事件
     * <p>
     * token        事件token
     * price        金额
     * currencyCode 货币code
     */
    public static void trackRevenue(String token, double price, String currencyCode) {
        try {
            LogUtils.e(TAG, "trackRevenue start eventToken:" + token);
            AdjustEvent adjustEvent = new AdjustEvent(token);
            // Attaches the amount and currency code to the event before tracking it, for example
            // 4.99 with USD.
            adjustEvent.setRevenue(price, currencyCode);
            Adjust.trackEvent(adjustEvent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards each activity resume to Adjust.onResume and each pause to Adjust.onPause. The other
     * five callbacks do nothing.
     */
    private static class AdjustLifecycleCallbacksImpls implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    /**
     * 上报服务端
     */
    private static void profileSet(AdjustAttribution attribution) {
        // Builds the same eight fields as the attribution listener, but with an adjust_ prefix,
        // and adds cost type, amount and currency. The object is then forwarded to each reporting
        // plugin that is found.
        try {
            JSONObject jsonObject = new JSONObject();
            if (attribution.trackerToken == null) {
                jsonObject.put("adjust_trackerToken", "");
            } else {
                jsonObject.put("adjust_trackerToken", attribution.trackerToken);
            }
            if (attribution.trackerName == null) {
                jsonObject.put("adjust_trackerName", "");
            } else {
                jsonObject.put("adjust_trackerName", attribution.trackerName);
            }
            if (attribution.network == null) {
                jsonObject.put("adjust_network", "");
            } else {
                jsonObject.put("adjust_network", attribution.network);
            }
            if (attribution.campaign == null) {
                jsonObject.put("adjust_campaign", "");
            } else {
                jsonObject.put("adjust_campaign", attribution.campaign);
            }
            if (attribution.adgroup == null) {
                jsonObject.put("adjust_adgroup", "");
            } else {
                jsonObject.put("adjust_adgroup", attribution.adgroup);
            }
            if (attribution.creative == null) {
                jsonObject.put("adjust_creative", "");
            } else {
                jsonObject.put("adjust_creative", attribution.creative);
            }
            if (attribution.clickLabel == null) {
                jsonObject.put("adjust_clickLabel", "");
            } else {
                jsonObject.put("adjust_clickLabel", attribution.clickLabel);
            }
            if (attribution.adid == null) {
                jsonObject.put("adjust_adid", "");
            } else {
                jsonObject.put("adjust_adid", attribution.adid);
            }
            if (attribution.costType == null) {
                jsonObject.put("adjust_costType", "");
            } else {
                jsonObject.put("adjust_costType", attribution.costType);
            }
            // A missing cost amount is sent as the number 0.0 rather than an empty string. A
            // present amount is unboxed with doubleValue.
            if (attribution.costAmount == null) {
                jsonObject.put("adjust_costAmount", 0.0d);
            } else {
                jsonObject.put("adjust_costAmount", attribution.costAmount.doubleValue());
            }
            if (attribution.costCurrency == null) {
                jsonObject.put("adjust_costCurrency", "");
            } else {
                jsonObject.put("adjust_costCurrency", attribution.costCurrency);
            }

            // The two plugin checks are independent, so the object may go to both plugins, to one,
            // or to neither.
            if (checkFinderCnLib()) {
                finderCnProfileSet(jsonObject);
            }
            if (checkFinderGpLib()) {
                finderGpProfileSet(jsonObject);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否存在finder中国sdk
     */
    private static boolean checkFinderCnLib() {
        // Checks for the plugin by loading its class. If the class is missing, a stack trace is
        // printed and the method returns false.
        try {
            Class.forName("com.jp.abcplugin.ABCPlugin");
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 上报finder中国sdk
     */
    private static void finderCnProfileSet(JSONObject jsonObject) {
        try {
            LogUtils.e(TAG, "finderCnReport:" + jsonObject.toString());
            //上报服务端
            Class<?> abcPluginClass = Class.forName("com.jp.abcplugin.ABCPlugin");
            // finderProfileSet must be public and static and take a JSONObject, because getMethod
            // finds only public methods and invoke is given a null receiver.
            abcPluginClass.getMethod("finderProfileSet", JSONObject.class).invoke(null, jsonObject);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否存在finder GP sdk
     */
    private static boolean checkFinderGpLib() {
        // Same class-loading check as checkFinderCnLib, here for com.jp.findergp.FinderPlugin.
        try {
            Class.forName("com.jp.findergp.FinderPlugin");
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 上报finder GP sdk
     */
    private static void finderGpProfileSet(JSONObject jsonObject) {
        try {
            LogUtils.i(TAG, "finderGpReport:" + jsonObject.toString());
            //上报服务端
            Class<?> finderPluginClass = Class.forName("com.jp.findergp.FinderPlugin");
            // Expects the same public static finderProfileSet(JSONObject) as the other plugin.
            // This path logs at info level rather than error.
            finderPluginClass.getMethod("finderProfileSet", JSONObject.class).invoke(null, jsonObject);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

/*
 * Sets up the AppLog analytics SDK from basic config values, attaches header data about the app
 * and device, and forwards events and profile data to it; each public call catches any Throwable
 * and only prints it. init must run first: it initializes MMKV, configures and starts AppLog, then
 * starts a background polling loop. That loop runs on its own handler thread. It reads an install
 * timestamp kept in MMKV and reports a UserAlive2 event once per elapsed stage. Between polls it
 * rewrites the shared static DELAY_TIME, and once every stage is recorded it stops the thread.
 */
package com.jp.findergp;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.IDataObserver;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.picker.Picker;
import com.jp.commonsdk.base.utils.CommonDeviceUtil;
import com.jp.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.jp.commonsdk.base.utils.LogUtils;
import com.jp.commonsdk.base.utils.SpUtils;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FinderPlugin {
    private static final String TAG = "FinderPlugin";
    private static final int ACTION_DO = 101;
    /**
     * Not final: eventCheck rewrites it, and handleMessage reads it when queueing the next poll,
     * so a change takes effect on the cycle after the one that made it.
     */
    private static long DELAY_TIME = 30 * 1000L; // 30s
    public static final long SECOND_IN_MILLIS =  1000;
    public static final long MINUTE_IN_MILLIS = SECOND_IN_MILLIS * 60;
    public static final long HOUR_IN_MILLIS = MINUTE_IN_MILLIS * 60;
    public static final long DAY_IN_MILLIS = HOUR_IN_MILLIS * 24;
    public static final long WEEK_IN_MILLIS = DAY_IN_MILLIS * 7;

    /**
     * Assigned in startEventCheck and used on the poll thread both to requeue the poll and to
     * cancel it at the end.
     */
    private static Handler handler;

    public static void init(Application app) {
        // MMKV must be initialized here because eventCheck later calls defaultMMKV on the poll
        // thread.
        MMKV.initialize(app);
        String finderAppId = TalnenixPropertiesUtils.getInstance().getBasicConfigValue("huoshan_app_id");
        String umengChannel = TalnenixPropertiesUtils.getInstance().getBasicConfigValue("umeng_channel");
        String buildEnv = TalnenixPropertiesUtils.getInstance().getBasicConfigValue("debug");
        LogUtils.i(TAG, "FinderPlugin init start finder_appid:" + finderAppId + " umeng_channel:" + umengChannel);


        InitConfig initConfig = new InitConfig(finderAppId, umengChannel);
        //数据上报通道
        initConfig.setUriConfig(1);
        //开启AB配置
        initConfig.setAbEnable(true);
        initConfig.setPicker(new Picker(app, initConfig));
        initConfig.setAutoStart(true);//启动后开始数据采集
        initConfig.setPicker(new Picker(app, initConfig));
        initConfig.setAutoTrackEnabled(true);
        //关闭h5数据采集
        initConfig.setH5CollectEnable(false);
        // Only the exact value "debug" turns on SDK logging and sends data unencrypted and
        // uncompressed; any other value, null included, takes the release branch.
        if ("debug".equals(buildEnv)) {
            initConfig.setLogger(new ILogger() {
                @Override
                public void log(String msg, Throwable throwable) {
                    LogUtils.i(TAG, "s:" + msg);
                }
            });
            AppLog.setEncryptAndCompress(false);
            initConfig.setLogEnable(true);
        } else {
            AppLog.setEncryptAndCompress(true);
            initConfig.setLogEnable(false);
        }

        // Only onRemoteIdGet acts, logging the old and new ids; the other callbacks are empty.
        AppLog.addDataObserver(new IDataObserver() {
            @Override
            public void onIdLoaded(String deviceId, String iid, String ssid) {

            }

            @Override
            public void onRemoteConfigGet(boolean changed, JSONObject config) {

            }

            @Override
            public void onAbVidsChange(String vids, String extVids) {

            }

            @Override
            public void onRemoteAbConfigGet(boolean changed, JSONObject abConfig) {

            }

            @Override
            public void onRemoteIdGet(boolean changed, String oldDid, String newDid, String oldIid, String newIid, String oldSsid, String newSsid) {
                LogUtils.i(TAG, "FinderPlugin init changed:" + changed + " oldDid:" + oldDid + "  newDid:" + newDid + " oldIid:" + oldIid + " newIid:" + newIid + " oldSsid:" + oldSsid + " newSsid:" + newSsid);
            }
        });

        AppLog.init(app, initConfig);
        // The header's user_source comes from the string stored under "adjust_callback_json", and
        // it is applied after AppLog.init has run.
        String json = SpUtils.getStrValueFromSP(app.getApplicationContext(), "adjust_callback_json");
        setFinderHeadInfo(app.getApplicationContext(), json);
        LogUtils.i(TAG, "FinderPlugin init end");


        // Started last, after AppLog is running; the first poll fires one DELAY_TIME later, 30
        // seconds unless it was changed earlier.
        startEventCheck();

    }

    /**
     * Puts the raw callback string and three app and device identifiers into one map. An exception
     * from any lookup is caught and printed, and the header is then not set.
     */
    public static void setFinderHeadInfo(Context context, String adjustCallBack) {
        try {
            HashMap<String, Object> headerInfoMap = new HashMap<>();
            headerInfoMap.put("user_source", adjustCallBack);
            headerInfoMap.put("version_code", CommonDeviceUtil.getAppVersionCode(context));
            headerInfoMap.put("pkgname", CommonDeviceUtil.getPackageName(context));
            headerInfoMap.put("android_id", CommonDeviceUtil.getAndroidID(context));
            AppLog.setHeaderInfo(headerInfoMap);
            LogUtils.i(TAG, "setFinderHeadInfo：" + headerInfoMap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * eventJsonArrayStr must be a JSON array of objects, and each element becomes a separate event
     * under the same key: "[{"a":1},{"a":2}]" sends two events. A parse error or a non-object
     * element ends the loop, but events sent before it stay sent.
     */
    public static void onEventV3(Context context, String eventKey, String eventJsonArrayStr) {
        try {
            LogUtils.i(TAG, "onEventV3 eventKey:" + eventKey + " eventJsonArrayStr" + eventJsonArrayStr+"  AppLog.getSsid："+AppLog.getSsid());
            JSONArray jsonArray = new JSONArray(eventJsonArrayStr);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                AppLog.onEventV3(eventKey, jsonObject);
                LogUtils.i(TAG, "AppLog.onEventV3 上报 eventKey："+eventKey+" jsonObject:"+jsonObject);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The user profile of AdjustPlugin.finderGpProfileSet, handed to AppLog as it is.
     */
    public static void finderProfileSet(JSONObject jsonObject) {
        try {
            AppLog.profileSet(jsonObject);
            LogUtils.i(TAG, "finderProfileSet:" + jsonObject);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * An event with no parameters, such as SESSION_START_TIME at app start, handed to AppLog.
     */
    public static void logXEvent(String eventKey) {
        try {
            AppLog.onEventV3(eventKey);
            LogUtils.i(TAG, "logXEvent eventKey:" + eventKey);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The header is set first; the same string is then parsed as a JSON object for the profile, so
     * a string that is not an object still updates the header but skips the profile call.
     */
    public static void profileSet(Context context, String adjustCallBack) {
        try {
            setFinderHeadInfo(context,adjustCallBack);
            AppLog.profileSet(new JSONObject(adjustCallBack));
            LogUtils.i(TAG, "profileSet adjustCallBack:" + adjustCallBack);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static void startEventCheck() {
        HandlerThread thread = new HandlerThread("event-check");
        thread.start();

        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case ACTION_DO:
                        // The next poll is queued before eventCheck runs, so its delay comes from
                        // the previous check; eventCheck can still cancel it when every stage is
                        // done.
                        handler.sendEmptyMessageDelayed(ACTION_DO, DELAY_TIME);
                        eventCheck();
                        break;
                    default:
                        break;
                }
            }
        };
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(ACTION_DO, DELAY_TIME);
    }

    // Each bit of flag marks one reported stage (5M, 30M, 24H)
    private static void eventCheck() {
        byte flag = 0;
        final long duration;
        final MMKV mmkv = MMKV.defaultMMKV();
        // The first poll after a fresh install stores the current time as the install time and
        // reports NewInstall. It then returns before the delay logic, so DELAY_TIME keeps its
        // current value.
        if (!mmkv.containsKey("key_new_ins")) {
            mmkv.encode("key_new_ins", System.currentTimeMillis());
            AppLog.onEventV3("NewInstall");
            return;
        } else {
            // Elapsed time since install: for example, 6 minutes is 360000 ms, which is above
            // 300000 ms, so only the 5M stage fires on that poll.
            duration = System.currentTimeMillis() - mmkv.decodeLong("key_new_ins");
            if (!mmkv.containsKey("key_ins_5m")) {
                if (duration > MINUTE_IN_MILLIS * 5) {
                    mmkv.encode("key_ins_5m", System.currentTimeMillis());
                    Bundle bundle = new Bundle();
                    bundle.putString("time", "5M");
                    AppLog.onEventV3("UserAlive2", bundle);
                    flag |= 0b1;
                }
            } else {
                // A stage that is already stored counts as done, so its bit is set without
                // reporting it again.
                flag |= 0b1;
            }
            if (!mmkv.containsKey("key_ins_30m")) {
                // Stages are checked independently, so a first poll 45 minutes after install
                // reports both 5M and 30M.
                if (duration > MINUTE_IN_MILLIS * 30) {
                    mmkv.encode("key_ins_30m", System.currentTimeMillis());
                    Bundle bundle = new Bundle();
                    bundle.putString("time", "30M");
                    AppLog.onEventV3("UserAlive2", bundle);
                    DELAY_TIME = MINUTE_IN_MILLIS;
                    flag |= 0b10;
                }
            } else {
                flag |= 0b10;
            }
            if (!mmkv.containsKey("key_ins_24h")) {
                // The comparisons are strict, so exactly 24 hours does not yet count as reached.
                if (duration > DAY_IN_MILLIS) {
                    mmkv.encode("key_ins_24h", System.currentTimeMillis());
                    Bundle bundle = new Bundle();
                    bundle.putString("time", "24H");
                    AppLog.onEventV3("UserAlive2", bundle);
                    flag |= 0b100;
                }
            } else {
                flag |= 0b100;
            }
        }

        // No stage reached yet, for example 3 minutes after install: keep polling every 30
        // seconds.
        if (0b0 == flag) {
            DELAY_TIME = 30 * SECOND_IN_MILLIS;
        } else {
            // Some stages are done but not all, for example flag 0b011 (3) after 30 minutes: poll
            // once a minute.
            if (flag < 0b111) {
                DELAY_TIME = MINUTE_IN_MILLIS;
            } else {
                // All three bits (0b111) are set, so this cancels the message queued in
                // handleMessage and polling ends, and the thread's looper quits.
                handler.removeCallbacksAndMessages(null);
                handler.getLooper().quitSafely();
            }
        }

    }
}

/*
 * Starts the SDK once at app start. It first initialises SettingController and asks it for the
 * setting, and whether that request succeeds or fails, it posts initSDK to the main thread.
 * initSDK calls the ad plugin's entry point by reflection, marks the SDK as initialised, reports
 * the outcome and then hands the event to each registered listener exactly once. The listener list
 * is shared state, read and cleared only inside initSDK.
 */
package com.jp.coresdk.core;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.jp.commonsdk.base.report.AdActionReport;
import com.jp.commonsdk.base.setting.SettingController;
import com.jp.commonsdk.base.setting.SettingEntity;
import com.jp.commonsdk.base.setting.net.impl.SettingRequestListenerImpl;
import com.jp.commonsdk.base.utils.LogUtils;
import com.jp.coresdk.listener.SDKInitListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Brings the SDK up at app start: the setting, then the ad plugin's application part, then the
 * listeners (each AdManager gives one and replays the calls it deferred).
 */
public class MyApplicationManager {
    private static final String TAG = "MyApplicationManager";
    /**
     * Loaded by name so the plugin can be absent; its class needs a public no-argument constructor
     * and a public onMyCreate(Application).
     */
    private static final String AD_PLUGIN_APPLICATION = "com.jp.upsdkplugin.UpSDKAdApplication";
    private static MyApplicationManager mInstance;

    /**
     * Listeners that wait for initSDK. A listener added after initSDK has run is not called until
     * initSDK runs again.
     */
    private final List<SDKInitListener> mSDKInitListeners = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static synchronized MyApplicationManager getInstance() {
        if (mInstance == null) {
            mInstance = new MyApplicationManager();
        }
        return mInstance;
    }

    /**
     * Null is ignored. Duplicates are kept, so a listener added twice is called twice.
     */
    public void setSDKInitListener(SDKInitListener listener) {
        if (listener != null) {
            mSDKInitListeners.add(listener);
        }
    }

    public void onCreate(final Application application) {
        try {
            // init comes before requestSetting, which goes through the same controller.
            SettingController.getInstance().init(application);
            SettingController.getInstance().requestSetting(application, new SettingRequestListenerImpl() {
                @Override
                public void onSuccess(int code, SettingEntity settingEntity) {
                    // Both outcomes post the same work to the main thread, so the SDK starts even
                    // without a fresh setting. Listener callbacks therefore always run on the main
                    // thread.
                    mMainHandler.post(() -> initSDK(application));
                }

                @Override
                public void onFaile(String msg) {
                    LogUtils.e(TAG, "MyApplicationManager setting 请求失败 用已有配置初始化 msg:" + msg);
                    mMainHandler.post(() -> initSDK(application));
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void initSDK(Application application) {
        String result = "success";
        String reason = "";
        try {
            Class<?> clz = Class.forName(AD_PLUGIN_APPLICATION);
            Method onMyCreate = clz.getMethod("onMyCreate", Application.class);
            // A missing class, a missing method or an exception inside onMyCreate all land in the
            // catch. Each one turns the report into result "false", with the exception's text as
            // the reason.
            onMyCreate.invoke(clz.newInstance(), application);
        } catch (Throwable e) {
            LogUtils.e(TAG, "MyApplicationManager 没有集成广告插件 " + e);
            result = "false";
            reason = String.valueOf(e);
        }
        // Set even when the plugin failed; the splash screen checks this flag, as
        // LaunchScreensTest shows with its 800 ms wait.
        SettingController.getInstance().mSDKHasInit = true;
        LogUtils.e(TAG, "MyApplicationManager sdk初始化完成 result:" + result);
        new AdActionReport(application).initSDK(result, reason);
        // Iterates over a copy and removes those entries first, so each listener fires once. A
        // listener that registers another during its callback does not disturb this loop.
        List<SDKInitListener> listeners = new ArrayList<>(mSDKInitListeners);
        mSDKInitListeners.removeAll(listeners);
        for (SDKInitListener listener : listeners) {
            // Each callback is guarded separately, so one throwing listener does not stop the
            // rest.
            try {
                listener.initSuccess();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Picks one statistics adapter at runtime and passes activity lifecycle events to it through
 * reflection. init checks for marker SDK classes in a fixed order. For the first marker present
 * whose adapter loads and accepts init(Activity, String), it keeps that adapter's class and
 * instance in two fields. The onResume, onPause, onStop, onDestory and onExit calls then look up a
 * method of the same name taking an Activity on the stored class and invoke it; they do nothing
 * when no adapter was set. Every reflective failure is printed and swallowed, so none of these
 * calls throws to the caller.
 */
package com.jp.coresdk.core;

import android.app.Activity;
import android.util.Log;

import com.jp.commonsdk.base.utils.CheckUtils;

import java.lang.reflect.Method;

/**
 * 描述：用于数据统计
 */
public class DataManager {

    private final static String TAG = "DataManager";
    /**
     * Class of the chosen adapter. Together with mAdapterObject it stays null until
     * initAdapterInstance assigns it, and every forwarding method returns early while either field
     * is null.
     */
    private Class mAdapterCLZ;
    private Object mAdapterObject;

    /**
     * Holder idiom: the single instance is created when getInstance first loads this nested class,
     * not when DataManager itself is loaded.
     */
    private static class StaticClassHold {
        public static DataManager instance = new DataManager();
    }

    private DataManager() {

    }

    public static DataManager getInstance() {
        return StaticClassHold.instance;
    }

    /**
     * Loads the named adapter, creates it through its no-argument constructor and calls the
     * init(Activity, String) declared on it. Any Throwable makes it return false, so init can move
     * on to the next candidate. That includes a missing class, a missing method, or an exception
     * thrown inside the adapter's init.
     */
    private boolean initAdapterInstance(String pluginClassStr, Activity activity, String initObj) {
        try {
            mAdapterCLZ = Class.forName(pluginClassStr);
            mAdapterObject = mAdapterCLZ.newInstance();
            Method initFunc =
                mAdapterCLZ.getDeclaredMethod("init", Activity.class, String.class);
            initFunc.invoke(mAdapterObject, activity, initObj);
            Log.e(TAG, "datamanager调用init方法");
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Tries candidates in order and stops at the first true result. A later marker is reached only
     * when every earlier marker is absent or its adapter failed, and the same marker can be tried
     * twice. The last candidate's result is not checked because nothing follows it.
     */
    public void init(Activity activity, String initObj) {
        //b站
        if (CheckUtils.checkClassExist("com.bsgamesdk.android.dc.DataCollect")) {
            if (initAdapterInstance("com.jp.biliplugin.adapter.BiliDataAdapter", activity,
                initObj)) {
                return;
            }
        }
        //百度
        if (CheckUtils.checkClassExist("com.duoku.platform.single.DKPlatform")) {
            if (initAdapterInstance("com.jp.baiduplugin.BaiduDataAdapter", activity, initObj)) {
                return;
            }
        }

        // 百度再试一次
        if (CheckUtils.checkClassExist("com.duoku.platform.single.DKPlatform")) {
            if (initAdapterInstance("com.jp.baiduplugin.BaiduDataAdapter", activity, initObj)) {
                Log.i(TAG, "find baidu");
                return;
            }
        }

        //应用宝
        if (CheckUtils.checkClassExist("com.tencent.ysdk.api.YSDKApi")) {
            if (initAdapterInstance("com.jp.yybplugin.YybDataAdapter", activity, initObj)) {
                return;
            }
        }

        //4399
        if (CheckUtils.checkClassExist("cn.m4399.operate.SingleOperateCenter")) {
            initAdapterInstance("com.jp.m4399rechargesdk.FourThreeNineDataAdapter", activity,
                initObj);
        }


    }


    public void onResume(Activity activity) {
        try {
            if (mAdapterCLZ == null || mAdapterObject == null) {
                return;
            }
            // getDeclaredMethod sees only methods declared on the adapter class itself. An
            // onResume inherited from a superclass is not found, and the resulting exception is
            // printed instead.
            Method method = mAdapterCLZ.getDeclaredMethod("onResume", Activity.class);
            method.invoke(mAdapterObject, activity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void onStop(Activity activity) {
        try {
            if (mAdapterCLZ == null || mAdapterObject == null) {
                return;
            }
            Method method = mAdapterCLZ.getDeclaredMethod("onStop", Activity.class);
            method.invoke(mAdapterObject, activity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void onDestory(Activity activity) {
        try {
            if (mAdapterCLZ == null || mAdapterObject == null) {
                return;
            }
            Method method = mAdapterCLZ.getDeclaredMethod("onDestory", Activity.class);
            method.invoke(mAdapterObject, activity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void onPause(Activity activity) {
        try {
            if (mAdapterCLZ == null || mAdapterObject == null) {
                return;
            }
            Method method = mAdapterCLZ.getDeclaredMethod("onPause", Activity.class);
            method.invoke(mAdapterObject, activity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void onExit(Activity activity) {
        try {
            if (mAdapterCLZ == null || mAdapterObject == null) {
                return;
            }
            Method method = mAdapterCLZ.getDeclaredMethod("onExit", Activity.class);
            method.invoke(mAdapterObject, activity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


}

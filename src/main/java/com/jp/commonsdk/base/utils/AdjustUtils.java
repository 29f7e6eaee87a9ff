/*
 * Forwards ad events and ad revenue to attribution tracking through reflection, so this code loads
 * and runs whether or not the target classes are present. One pair of methods calls static methods
 * on a plugin class. The Reflect pair builds an Adjust SDK event object itself and passes it to
 * Adjust.trackEvent. Every failure, including a missing class or method, is caught and printed, so
 * the calls never throw and simply do nothing then.
 */
package com.jp.commonsdk.base.utils;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class AdjustUtils {
    private static final String TAG = "AdjustUtils";

    public static void initAdjust(Activity activity, String adjustId, String adjustToken, String clientId, String clientIdFCM, String mHttpClientInfo, String appName) {
    }

    public static void trackEvent(String adEventToken) {
        try {
            Log.e(TAG, "AdjustUtils trackEvent start eventToken:" + adEventToken);
            // The target is a static method, so invoke gets a null receiver. Its parameter types
            // must match exactly, or getMethod throws and the event is dropped.
            Class<?> classType = Class.forName("com.jp.adjustplugin.AdjustPlugin");
            Method method = classType.getMethod("trackEvent", String.class);
            method.invoke(null, adEventToken);
            Log.e(TAG, "AdjustUtils trackEvent end eventToken:" + adEventToken);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void trackRevenue(String adEventToken, double revenue, String currency) {
        try {
            Log.e(TAG, "AdjustUtils trackRevenue start eventToken:" + adEventToken);
            Class<?> classType = Class.forName("com.jp.adjustplugin.AdjustPlugin");
            // Parameter types are looked up with primitive double.class; invoke unboxes the
            // revenue argument to match.
            Method method = classType.getMethod("trackRevenue", String.class, double.class, String.class);
            method.invoke(null, adEventToken, revenue, currency);
            Log.e(TAG, "AdjustUtils trackRevenue end eventToken:" + adEventToken);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报事件跟踪
     *
     * @param adEventToken
     */
    public static void trackEventReflect(String adEventToken) {
        try {
            LogUtils.e(TAG, "trackEventReflect start eventToken:" + adEventToken);
            Class<?> adjustClass = Class.forName("com.adjust.sdk.Adjust");
            Class<?> adjustEventClass = Class.forName("com.adjust.sdk.AdjustEvent");

            //创建AdjustEvent
            Constructor adjustEventConstructor = adjustEventClass.getConstructor(String.class);
            // The event object is created from the token through its one-String constructor.
            Object adjustEventInstance = adjustEventConstructor.newInstance(adEventToken);

            // Adjust.trackEvent(AdjustEvent)上报事件
            Method trackEventMethod = adjustClass.getMethod("trackEvent", adjustEventClass);
            // The method is looked up with the AdjustEvent class as its parameter type, so it must
            // be called with an instance built from that same loaded class.
            trackEventMethod.invoke(null, adjustEventInstance);
            LogUtils.e(TAG, "trackEventReflect end eventToken:" + adEventToken);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报收益
     *
     * @param revenueEventToken
     * @param revenue
     * @param currency
     */
    public static void trackRevenueReflect(String revenueEventToken, double revenue, String currency) {
        try {
            LogUtils.e(TAG, "trackRevenueReflect start eventToken:" + revenueEventToken);
            Class<?> adjustClass = Class.forName("com.adjust.sdk.Adjust");
            Class<?> adjustEventClass = Class.forName("com.adjust.sdk.AdjustEvent");
            //创建AdjustEvent
            Constructor adjustEventConstructor = adjustEventClass.getConstructor(String.class);
            Object adjustEventInstance = adjustEventConstructor.newInstance(revenueEventToken);

            //设置收益
            Method setRevenueMethod = adjustEventClass.getMethod("setRevenue", double.class, String.class);
            // Revenue is set on the event instance before it is tracked, so the amount and
            // currency go out with the event.
            setRevenueMethod.invoke(adjustEventInstance, revenue, currency);

            //上报收益
            Method trackEventMethod = adjustClass.getMethod("trackEvent", adjustEventClass);
            trackEventMethod.invoke(null, adjustEventInstance);
            LogUtils.e(TAG, "trackRevenueReflect end eventToken:" + revenueEventToken);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

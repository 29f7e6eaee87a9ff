/*
 * Four helpers that each fetch the vibrator service from an Activity and run one fixed-length
 * vibration. The lengths are 130 ms for heavy, 150 ms for light, 200 ms for medium and 350 ms for
 * long. Any failure, such as a null activity or an unavailable service, is caught and only
 * printed.
 */
package com.jp.commonsdk.base.utils;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;
import android.util.Log;

public class VibrateUtils {
    private static final String TAG = "VibrateUtils";

    /**
     * 重震动
     * @param activity
     */
    public static void heavyVibrate(Activity activity){
        // The cast result is not null-checked; a null service throws on the next call and is
        // caught below.
        try {
            Log.e(TAG, "VibrateUtils heavyVibrate");
            //获取Vibrate实例
            Vibrator vibrator = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
            //实现震动
            vibrator.vibrate(130);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 轻震动
     * @param activity
     */
    public static void lightVibrate(Activity activity){
        // The name alone does not set strength: vibrate(long) takes only a duration, and this one
        // lasts 150 ms, longer than heavyVibrate's 130 ms.
        try {
            Log.e(TAG, "VibrateUtils linghtVibrate");
            //获取Vibrate实例
            Vibrator vibrator = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
            //实现震动
            vibrator.vibrate(150);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 中等震动
     * @param activity
     */
    public static void mediumVibrate(Activity activity){
        // Same lookup as the others, differing only in the 200 ms duration.
        try {
            Log.e(TAG, "VibrateUtils mediumVibrate");
            //获取Vibrate实例
            Vibrator vibrator = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
            //实现震动
            vibrator.vibrate(200);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 长震动
     * @param activity
     */
    public static void doLongVibrate(Activity activity){
        // The longest of the four, at 350 ms; each call starts a new vibration that replaces any
        // one in progress.
        try {
            Log.e(TAG, "VibrateUtils doLongVibrate");
            //获取Vibrate实例
            Vibrator vibrator = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
            //实现震动
            vibrator.vibrate(350);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }
}

/*
 * Runs a Runnable on an Activity's UI thread, and does nothing when the activity is null.
 */
package com.jp.commonsdk.base.utils;

import android.app.Activity;

public class ThreadUtils {
    public static void runUIThread(Activity activity, Runnable runnable){
        try {
            // runOnUiThread runs the task at once when already on the UI thread and otherwise
            // posts it.
            if(activity != null) activity.runOnUiThread(runnable);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}

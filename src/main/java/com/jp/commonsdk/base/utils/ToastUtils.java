/*
 * Shows a long toast from any thread by routing the call through ThreadUtils.runUIThread onto the
 * activity's UI thread.
 */
package com.jp.commonsdk.base.utils;

import android.app.Activity;
import android.widget.Toast;

public class ToastUtils {
    private static final String TAG = "ToastUtils";
    public static final String DOWNLOAD_START_TOAST = "开始下载";

    public static void toastLong(final Activity activity, final String toastStr) {
        ThreadUtils.runUIThread(activity, new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs later on the UI thread, so failures here land in this inner catch
                    // rather than reaching the caller.
                    Toast.makeText(activity, toastStr, Toast.LENGTH_LONG).show();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }


}

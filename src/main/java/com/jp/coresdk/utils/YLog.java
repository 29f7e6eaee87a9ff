/*
 * Passes each message to LogUtils.e under the one fixed tag, YLog.
 */
package com.jp.coresdk.utils;

import com.jp.commonsdk.base.utils.LogUtils;

public class YLog {
    private static final String TAG = "YLog";

    public static void e(String msg) {
        LogUtils.e(TAG, msg);
    }
}

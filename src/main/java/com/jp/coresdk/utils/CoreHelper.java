package com.jp.coresdk.utils;

import android.content.Context;

import com.jp.commonsdk.base.report.AdActionReport;

public class CoreHelper {

    /**
     * Reports that the setting was requested again (after the first Adjust attribution).
     */
    public static void reportFetchRemoteConfig(Context context) {
        new AdActionReport(context).talnenixEventLog("jpEvent", "fetchRemoteConfig", "adjust_callback", "");
    }
}

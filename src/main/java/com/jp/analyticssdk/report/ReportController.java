package com.jp.analyticssdk.report;

import android.content.Context;

import com.jp.commonsdk.base.utils.LogUtils;

/**
 * Where every report of the SDK arrives (AdActionReport finds it by name): it posts the event to
 * the report server.
 */
public class ReportController {
    private static final String TAG = "ReportController";

    public static void reportPost(Context context, String param) {
        ReportRequestController.reportPost(context, param, new ReportRequestListenerImpl() {
            @Override
            public void onSuccess(int code, ReportResponseEntity entity) {
                LogUtils.i(TAG, "ReportController reportPost onSuccess code:" + code + " entity:" + entity);
            }

            @Override
            public void onFaile(String msg) {
                LogUtils.e(TAG, "ReportController reportPost onFaile:" + msg);
            }
        });
    }
}

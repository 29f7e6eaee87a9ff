/*
 * No-op report callbacks; a caller overrides only the outcomes it needs, as ReportController does.
 */
package com.jp.analyticssdk.report;

public class ReportRequestListenerImpl {

    public void onSuccess(int code, ReportResponseEntity entity) {
    }

    public void onFaile(String msg) {
    }
}

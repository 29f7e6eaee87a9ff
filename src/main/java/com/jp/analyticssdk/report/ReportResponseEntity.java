/*
 * Reply of the report endpoint, with no setters, so only the converter fills it; toString gives
 * ReportController's success log line.
 */
package com.jp.analyticssdk.report;

public class ReportResponseEntity {
    private int status;
    private String detail;

    public int getStatus() {
        return status;
    }

    public String getDetail() {
        return detail;
    }

    @Override
    public String toString() {
        return "ReportResponseEntity{status=" + status + ", detail='" + detail + "'}";
    }
}

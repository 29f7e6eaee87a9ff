/*
 * Retrofit endpoint that POSTs a ready-made request body to the relative path report and reads the
 * reply as ReportResponseEntity.
 */
package com.jp.analyticssdk.net;

import com.jp.analyticssdk.report.ReportResponseEntity;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IReportRetrofit {
    @POST("report")
    Call<ReportResponseEntity> reportPost(@Body RequestBody body);
}

/*
 * Sends a report string to the report endpoint as a JSON request body and hands the HTTP status
 * code and parsed response to a listener. reportPost gets the shared Retrofit instance from
 * RetrofitController, creates the IReportRetrofit service and enqueues the call, then returns at
 * once. The listener is called later from Retrofit's callback. Exceptions at each stage are
 * printed rather than thrown to the caller.
 */
package com.jp.analyticssdk.report;

import android.content.Context;

import com.jp.analyticssdk.net.IReportRetrofit;
import com.jp.commonsdk.base.net.RetrofitController;
import com.jp.commonsdk.base.utils.LogUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 日志上报
 */

public class ReportRequestController {
    private static final String TAG = "ReportRequestController";
    public static void reportPost(Context context, String reportStr, final ReportRequestListenerImpl requestCallBack) {
        try {
            LogUtils.e(TAG, "ReportRequestController request start:"+reportStr);
            Retrofit retrofit = RetrofitController.getInstance().getRetrofit();
            // Without a Retrofit instance the method returns without calling the listener, so the
            // caller gets neither success nor failure.
            if (retrofit == null) {
                LogUtils.e(TAG, "ReportRequestController retrofit is null return");
                return;
            }
            IReportRetrofit iReportRetrofit = retrofit.create(IReportRetrofit.class);
            // The string is sent unchanged with an application/json media type; nothing here
            // checks that it is valid JSON.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                    reportStr);
            iReportRetrofit.reportPost(requestBody).enqueue(new Callback<ReportResponseEntity>() {
                @Override
                public void onResponse(Call<ReportResponseEntity> call, Response<ReportResponseEntity> response) {
                    try {
                        LogUtils.e(TAG, "ReportRequestController onResponse");
                        if (response != null) {
                            int code = response.code();
                            LogUtils.e(TAG, "ReportRequestController onResponse code:"+code+"  message:"+response.message());
                            ReportResponseEntity entity = response.body();
                            // detail and status default to empty and zero when the body is null,
                            // as on a non-2xx response; they are only logged.
                            String detail = "";
                            int status = 0;
                            if(entity != null){
                                detail = entity.getDetail();
                                status = entity.getStatus();
                            }
                            if (requestCallBack != null) {
                                LogUtils.i(TAG, "ReportRequestController onResponse onSuccess entity:"+entity+"  detail:"+detail+"  status:"+status);
                                // onSuccess fires for any non-null response, including error
                                // codes, and entity may be null, so callers must check code and
                                // entity themselves.
                                requestCallBack.onSuccess(code,entity);
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ReportResponseEntity> call, Throwable t) {
                    try {
                        LogUtils.e(TAG, "ReportRequestController onFailure");
                        t.printStackTrace();
                        if (requestCallBack != null) {
                            LogUtils.i(TAG, "ReportRequestController onFaile:"+t.getMessage());
                            // t.getMessage() may be null for exceptions that carry no message.
                            requestCallBack.onFaile(t.getMessage());
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Throwable e) {
            // Exceptions thrown while building or enqueuing the call are only printed; the
            // listener is not told.
            e.printStackTrace();
        }
    }
}

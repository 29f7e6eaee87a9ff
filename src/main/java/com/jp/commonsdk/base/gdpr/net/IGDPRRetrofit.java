/*
 * Retrofit endpoint that POSTs the given map as form-encoded fields to the relative path gdpr and
 * reads the reply into GDPRResponseEntity.
 */
package com.jp.commonsdk.base.gdpr.net;

import com.jp.commonsdk.base.gdpr.GDPRResponseEntity;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IGDPRRetrofit {
    @FormUrlEncoded
    @POST("gdpr")
    Call<GDPRResponseEntity> requestGDPR(@FieldMap Map<String, String> params);
}

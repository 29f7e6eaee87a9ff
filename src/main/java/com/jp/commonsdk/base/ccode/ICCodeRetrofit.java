package com.jp.commonsdk.base.ccode;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ICCodeRetrofit {
    /**
     * @param data   the request JSON, Base64 encoded; the answer comes back the same way
     * @param encode 1: data is Base64
     */
    @FormUrlEncoded
    @POST("ccode")
    Call<ResponseBody> requestCCode(@Field("data") String data, @Field("encode") int encode);
}

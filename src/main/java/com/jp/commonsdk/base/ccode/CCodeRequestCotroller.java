/*
 * Redeems a code by sending device and app details plus the code and app id to the server, and
 * reports the outcome to an ICCodeRequestListener. The request is a JSON object turned into text,
 * Base64-encoded by Base64Utils and passed to ICCodeRetrofit with a second argument of 1. The
 * response body is read as text, Base64-decoded and parsed with Gson into CCodeEntity. Success
 * requires both status and errorCode to be zero. A missing Retrofit instance, exceptions before or
 * after enqueue, server-side errors and network failure all end in onFaile with a message.
 */
package com.jp.commonsdk.base.ccode;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jp.commonsdk.base.net.RetrofitController;
import com.jp.commonsdk.base.utils.Base64Utils;
import com.jp.commonsdk.base.utils.CommonDeviceUtil;
import com.jp.commonsdk.base.utils.LogUtils;
import com.jp.commonsdk.base.utils.StringUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CCodeRequestCotroller {
    private static final String TAG = "CCodeRequestCotroller";
    public static void requestCCode(Context context, String ccode, String appId, final ICCodeRequestListener requestCallBack) {
        try {
            LogUtils.e(TAG, "CCodeRequestCotroller request start");
            Retrofit retrofit = RetrofitController.getInstance().getRetrofit();
            // A missing Retrofit instance is reported to the listener as a failure, whereas the
            // report request path above returns silently.
            if (retrofit == null) {
                LogUtils.e(TAG, "CCodeRequestCotroller retrofit is null return");
                if (requestCallBack != null) {
                    LogUtils.i(TAG, "CCodeRequestCotroller onFaile");
                    requestCallBack.onFaile("retrofit is null");
                }
                return;
            }
            ICCodeRetrofit iCCodeRetrofit = retrofit.create(ICCodeRetrofit.class);
            JsonObject jsonObject = new JsonObject();
            // reqId is string concatenation, not addition: the millisecond timestamp becomes text
            // and the JPID is appended, so 1234 and xy give 1234xy.
            jsonObject.addProperty("reqId",System.currentTimeMillis()+ CommonDeviceUtil.getJPID(context));
            jsonObject.addProperty("platform","android");
            jsonObject.addProperty("osVersion",CommonDeviceUtil.getOsVersion());
            jsonObject.addProperty("appVersion",CommonDeviceUtil.getAppVersionName(context));
            // appVersionCode and app_id are sent as JSON numbers, so both strings must parse as
            // decimal integers.
            jsonObject.addProperty("appVersionCode",Integer.parseInt(CommonDeviceUtil.getAppVersionCode(context)));
            jsonObject.addProperty("brand",CommonDeviceUtil.getPhoneBrand());
            jsonObject.addProperty("model",CommonDeviceUtil.getModel());
            jsonObject.addProperty("packageName",CommonDeviceUtil.getPackageName(context));
            jsonObject.addProperty("networkType",CommonDeviceUtil.getNetworkType(context));
            jsonObject.addProperty("language",CommonDeviceUtil.getLanguage(context));
            jsonObject.addProperty("timeZone",CommonDeviceUtil.getmTimeZone());
            jsonObject.addProperty("channel",CommonDeviceUtil.getChannel(context));
            jsonObject.addProperty("app_id",Integer.parseInt(appId));
            jsonObject.addProperty("ccode",ccode);
            jsonObject.addProperty("devids",CommonDeviceUtil.getDevids(context));
            String requestStr = jsonObject.toString();
            LogUtils.e(TAG, "CCodeRequestCotroller requsetStr:"+requestStr);
            // The whole JSON text travels as one Base64 value; the reply comes back in the same
            // encoding and is decoded below.
            String encodeToString = Base64Utils.encodeToString(requestStr);
            LogUtils.e(TAG, "CCodeRequestCotroller encodeToString:"+encodeToString);
            iCCodeRetrofit.requestCCode(encodeToString,1).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        LogUtils.e(TAG, "CCodeRequestCotroller onResponse");
                        if (response != null) {
                            int code = response.code();
                            String message = response.message();
                            // Retrofit gives a null body for non-2xx responses, so string() throws
                            // here and the catch reports a generic failure.
                            String result = response.body().string();
                            String decodeStr = Base64Utils.decodeToString(result);
                            LogUtils.e(TAG, "CCodeRequestCotroller onResponse code:"+code+"  message:"+message+"  result:"+result+"  decodejson:"+decodeStr);
                            // If Gson yields a null entity, the getStatus call throws into the
                            // catch, which reports failure.
                            CCodeEntity cCodeEntity = new Gson().fromJson(decodeStr,CCodeEntity.class);
                            int actionStatus = cCodeEntity.getStatus();
                            int errorCode = cCodeEntity.getErrorCode();
                            if(actionStatus == 0 && errorCode == 0){
                                if(requestCallBack != null){
                                    LogUtils.i(TAG, "CCodeRequestCotroller onSuccess");
                                    requestCallBack.onSuccess(code,cCodeEntity);
                                }
                            }else{
                                String statusMsg = cCodeEntity.getMessage();
                                String errorMessage = cCodeEntity.getErrorMessage();
                                // With a non-zero status the status message is used; with status 0
                                // but a non-zero errorCode the error message is used instead. For
                                // example, status 0 and errorCode 5 picks errorMessage. An empty
                                // pick falls back to a fixed text.
                                String failMsg = statusMsg;
                                if(actionStatus == 0){
                                    failMsg = errorMessage;
                                }
                                if(StringUtils.isEmpty(failMsg)){
                                    failMsg = "获取兑换码失败";
                                }

                                if(requestCallBack != null){
                                    LogUtils.i(TAG, "CCodeRequestCotroller onFaile: statusMsg"+statusMsg+" errorMessage:"+errorMessage);
                                    requestCallBack.onFaile(failMsg);
                                }
                            }

                        }
                    } catch (Throwable e) {
                        // Any parsing or callback exception ends as a failure with a fixed
                        // message, so an exception thrown inside the caller's onSuccess also
                        // triggers onFaile.
                        e.printStackTrace();
                        if (requestCallBack != null) {
                            LogUtils.e(TAG, "CCodeRequestCotroller catch onFaile:获取兑换码失败");
                            requestCallBack.onFaile("获取兑换码失败!");
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    try {
                        LogUtils.e(TAG, "CCodeRequestCotroller onFailure");
                        t.printStackTrace();
                        if(requestCallBack != null){
                            LogUtils.i(TAG, "CCodeRequestCotroller onFaile");
                            // t.getMessage() may be null for exceptions without a message.
                            requestCallBack.onFaile(t.getMessage());
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                }
            });

        } catch (Throwable e) {
            // Failures before enqueue, such as the parseInt calls, reach the caller as a failure.
            e.printStackTrace();
            if (requestCallBack != null) {
                LogUtils.e(TAG, "CCodeRequestCotroller catch onFaile:获取兑换码失败");
                requestCallBack.onFaile("获取兑换码失败!");
            }
        }
    }
}

/*
 * Fetches consent settings by sending a parameter map through IGDPRRetrofit: install hash, app id,
 * a time-based token, session, device and app details, and attribution state. It passes the HTTP
 * code and parsed GDPRResponseEntity to a listener. The caller supplies reqId, while the timestamp
 * in the map is in seconds and the same value feeds the token. A missing Retrofit instance and
 * network errors are reported through onFaile. Exceptions before enqueue are only printed.
 */
package com.jp.commonsdk.base.gdpr.net;

import android.content.Context;

import com.jp.commonsdk.base.constans.BaseConstans;
import com.jp.commonsdk.base.gdpr.GDPRResponseEntity;
import com.jp.commonsdk.base.net.RetrofitController;
import com.jp.commonsdk.base.utils.CommonDeviceUtil;
import com.jp.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.jp.commonsdk.base.utils.LogUtils;
import com.jp.commonsdk.base.utils.SpUtils;
import com.jp.commonsdk.base.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class GDPRRequestController {
    private static final String TAG = "GDPRRequestController";
    public static void requestGDPR(Context context, String reqId, final IGDPRRequestListener requestCallBack) {

        try {
            LogUtils.e(TAG, "GDPRRequestController request start");
            Retrofit retrofit = RetrofitController.getInstance().getRetrofit();
            if (retrofit == null) {
                LogUtils.e(TAG, "GDPRRequestController retrofit is null return");
                if (requestCallBack != null) {
                    LogUtils.i(TAG, "GDPRRequestController onFaile");
                    requestCallBack.onFaile("retrofit is null");
                }
                return;
            }
            IGDPRRetrofit iGDPRRetrofit = retrofit.create(IGDPRRetrofit.class);
            Map<String, String> paramsMap = new HashMap<String, String>();
            // Seconds since the epoch as text, so 1234567 ms becomes 1234; the token is derived
            // from this exact string, and both fields must come from the same value.
            String timestamp = "" + (System.currentTimeMillis() / 1000);
            String appSettingName = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.APP_SETTING_NAME);
            String token = CommonDeviceUtil.getToken(timestamp,appSettingName,"android");
            paramsMap.put("install_scheme_hash", CommonDeviceUtil.getInstallHash(context));
            paramsMap.put("category", "all");
            paramsMap.put("reqId", reqId);
            paramsMap.put("sdk_version", BaseConstans.SDK_VERSION);
            paramsMap.put("app_id", TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.APP_SETTING_APPID));
            paramsMap.put("api_version", BaseConstans.API_VERSION);
            paramsMap.put("timestamp", timestamp);
            paramsMap.put("token", token);
            paramsMap.put("session", CommonDeviceUtil.getSessionID());
            paramsMap.put("appName", appSettingName );
            paramsMap.put("platform", "android");
            // The stored update time is put into the map as read, with no default applied.
            paramsMap.put("updateTime", SpUtils.getStrValueFromSP(context,"setting_request_update_time"));
            paramsMap.put("devids", CommonDeviceUtil.getDevids(context));
            paramsMap.put("osVersion", CommonDeviceUtil.getOsVersion());
            paramsMap.put("appVersion", CommonDeviceUtil.getAppVersionName(context));
            paramsMap.put("appVersionCode", CommonDeviceUtil.getAppVersionCode(context));
            paramsMap.put("brand", CommonDeviceUtil.getPhoneBrand());
            paramsMap.put("model", CommonDeviceUtil.getModel());
            paramsMap.put("packageName", CommonDeviceUtil.getPackageName(context));
            paramsMap.put("networkType", CommonDeviceUtil.getNetworkType(context));
            paramsMap.put("language", CommonDeviceUtil.getLanguage(context));
            paramsMap.put("timeZone", CommonDeviceUtil.getmTimeZone());
            paramsMap.put("channel", CommonDeviceUtil.getChannel(context));
            paramsMap.put("ua", CommonDeviceUtil.getDefaultUserAgent_UI(context));
            String SP_KEY_USER_TYPE = SpUtils.getStrValueFromSP(context, "setting_request_user_type");
            // A missing or empty stored user type is sent as 0.
            paramsMap.put("user_type",  StringUtils.isEmpty(SP_KEY_USER_TYPE) ? "0" : SP_KEY_USER_TYPE);
            paramsMap.put("install_ts", CommonDeviceUtil.getAppInstallTime(context)+"");
            String adjusJson = SpUtils.getStrValueFromSP(context, "adjust_callback_json");
            // The stored attribution JSON is sent as adjustTrack even when empty; whether it is
            // empty also decides channel_callback and user_channel below.
            paramsMap.put("adjustTrack",adjusJson);
            // No stored attribution gives channel_callback 0 and user_channel notrecv; otherwise
            // the flag is 1 and the category comes from CommonDeviceUtil.
            if(StringUtils.isEmpty(adjusJson)){
                paramsMap.put("channel_callback", "0");
                paramsMap.put("user_channel", "notrecv");
                LogUtils.e(TAG, "GDPRRequestController adjusJson:"+adjusJson+"  user_channel:"+"");
            }else{
                paramsMap.put("channel_callback", "1");
                paramsMap.put("user_channel", CommonDeviceUtil.getAdjustChannelCategory(context));
            }

            iGDPRRetrofit.requestGDPR(paramsMap).enqueue(new Callback<GDPRResponseEntity>() {
                @Override
                public void onResponse(Call<GDPRResponseEntity> call, Response<GDPRResponseEntity> response) {
                    try {
                        LogUtils.e(TAG, "GDPRRequestController onResponse");
                        if (response != null) {
                            int code = response.code();
                            LogUtils.e(TAG, "GDPRRequestController onResponse code:"+code+"  message:"+response.message());
                            GDPRResponseEntity settingResponseEntity = response.body();
                            LogUtils.i(TAG, "GDPRRequestController entity:"+settingResponseEntity);

                            if (requestCallBack != null) {
                                LogUtils.i(TAG, "GDPRRequestController onSuccess");
                                // onSuccess fires for every non-null response, including error
                                // codes, where Retrofit leaves the body null.
                                requestCallBack.onSuccess(code,settingResponseEntity);
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<GDPRResponseEntity> call, Throwable t) {
                    try {
                        LogUtils.e(TAG, "GDPRRequestController onFailure");
                        t.printStackTrace();
                        if(requestCallBack != null){
                            LogUtils.i(TAG, "GDPRRequestController onFaile");
                            // t.getMessage() may be null.
                            requestCallBack.onFaile(t.getMessage());
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Throwable e) {
            // Exceptions while building parameters or enqueuing are only printed; the listener is
            // not called, so the caller gets no result.
            e.printStackTrace();
        }
    }
}

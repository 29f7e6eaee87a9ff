/*
 * Builds and caches one Retrofit for the SDK backend and checks the configured base URL again on
 * every getRetrofit call. Its client has 10-second connect and read timeouts, and a Gson converter
 * lets endpoint interfaces return entity classes directly.
 */
package com.jp.commonsdk.base.net;

import com.jp.commonsdk.base.utils.LogUtils;
import com.jp.commonsdk.base.utils.StringUtils;
import com.jp.commonsdk.base.utils.TalnenixPropertiesUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit of the SDK's own backend. Its base URL is the config key server_base_url; without
 * one getRetrofit returns null and the callers give up the request.
 */
public class RetrofitController {
    private static final String TAG = "RetrofitController";
    public static final String KEY_SERVER_BASE_URL = "server_base_url";
    private static final RetrofitController INSTANCE = new RetrofitController();

    private Retrofit mRetrofit;

    public static RetrofitController getInstance() {
        return INSTANCE;
    }

    /**
     * synchronized so that concurrent callers neither build two instances nor see the field half
     * set.
     */
    public synchronized Retrofit getRetrofit() {
        try {
            String baseUrl = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(KEY_SERVER_BASE_URL);
            if (StringUtils.isEmpty(baseUrl)) {
                LogUtils.e(TAG, "RetrofitController 没有配置 " + KEY_SERVER_BASE_URL);
                return null;
            }
            // Retrofit needs a base URL ending in "/" to resolve relative paths such as "gdpr", so
            // a configured value x becomes x/.
            if (!baseUrl.endsWith("/")) {
                baseUrl = baseUrl + "/";
            }
            // A new instance is built only when none exists or the configured URL no longer
            // matches the cached one, so a URL changed at runtime takes effect on the next call.
            if (mRetrofit == null || !mRetrofit.baseUrl().toString().equals(baseUrl)) {
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(10, TimeUnit.SECONDS)
                        .build();
                mRetrofit = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
            }
            return mRetrofit;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}

/*
 * Fetches the parameters on a new thread from umeng/online_config under the server_base_url config
 * value, and stores the body in the umeng_online_config preferences only if it parses as JSON. Any
 * failure is only logged. getConfigParamsJson reads that stored copy back, or gives null when none
 * is stored.
 */
package com.umeng.onlineconfig;

import android.content.Context;
import android.util.Log;

import com.jp.commonsdk.base.net.RetrofitController;
import com.jp.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.umeng.commonsdk.UMConfigure;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Small working replacement for Umeng's online parameters (not served). updateOnlineConfig
 * fetches the app's parameters, in the background, from the stub server's umeng/online_config
 * endpoint under the config's server_base_url, and keeps the JSON in the app's preferences;
 * getConfigParamsJson answers from what was kept.
 */
public class OnlineConfigAgent {
    public static final String TAG = "OnlineConfigAgent";
    private static final String SP_NAME = "umeng_online_config";
    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();

    public static OnlineConfigAgent getInstance() {
        return INSTANCE;
    }

    public void updateOnlineConfig(Context context) {
        final Context appContext = context.getApplicationContext();
        new Thread(() -> {
            try {
                String base = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(RetrofitController.KEY_SERVER_BASE_URL);
                if (!base.endsWith("/")) {
                    base = base + "/";
                }
                String appKey = UMConfigure.appKey == null ? "" : UMConfigure.appKey;
                URL url = new URL(base + "umeng/online_config?appkey=" + URLEncoder.encode(appKey, "UTF-8"));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    String json = out.toString("UTF-8");
                    new JSONObject(json);
                    appContext.getSharedPreferences(SP_NAME, 0).edit().putString("params", json).commit();
                    Log.i(TAG, "updateOnlineConfig " + json);
                } finally {
                    connection.disconnect();
                }
            } catch (Throwable e) {
                Log.e(TAG, "updateOnlineConfig failed " + e);
            }
        }, "umeng-online-config").start();
    }

    public JSONObject getConfigParamsJson(Context context) {
        try {
            String json = context.getApplicationContext().getSharedPreferences(SP_NAME, 0).getString("params", null);
            return json == null ? null : new JSONObject(json);
        } catch (Throwable e) {
            return null;
        }
    }
}

package com.bytedance.applog;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Small working replacement for ByteDance's AppLog (Finder) analytics SDK, which is not served.
 * It keeps what it is given where a test can read it: the header info, the user profile and each
 * event (name and parameters as JSON), and logs them under the tag "AppLog". Nothing is uploaded.
 */
public class AppLog {
    public static final String TAG = "AppLog";
    public static final List<String[]> events = new ArrayList<>();
    public static final Map<String, Object> headerInfo = new HashMap<>();
    public static final JSONObject profile = new JSONObject();
    private static final List<IDataObserver> observers = new ArrayList<>();
    private static InitConfig initConfig;
    private static String ssid = "";

    /**
     * Does nothing here; the real AppLog uses it to turn encryption and compression of uploaded
     * data on or off.
     */
    public static void setEncryptAndCompress(boolean enable) {
    }

    public static void addDataObserver(IDataObserver observer) {
        observers.add(observer);
    }

    public static void init(Context context, InitConfig config) {
        initConfig = config;
        // The ssid is a random hex string made here and the device and install ids are empty,
        // whereas the real SDK gets these ids from its servers.
        ssid = Long.toHexString(Double.doubleToLongBits(Math.random()));
        Log.i(TAG, "init appId:" + config.getAid() + " channel:" + config.getChannel());
        for (IDataObserver observer : observers) {
            observer.onIdLoaded("", "", ssid);
        }
    }

    public static String getSsid() {
        return ssid;
    }

    public static void setHeaderInfo(HashMap<String, Object> info) {
        headerInfo.putAll(info);
        Log.i(TAG, "setHeaderInfo " + info);
    }

    public static void profileSet(JSONObject jsonObject) {
        try {
            for (java.util.Iterator<String> keys = jsonObject.keys(); keys.hasNext(); ) {
                String key = keys.next();
                profile.put(key, jsonObject.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, "profileSet " + jsonObject);
    }

    public static void onEventV3(String event) {
        onEventV3(event, new JSONObject());
    }

    public static void onEventV3(String event, Bundle params) {
        JSONObject jsonObject = new JSONObject();
        try {
            for (String key : params.keySet()) {
                jsonObject.put(key, params.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        onEventV3(event, jsonObject);
    }

    public static void onEventV3(String event, JSONObject params) {
        synchronized (events) {
            events.add(new String[]{event, String.valueOf(params)});
        }
        Log.i(TAG, "onEventV3 " + event + " " + params);
    }
}

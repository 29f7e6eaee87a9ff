package com.talnenix.unityumengbridge;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class UmengManager {
    private static final String TAG = "UmengManager";

    public static void uMenginitOnlineParams(Context context){
        try {
            Log.e(TAG,"uMenginitOnlineParams start");
            OnlineConfigAgent.getInstance().updateOnlineConfig(context);
            Log.e(TAG,"uMengGetConfigParamsJson end");
        } catch (Throwable e){
            e.printStackTrace();
        }
    }

    public static String uMengGetConfigParamsJson(Context context, String config) {
        String configParams = "";
        try {
            Log.e(TAG,"uMengGetConfigParamsJson config:" + config);
            JSONObject json = OnlineConfigAgent.getInstance().getConfigParamsJson(context);
            if (json != null) {
                Log.e(TAG,"uMengGetConfigParamsJson json is null value:");
                configParams = json.getString(config);
            }
            Log.e(TAG,"uMengGetConfigParamsJson value:" + configParams);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return configParams;
    }

    public static void uMengEventWithLabel(Context context, String eventID, String label){
        try {
            Log.e(TAG,"uMengEventWithLabel eventName:" + eventID + "  label:" + label);
            MobclickAgent.onEvent(context,eventID,label);
        } catch (Throwable e){
            e.printStackTrace();
        }
    }

    public static void uMengEventWithAttributes(Context context, String eventID, String jsonStr){
        try {
            Log.e(TAG,"uMengEventWithAttributes eventName:" + eventID + "  json:" + jsonStr);
            JSONObject json = new JSONObject(jsonStr);
            Map<String, String> map = new HashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String attribute = json.getString(key);
                map.put(key, attribute);
            }

            MobclickAgent.onEvent(context, eventID,map);
        } catch (Throwable e){
            e.printStackTrace();
        }
    }
}

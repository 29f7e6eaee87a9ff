package com.talnenix.unityumengbridge;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class UnityUmengBridge {

    public static final String UNITY_CLASS_NAME_UMENG_BIRDGE = "TalneNixUmengBridge";
    public static final String UNITY_METHOD_NAME_UMENG_BIRDGE = "reveiveUmengCofigVaule";

    private static final String TAG = "UnityUmengBridge";

    public UnityUmengBridge(){

    }

    //初始化config
    public void uMenginitOnlineConfig(){
        try {
            Log.e(TAG,"UnityUmengBridge uMenginitOnlineConfig init");
            UmengManager.uMenginitOnlineParams(getActivity());
        } catch (Throwable e){
            e.printStackTrace();
        }
    }

    public String uMengGetParamJson(String config){
        String params = "";
        try {
            Log.e(TAG,"UnityUmengBridge uMengGetParamJson config:"+ config);
            params = UmengManager.uMengGetConfigParamsJson(getActivity(),config);
            Log.e(TAG,"UnityUmengBridge uMengGetParamJson params:"+ params);
         } catch (Throwable e){
            e.printStackTrace();
        }

        return params;
    }

    public void uMengEventWithLabel(String eventName,String label){
        try {
            Log.e(TAG,"UnityUmengBridge umengOnEvent eventName:" + eventName + "  label:" + label);
            UmengManager.uMengEventWithLabel(getActivity(),eventName,label);
        } catch (Throwable e){
            e.printStackTrace();
        }
    }

    /*****************************************************************************************
     * 通用投放数据记录
     ****************************************************************************************/
    public void uMengEventWithAttributes(String eventID,String jsonStr){
        try {
            Log.e(TAG,"UnityUmengBridge umengOnEvents eventName:" + eventID + "  json:" + jsonStr);
            UmengManager.uMengEventWithAttributes(getActivity(),eventID,jsonStr);
        } catch (Throwable e){
            e.printStackTrace();
        }
    }

    //获取unity提供的activity
    public Activity getActivity(){
        try {
            Class.forName("com.unity3d.player.UnityPlayer");
            return UnityPlayer.currentActivity;
        } catch (Throwable e) {
            Log.e("UnityPluginUtils","getActivity not unity");
        }

        return null;
    }

    //call back 给unity
    public static void sendMessageToUnity(String gameObject, String methodName, String message) {
        try {
            Class.forName("com.unity3d.player.UnityPlayer");
            Log.e(TAG, "sendMessageToUnity" + gameObject + "\n" + methodName + "\n" + message);
            UnityPlayer.UnitySendMessage(gameObject, methodName, message);
        } catch (Throwable e) {
            Log.e("UnityPluginUtils", "sendMessageToGame" + gameObject + "\n" + methodName + "\n" + message);
        }
    }
}

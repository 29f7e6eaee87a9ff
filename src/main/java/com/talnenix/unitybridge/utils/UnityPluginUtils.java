package com.talnenix.unitybridge.utils;

import android.app.Activity;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.jp.commonsdk.base.utils.LogUtils;
import com.unity3d.player.UnityPlayer;

import java.nio.charset.Charset;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPluginUtils {

    public static final String METHOD_STATE_SUCCESSED = "Success";
    public static final String METHOD_STATE_FAILED = "Failed";
    public static final String METHOD_STATE_ERROR = "Error";

    public static final String UNITY_CALL_BACK_CLASS_NAME_AD = "TalneNixAdverManager";
    public static final String UNITY_CALL_BACK_CLASS_NAME_EXIT = "LoginManager";
    public static final String NITY_CALL_BACK_CLASS_NAME_LOGIN = "TalneNixCurrentcyManager";

    private static String TAG = "UnityPluginUtils";

    public static Activity getActivity() {
        try {
            Class.forName("com.unity3d.player.UnityPlayer");
            return UnityPlayer.currentActivity;
        } catch (Throwable e) {
            Log.e("UnityPluginUtils", "getActivity not unity");
        }

        return null;

    }

    public static String boundToString(Bundle bundle) {
        JSONObject json = new JSONObject();
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            try {
                json.put(key, bundle.get(key));
            } catch (JSONException e) {

            }
        }
        return json.toString();
    }

    public static void sendMessageToUnity(String gameObject,
                                          String methodName, String message) {
        try {
            Class.forName("com.unity3d.player.UnityPlayer");
            Log.e(TAG, "sendMessageToUnity" + gameObject + "\n" + methodName + "\n" + message);
            UnityPlayer.UnitySendMessage(gameObject, methodName,
                    message);
        } catch (Throwable e) {
            Log.e("UnityPluginUtils", "sendMessageToGame" + gameObject + "\n" + methodName + "\n" + message);
        }
    }

    public static String encryptData(String key, String data) {
        //CBC密钥模式
        LogUtils.e(TAG, "encrypt data=" + data);
        byte[] keyData = key.getBytes(Charset.forName("UTF-8"));
        IvParameterSpec ivParameterSpec = new IvParameterSpec(keyData);
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyData, "AES");
        String result = "";
        try {
            //PKCS5Padding与PKCS7Padding是等效的
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            //加密模式
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
            result = Base64.encodeToString(cipher.doFinal(data.getBytes(Charset.forName("UTF-8"))), Base64.NO_WRAP);
            LogUtils.e(TAG, "encrypt result:" + result);
        } catch (Exception e) {
            LogUtils.e(TAG, "encrypt failed:");
            e.printStackTrace();
        }
        return result;
    }

}

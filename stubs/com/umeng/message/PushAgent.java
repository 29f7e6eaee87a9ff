package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

import java.security.MessageDigest;

/**
 * Small working replacement for Umeng push (not served; there is no push server here). register
 * answers with a device token made from the app key and the package, and keeps the message and
 * click handlers the app sets so that a message can be handed to them.
 */
public class PushAgent {
    public static final String TAG = "PushAgent";
    private static PushAgent instance;
    private final Context context;
    private String resourcePackageName;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setResourcePackageName(String packageName) {
        resourcePackageName = packageName;
    }

    public void register(final IUmengRegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                byte[] hash = digest.digest((UMConfigure.appKey + "|" + context.getPackageName()).getBytes("UTF-8"));
                StringBuilder token = new StringBuilder();
                for (int i = 0; i < 22; i++) {
                    token.append(String.format("%02x", hash[i]));
                }
                Log.i(TAG, "register deviceToken:" + token);
                callback.onSuccess(token.toString());
            } catch (Exception e) {
                callback.onFailure("-1", e.toString());
            }
        });
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }
}

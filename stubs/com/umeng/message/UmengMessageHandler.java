package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Stand-in part of Umeng push (see PushAgent.java): builds the notification of a message.
 */
public class UmengMessageHandler {
    public Notification getNotification(Context context, UMessage msg) {
        return null;
    }
}

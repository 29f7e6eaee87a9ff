package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/**
 * Small working replacement for Umeng's common SDK (not served): init keeps the app key and
 * channel that the other Umeng stand-ins use, and logs them under the tag "UMConfigure".
 */
public class UMConfigure {
    public static final String TAG = "UMConfigure";
    public static final int DEVICE_TYPE_PHONE = 1;
    public static String appKey;
    public static String channel;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appkey;
        UMConfigure.channel = channel;
        Log.i(TAG, "init appkey:" + appkey + " channel:" + channel + " deviceType:" + deviceType);
    }

    public static void setLogEnabled(boolean enabled) {
    }
}

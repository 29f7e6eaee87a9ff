package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Small working replacement for Umeng analytics (not served). It keeps each custom event (id
 * and its attributes; a label is the attribute "label") in {@link #events}, and logs events and
 * pages under the tag "MobclickAgent". Nothing is uploaded.
 */
public class MobclickAgent {
    public static final String TAG = "MobclickAgent";
    public static final List<Object[]> events = new ArrayList<>();

    public static void onEvent(Context context, String eventId, String label) {
        Map<String, String> map = new HashMap<>();
        map.put("label", label);
        onEvent(context, eventId, map);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        synchronized (events) {
            events.add(new Object[]{eventId, new HashMap<>(map)});
        }
        Log.i(TAG, "onEvent " + eventId + " " + map);
    }

    public static void onPageStart(String page) {
        Log.i(TAG, "onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        Log.i(TAG, "onPageEnd " + page);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void openActivityDurationTrack(boolean open) {
    }
}

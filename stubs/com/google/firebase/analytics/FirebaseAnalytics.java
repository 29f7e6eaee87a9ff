package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Small working replacement for Firebase Analytics (Google's SDK needs Play services): it keeps
 * each logged event (name and parameters) in {@link #events} and each user property, and logs
 * them under the tag "FirebaseAnalytics". Nothing is uploaded.
 */
public class FirebaseAnalytics {
    public static final String TAG = "FirebaseAnalytics";
    public static final List<Object[]> events = new ArrayList<>();
    public static final Map<String, String> userProperties = new HashMap<>();
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        synchronized (events) {
            events.add(new Object[]{name, params == null ? new Bundle() : new Bundle(params)});
        }
        Log.i(TAG, "logEvent " + name + " " + params);
    }

    public void setUserProperty(String name, String value) {
        userProperties.put(name, value);
        Log.i(TAG, "setUserProperty " + name + "=" + value);
    }
}

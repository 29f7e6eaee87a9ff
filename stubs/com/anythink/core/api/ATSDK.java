package com.anythink.core.api;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the TopOn/AnyThink ad mediation SDK (an ad network is not rebuilt). Every ad
 * object in com.anythink serves a placeholder ad for a non-empty placement id and fires the
 * callbacks a real ad would (see {@link Placeholder}). ATSDK keeps what init and the GDPR calls
 * receive where a test can read it. EU traffic follows the device locale's country; the consent
 * ask is a dialog with two buttons.
 */
public class ATSDK {
    public static final String TAG = "ATSDK";
    public static final int PERSONALIZED = 0;
    public static final int NONPERSONALIZED = 1;

    private static final List<String> EU_COUNTRIES = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE",
            "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI",
            "ES", "SE", "IS", "LI", "NO", "GB", "CH");

    public static String appId;
    public static String appKey;
    public static boolean networkLogDebug;
    public static final Map<String, Object> customMap = new HashMap<>();
    public static Integer gdprUploadDataLevel;

    public static void init(Context context, String appId, String appKey) {
        ATSDK.appId = appId;
        ATSDK.appKey = appKey;
        Log.i(TAG, "init appId:" + appId + " appKey:" + appKey);
    }

    public static void initCustomMap(Map<String, Object> map) {
        customMap.clear();
        if (map != null) {
            customMap.putAll(map);
        }
        Log.i(TAG, "initCustomMap " + map);
    }

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }

    public static String getSDKVersionName() {
        return "stand-in";
    }

    public static boolean isEUTraffic(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return EU_COUNTRIES.contains(locale.getCountry().toUpperCase(Locale.ROOT));
    }

    public static void setGDPRUploadDataLevel(Context context, int level) {
        gdprUploadDataLevel = level;
        Log.i(TAG, "setGDPRUploadDataLevel " + level);
    }

    public static void showGdprAuth(Context context, final ATGDPRAuthCallback callback) {
        try {
            new AlertDialog.Builder(context)
                    .setTitle("Personalised ads")
                    .setMessage("Allow this app's ad partners to use your data to show personalised ads?")
                    .setCancelable(false)
                    .setPositiveButton("Agree", (dialog, which) -> callback.onAuthResult(PERSONALIZED))
                    .setNegativeButton("Refuse", (dialog, which) -> callback.onAuthResult(NONPERSONALIZED))
                    .show();
        } catch (Throwable e) {
            callback.onPageLoadFail();
        }
    }
}

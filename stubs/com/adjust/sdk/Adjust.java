package com.adjust.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Adjust attribution SDK (not served). It keeps every tracked event (token,
 * revenue, currency) in {@link #trackedEvents} and every opened deep link in {@link #openedUrls},
 * and logs them under the tag "Adjust". Without a network there is no referrer, so after the first
 * session starts (the first onResume after onCreate) it reports an organic attribution, as Adjust
 * does for such an install.
 */
public class Adjust {
    public static final String TAG = "Adjust";
    public static final List<AdjustEvent> trackedEvents = new ArrayList<>();
    public static final List<Uri> openedUrls = new ArrayList<>();
    private static AdjustConfig config;
    private static boolean attributionSent;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        attributionSent = false;
        Log.i(TAG, "onCreate appToken:" + adjustConfig.appToken + " environment:" + adjustConfig.environment);
    }

    public static void onResume() {
        if (config == null || attributionSent) {
            return;
        }
        attributionSent = true;
        final AdjustConfig current = config;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (current.onSessionTrackingSucceededListener != null) {
                current.onSessionTrackingSucceededListener.onFinishedSessionTrackingSucceeded(new AdjustSessionSuccess());
            }
            if (current.onAttributionChangedListener != null) {
                AdjustAttribution attribution = new AdjustAttribution();
                attribution.trackerToken = current.appToken;
                attribution.trackerName = "Organic";
                attribution.network = "Organic";
                attribution.adid = Long.toHexString(Double.doubleToLongBits(Math.random()));
                current.onAttributionChangedListener.onAttributionChanged(attribution);
            }
        });
    }

    public static void onPause() {
    }

    public static void trackEvent(AdjustEvent event) {
        trackedEvents.add(event);
        Log.i(TAG, "trackEvent token:" + event.eventToken + " revenue:" + event.revenue + " currency:" + event.currency);
        if (config != null && config.onEventTrackingSucceededListener != null) {
            config.onEventTrackingSucceededListener.onFinishedEventTrackingSucceeded(new AdjustEventSuccess());
        }
    }

    public static void appWillOpenUrl(Uri url, Context context) {
        openedUrls.add(url);
        Log.i(TAG, "appWillOpenUrl " + url);
    }
}

package com.anythink.core.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * What the TopOn/AnyThink stand-in shows for an ad: a solid block with "AD" (tag
 * {@link #TAG_AD}; tapping it is a click) and, where the ad can be closed, a close control (tag
 * {@link #TAG_CLOSE}). Callbacks of loads come on the main thread, as the SDK gives them.
 */
public class Placeholder {
    public static final String TAG_AD = "anythink_ad";
    public static final String TAG_CLOSE = "anythink_ad_close";
    public static final double ECPM = 12.5;
    public static final String CURRENCY = "USD";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static AdError noFill(String placementId) {
        return new AdError("4001", "no placement id, no fill: " + placementId);
    }

    /** The "AD" block; click runs when it is tapped. */
    public static FrameLayout adView(Context context, int color, Runnable click) {
        FrameLayout ad = new FrameLayout(context);
        ad.setTag(TAG_AD);
        ad.setBackgroundColor(color);
        TextView label = new TextView(context);
        label.setText("AD");
        label.setTextColor(Color.WHITE);
        label.setTextSize(24);
        ad.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ad.setOnClickListener(v -> click.run());
        return ad;
    }

    /** Adds a close control ("X" or the given text) to the top right of ad. */
    public static TextView addClose(ViewGroup ad, String text, Runnable close) {
        TextView closeView = new TextView(ad.getContext());
        closeView.setTag(TAG_CLOSE);
        closeView.setText(text);
        closeView.setTextColor(Color.WHITE);
        closeView.setBackgroundColor(Color.BLACK);
        closeView.setPadding(24, 12, 24, 12);
        closeView.setOnClickListener(v -> close.run());
        ad.addView(closeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return closeView;
    }

    /** A full-screen ad over the activity's window. */
    public static FrameLayout showFullScreen(Activity activity, int color, Runnable click) {
        FrameLayout ad = adView(activity, color, click);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(ad,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return ad;
    }

    public static void remove(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}

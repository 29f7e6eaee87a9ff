package com.anythink.nativead.splash.api;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.Placeholder;

import java.util.Map;

/**
 * Stand-in part of TopOn/AnyThink (see com.anythink.core.api.ATSDK): the native "pin" splash.
 * It loads at once and shows the placeholder in the container, ticks each second for tickTime,
 * then reports time over; the skip control (the given view, or its own) reports a skip.
 */
public class ATNativeSplash {

    /**
     * localExtra and fetchDelay are ignored, and any non-empty placement id is shown with no
     * request, while the real SDK requests an ad and may get none.
     */
    public ATNativeSplash(Activity activity, final ViewGroup container, View skipView, final String placementId,
                          Map<String, Object> localExtra, long fetchDelay, final long tickTime,
                          final ATNativeSplashListener listener) {
        Placeholder.post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                listener.onNoAdError(Placeholder.noFill(placementId).getFullErrorInfo());
                return;
            }
            listener.onAdLoaded();
            final ATAdInfo info = new ATAdInfo(placementId, "Native");
            final boolean[] over = new boolean[1];
            FrameLayout ad = Placeholder.adView(activity, Color.rgb(220, 60, 60), () -> listener.onAdClick(info));
            Runnable skip = () -> {
                if (!over[0]) {
                    over[0] = true;
                    listener.onAdSkip();
                }
            };
            final TextView ownSkip = skipView == null ? Placeholder.addClose(ad, "Skip", skip) : null;
            if (skipView != null) {
                skipView.setOnClickListener(v -> skip.run());
            }
            container.removeAllViews();
            container.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdShow(info);
            for (long left = tickTime; left >= 0; left -= 1000) {
                final long millisLeft = left;
                Placeholder.postDelayed(() -> {
                    if (over[0]) {
                        return;
                    }
                    if (millisLeft > 0) {
                        if (ownSkip != null) {
                            ownSkip.setText("Skip " + millisLeft / 1000);
                        }
                        listener.onAdTick(millisLeft);
                    } else {
                        over[0] = true;
                        listener.onAdTimeOver();
                    }
                }, tickTime - left);
            }
        });
    }
}

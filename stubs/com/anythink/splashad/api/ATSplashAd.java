package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.Placeholder;

import java.util.Map;

/**
 * Stand-in part of TopOn/AnyThink (see com.anythink.core.api.ATSDK): the placeholder splash.
 * Shown in its container, it counts down {@link #SHOW_MILLIS} a second at a time and is then
 * dismissed; "Skip" dismisses it at once; tap → click. The current API loads on loadAd and shows
 * on show; the older constructor loads and shows into the container it is given.
 */
public class ATSplashAd {
    public static final long SHOW_MILLIS = 5000;
    private final String placementId;
    private final ATSplashAdListener listener;
    private boolean ready;
    private boolean legacy;

    /**
     * fetchAdTimeout and defaultAdSourceConfig are ignored here, so a load never times out,
     * onAdLoaded always gets false and onAdLoadTimeout is never called, while the real SDK reports
     * a timeout once fetchAdTimeout passes.
     */
    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int fetchAdTimeout, String defaultAdSourceConfig) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public ATSplashAd(final Activity activity, final ViewGroup container, String placementId,
                      ATMediationRequestInfo requestInfo, ATSplashAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
        this.legacy = true;
        Placeholder.post(() -> {
            if (load()) {
                show(activity, container);
            }
        });
    }

    /**
     * The extras are dropped in this stub, unlike the real SDK, which keeps them for the next
     * request.
     */
    public void setLocalExtra(Map<String, Object> extra) {
    }

    public boolean isAdReady() {
        return ready;
    }

    public void loadAd() {
        Placeholder.post(this::load);
    }

    private boolean load() {
        if (placementId == null || placementId.isEmpty()) {
            listener.onNoAdError(Placeholder.noFill(placementId));
            return false;
        }
        ready = true;
        if (legacy) {
            listener.onAdLoaded();
        } else {
            listener.onAdLoaded(false);
        }
        return true;
    }

    public void show(Activity activity, ViewGroup container) {
        if (!ready) {
            return;
        }
        ready = false;
        final ATAdInfo info = new ATAdInfo(placementId, "Splash");
        final boolean[] dismissed = new boolean[1];
        final FrameLayout ad = Placeholder.adView(activity, Color.rgb(220, 60, 60), () -> listener.onAdClick(info));
        final TextView skip = Placeholder.addClose(ad, "Skip", () -> dismiss(ad, info, dismissed, ATSplashAdExtraInfo.DISMISS_TYPE_SKIP));
        container.removeAllViews();
        container.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow(info);
        for (long left = SHOW_MILLIS; left >= 0; left -= 1000) {
            final long millisLeft = left;
            Placeholder.postDelayed(() -> {
                if (dismissed[0]) {
                    return;
                }
                if (millisLeft > 0) {
                    skip.setText("Skip " + millisLeft / 1000);
                    if (legacy) {
                        listener.onAdTick(millisLeft);
                    }
                } else {
                    dismiss(ad, info, dismissed, ATSplashAdExtraInfo.DISMISS_TYPE_TIMEOVER);
                }
            }, SHOW_MILLIS - left);
        }
    }

    private void dismiss(FrameLayout ad, ATAdInfo info, boolean[] dismissed, int type) {
        if (dismissed[0]) {
            return;
        }
        dismissed[0] = true;
        Placeholder.remove(ad);
        if (legacy) {
            listener.onAdDismiss(info);
        } else {
            listener.onAdDismiss(info, new ATSplashAdExtraInfo(type));
        }
    }
}

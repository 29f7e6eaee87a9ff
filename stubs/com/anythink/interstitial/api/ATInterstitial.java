package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.Placeholder;

/**
 * Stand-in part of TopOn/AnyThink (see com.anythink.core.api.ATSDK): load → loaded; show → the
 * full-screen placeholder and onInterstitialAdShow; tap → click; close → close.
 */
public class ATInterstitial {
    private final String placementId;
    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * Any non-empty placement id loads without a request; the real SDK fetches an ad over the
     * network and can report no fill.
     */
    public void load() {
        Placeholder.post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                listener.onInterstitialAdLoadFail(Placeholder.noFill(placementId));
                return;
            }
            ready = true;
            listener.onInterstitialAdLoaded();
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        final ATAdInfo info = new ATAdInfo(placementId, "Interstitial");
        final FrameLayout[] ad = new FrameLayout[1];
        ad[0] = Placeholder.showFullScreen(activity, Color.rgb(30, 110, 200), () -> listener.onInterstitialAdClicked(info));
        Placeholder.addClose(ad[0], "X", () -> {
            Placeholder.remove(ad[0]);
            listener.onInterstitialAdClose(info);
        });
        listener.onInterstitialAdShow(info);
    }
}

package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.Placeholder;

/**
 * Stand-in part of TopOn/AnyThink (see com.anythink.core.api.ATSDK): show → the full-screen
 * placeholder and play start; the "video" plays for {@link #PLAY_MILLIS}, then the reward and
 * play end; close → close. Closed before the end, there is no reward.
 */
public class ATRewardVideoAd {
    public static final long PLAY_MILLIS = 3000;
    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    /**
     * Any non-empty placement id loads without a request; the real SDK fetches over the network
     * and can fail with no fill.
     */
    public void load() {
        Placeholder.post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                listener.onRewardedVideoAdFailed(Placeholder.noFill(placementId));
                return;
            }
            ready = true;
            listener.onRewardedVideoAdLoaded();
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
        final ATAdInfo info = new ATAdInfo(placementId, "RewardedVideo");
        final boolean[] closed = new boolean[1];
        final FrameLayout[] ad = new FrameLayout[1];
        ad[0] = Placeholder.showFullScreen(activity, Color.rgb(130, 40, 160), () -> listener.onRewardedVideoAdPlayClicked(info));
        Placeholder.addClose(ad[0], "X", () -> {
            closed[0] = true;
            Placeholder.remove(ad[0]);
            listener.onRewardedVideoAdClosed(info);
        });
        listener.onRewardedVideoAdPlayStart(info);
        Placeholder.postDelayed(() -> {
            if (!closed[0]) {
                listener.onReward(info);
                listener.onRewardedVideoAdPlayEnd(info);
            }
        }, PLAY_MILLIS);
    }
}

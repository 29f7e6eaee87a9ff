package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.Placeholder;

/**
 * Stand-in part of TopOn/AnyThink (see com.anythink.core.api.ATSDK): loadAd renders the
 * placeholder into this view and reports loaded; the first time the loaded banner is visible it
 * reports the show; tap → click; close → close.
 */
public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerListener listener;
    private ATAdInfo loadedInfo;
    private boolean shown;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    /**
     * loadAd here fetches nothing: it posts a local placeholder into this view and reports loaded
     * on the main thread, whereas TopOn requests a banner from its servers.
     */
    public void loadAd() {
        Placeholder.post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                listener.onBannerFailed(Placeholder.noFill(placementId));
                return;
            }
            final ATAdInfo info = new ATAdInfo(placementId, "Banner");
            removeAllViews();
            FrameLayout ad = Placeholder.adView(getContext(), Color.rgb(0, 140, 90), () -> listener.onBannerClicked(info));
            Placeholder.addClose(ad, "X", () -> listener.onBannerClose(info));
            addView(ad, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            loadedInfo = info;
            shown = false;
            listener.onBannerLoaded();
            reportShowIfVisible();
        });
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        reportShowIfVisible();
    }

    private void reportShowIfVisible() {
        if (loadedInfo != null && !shown && getVisibility() == VISIBLE && listener != null) {
            shown = true;
            listener.onBannerShow(loadedInfo);
        }
    }
}

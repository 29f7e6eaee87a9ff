package com.anythink.nativead.api;

import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.Placeholder;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

/**
 * Stand-in part of TopOn/AnyThink (see com.anythink.core.api.ATSDK): one loaded native ad.
 * renderAdContainer puts the app's self-render view (or, without one, the media view) into the
 * container; prepare binds clicks and close, and the impression is reported once the container
 * is on screen.
 */
public class NativeAd {
    private final CustomNativeAd material;
    private final ATAdInfo info;
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;
    private boolean impressed;
    private boolean destroyed;

    NativeAd(CustomNativeAd material, String placementId) {
        this.material = material;
        this.info = new ATAdInfo(placementId, "Native");
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        dislikeListener = listener;
    }

    public boolean isNativeExpress() {
        return material.isNativeExpress();
    }

    public ATNativeMaterial getAdMaterial() {
        return material;
    }

    public void renderAdContainer(ATNativeAdView container, View selfRenderView) {
        container.removeAllViews();
        View content = selfRenderView != null ? selfRenderView : material.getAdMediaView(container);
        Placeholder.remove(content);
        container.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void prepare(final ATNativeAdView container, ATNativePrepareInfo prepareInfo) {
        View.OnClickListener click = v -> {
            if (eventListener != null && !destroyed) {
                eventListener.onAdClicked(container, info);
            }
        };
        if (prepareInfo != null && prepareInfo.getClickViewList() != null) {
            for (View view : prepareInfo.getClickViewList()) {
                view.setOnClickListener(click);
            }
        } else {
            container.setOnClickListener(click);
        }
        if (prepareInfo != null && prepareInfo.getCloseView() != null) {
            prepareInfo.getCloseView().setOnClickListener(v -> {
                if (dislikeListener != null) {
                    dislikeListener.onAdCloseButtonClick(container, info);
                }
            });
        }
        if (container.isAttachedToWindow()) {
            Placeholder.post(() -> impression(container));
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    container.removeOnAttachStateChangeListener(this);
                    Placeholder.post(() -> impression(container));
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private void impression(ATNativeAdView container) {
        if (!impressed && !destroyed && eventListener != null) {
            impressed = true;
            eventListener.onAdImpressed(container, info);
        }
    }

    /**
     * Only sets a flag that stops later click and impression callbacks; the real destory also
     * frees the ad's resources.
     */
    public void destory() {
        destroyed = true;
    }
}

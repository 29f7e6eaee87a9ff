package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.Placeholder;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in part of TopOn/AnyThink (see com.anythink.core.api.ATSDK): makeAdRequest loads one
 * placeholder native ad; getNativeAd hands it out once, as the SDK's cache does. The local extras
 * of every request are kept in {@link #requestedExtras}.
 */
public class ATNative {
    public static final List<Map<String, Object>> requestedExtras = new ArrayList<>();
    private final Context context;
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private final Map<String, Object> localExtra = new HashMap<>();
    private NativeAd cached;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {
        localExtra.clear();
        localExtra.putAll(extra);
    }

    /**
     * Any non-empty placement id loads without a request, unlike the real SDK, which fetches over
     * the network and can fail with no fill.
     */
    public void makeAdRequest() {
        requestedExtras.add(new HashMap<>(localExtra));
        Placeholder.post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                listener.onNativeAdLoadFail(Placeholder.noFill(placementId));
                return;
            }
            cached = new NativeAd(new CustomNativeAd(context, placementId), placementId);
            listener.onNativeAdLoaded();
        });
    }

    public NativeAd getNativeAd() {
        NativeAd ad = cached;
        cached = null;
        return ad;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(cached != null);
    }
}

package com.anythink.nativead.unitgroup.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.anythink.core.api.Placeholder;
import com.anythink.nativead.api.ATNativeMaterial;

/**
 * Stand-in part of TopOn/AnyThink (see com.anythink.core.api.ATSDK): the placeholder's content,
 * a title, a text, a button text and the solid "AD" block as its media view.
 */
public class CustomNativeAd implements ATNativeMaterial {
    private final Context context;
    private final String placementId;

    public CustomNativeAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    /**
     * The icon, main image, ad-choice icon and logo are empty, null or zero here, whereas real
     * material carries what the ad network returned.
     */
    public boolean isNativeExpress() {
        return false;
    }

    @Override
    public String getTitle() {
        return "AD " + placementId;
    }

    @Override
    public String getDescriptionText() {
        return "Placeholder ad";
    }

    @Override
    public View getAdIconView() {
        return null;
    }

    @Override
    public String getIconImageUrl() {
        return "";
    }

    @Override
    public String getCallToActionText() {
        return "Open";
    }

    @Override
    public View getAdMediaView(Object... objects) {
        Context viewContext = objects.length > 0 && objects[0] instanceof View ? ((View) objects[0]).getContext() : context;
        return Placeholder.adView(viewContext, Color.rgb(200, 120, 0), () -> { });
    }

    @Override
    public int getMainImageHeight() {
        return 0;
    }

    @Override
    public int getMainImageWidth() {
        return 0;
    }

    @Override
    public String getMainImageUrl() {
        return "";
    }

    @Override
    public String getAdChoiceIconUrl() {
        return "";
    }

    @Override
    public Bitmap getAdLogo() {
        return null;
    }

    @Override
    public String getAdFrom() {
        return "TopOn";
    }
}

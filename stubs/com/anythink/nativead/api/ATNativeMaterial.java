package com.anythink.nativead.api;

import android.graphics.Bitmap;
import android.view.View;

/** Stand-in part of TopOn/AnyThink (see com.anythink.core.api.ATSDK): the content of a native ad. */
public interface ATNativeMaterial {
    String getTitle();

    String getDescriptionText();

    View getAdIconView();

    String getIconImageUrl();

    String getCallToActionText();

    View getAdMediaView(Object... objects);

    int getMainImageHeight();

    int getMainImageWidth();

    String getMainImageUrl();

    String getAdChoiceIconUrl();

    Bitmap getAdLogo();

    String getAdFrom();
}

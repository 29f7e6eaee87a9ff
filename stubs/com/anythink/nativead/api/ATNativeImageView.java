package com.anythink.nativead.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jp.commonsdk.base.utils.ImageLoaderUtils;

/** Stand-in part of TopOn/AnyThink (see com.anythink.core.api.ATSDK): an image loaded from a URL. */
public class ATNativeImageView extends ImageView {
    public ATNativeImageView(Context context) {
        super(context);
    }

    public ATNativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(String url) {
        ImageLoaderUtils.getInstance(getContext()).displayImage(this, url);
    }
}

package com.jp.upsdkplugin.base;

public class ContansKey {
    /** Config key: the native banner's height in dp. */
    public static final String UP_AD_NATIVE_BANNER_HEIGHT = "up_ad_native_banner_height";
}

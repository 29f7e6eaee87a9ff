/*
 * Classifies URLs as APK downloads or app-store links by string and URI checks; each check returns
 * false on empty input or on any exception.
 */
package com.jp.commonsdk.base.utils;

import android.net.Uri;
import android.text.TextUtils;

public class AppStoreUtils {
    public static final String SCHEME_MARKET = "market";
    public static final String HOST_GOOGLE_PLAY = "play.google.com";
    public static final String HOST_ANDROID_MARKET = "market.android.com";


    public static boolean isDownLoadUrl(String url) {
        try {
            // This is a plain substring test, so ".apk" anywhere, including in a query such as
            // "?f=a.apk", counts as a download.
            return !TextUtils.isEmpty(url) && url.contains(".apk");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isAppStoreUrl(String redirectUrl) {
        try {
            return AppStoreUtils.isMarketUrl(redirectUrl) || AppStoreUtils.isGooglePlayUrl(redirectUrl);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isMarketUrl(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                // A URI without a scheme gives a null scheme; the resulting exception is caught
                // and the method returns false.
                return uri.getScheme().equals(SCHEME_MARKET);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isGooglePlayUrl(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                return uri.getHost().equals(HOST_GOOGLE_PLAY) || uri.getHost().equals(HOST_ANDROID_MARKET);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

}

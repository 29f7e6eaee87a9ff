package com.talnenix.urljump;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 应用商店跳转相关的工具类
 */

public class AppStoreUtils {

    public static final String SCHEME_MARKET = "market";
    public static final String HOST_GOOGLE_PLAY = "play.google.com";
    public static final String HOST_ANDROID_MARKET = "market.android.com";

    /**
     * 判断是不是下载链接
     */
    public static boolean isDownLoadUrl(String url) {
        try {
            return !TextUtils.isEmpty(url) && url.contains(".apk");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 判断是不是应用商店跳转
     */
    public static boolean isAppStoreUrl(String url) {
        try {
            return isMarketUrl(url) || isGooglePlayUrl(url);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 判断是不是market 开头的走市场的url
     */
    public static boolean isMarketUrl(String originUrl) {
        boolean isMarket = false;
        try {
            if (!TextUtils.isEmpty(originUrl)) {
                Uri uri = Uri.parse(originUrl);
                isMarket = uri.getScheme().equals(SCHEME_MARKET);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return isMarket;
    }

    /**
     * 判断是不是gp的链接
     */
    public static boolean isGooglePlayUrl(String originUrl) {
        boolean isGooglePlay = false;

        try {
            if (!TextUtils.isEmpty(originUrl)) {
                Uri uri = Uri.parse(originUrl);
                isGooglePlay = uri.getHost().equals(HOST_GOOGLE_PLAY) ||
                        uri.getHost().equals(HOST_ANDROID_MARKET);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return isGooglePlay;
    }
}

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
            return !TextUtils.isEmpty(url) && url.contains(".apk") ? true : false;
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
    public static boolean isMarketUrl(String orginUrl) {
        boolean isMarket = false;
        try {
            if (!TextUtils.isEmpty(orginUrl)) {
                Uri url = Uri.parse(orginUrl);
                isMarket = url.getScheme().equals(SCHEME_MARKET);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return isMarket;
    }

    /**
     * 判断是不是gp的链接
     */
    public static boolean isGooglePlayUrl(String orginUrl) {
        boolean isGooglePlay = false;

        try {
            if (!TextUtils.isEmpty(orginUrl)) {
                Uri url = Uri.parse(orginUrl);
                isGooglePlay = url.getHost().equals(HOST_GOOGLE_PLAY) ||
                        url.getHost().equals(HOST_ANDROID_MARKET);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return isGooglePlay;
    }
}

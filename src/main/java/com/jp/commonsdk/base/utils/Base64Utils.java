package com.jp.commonsdk.base.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The Base64 text encoding of the redeem-code protocol, over UTF-8.
 */
public class Base64Utils {

    public static String encodeToString(String str) {
        return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decodeToString(String str) {
        return new String(Base64.decode(str, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}

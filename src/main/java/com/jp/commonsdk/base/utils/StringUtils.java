/*
 * String helpers that treat null and whitespace-only text as empty and parse longs with 0 as the
 * fallback for any bad input.
 */
package com.jp.commonsdk.base.utils;

import android.text.TextUtils;

public class StringUtils {
    private static final String TAG = "StringUtils";


    /**
     * 判断字符串是否为空 包括null空指针判断
     *
     * @param content 待判断的字符串
     * @return 是否为空
     */
    public static boolean isEmpty(String content) {
        try {
            if (content != null) {
                // Trimming first means "  " counts as empty, as does null.
                return TextUtils.isEmpty(content.trim());
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public static long strParseLong(String countStr) {
        try {
            if (isEmpty(countStr)) {
                return 0;
            }
            // Any parse failure returns 0: "42" gives 42, but " 42" (spaces), "4x" and a value
            // above Long.MAX_VALUE throw and become 0.
            return Long.parseLong(countStr);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }
}

/*
 * String helpers that treat null or whitespace-only text as empty and parse longs with 0 as the
 * fallback.
 */
package com.talnenix.urljump;

import android.text.TextUtils;

public class StringUtils {
    private static final String TAG = "StringUtils";


    public static boolean isEmpty(String str) {
        if (str == null) {
            return true;
        }
        try {
            return TextUtils.isEmpty(str.trim());
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns 0 for null, blank or unparseable input. Only isEmpty trims, so " 12" fails in
     * parseLong and yields 0.
     */
    public static long strParseLong(String str) {
        long l = 0;
        try {
            if (!isEmpty(str)) {
                l = Long.parseLong(str);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return l;
    }
}

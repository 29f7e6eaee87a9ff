package com.jp.commonsdk.base.utils;

import android.content.Context;

/**
 * Looks resources up by name, so modules need no R of the app's package.
 */
public class RR {

    /**
     * The id of res/raw/name, or 0 when there is none.
     */
    public static int raw(Context context, String name) {
        try {
            return context.getResources().getIdentifier(name, "raw", context.getPackageName());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }
}

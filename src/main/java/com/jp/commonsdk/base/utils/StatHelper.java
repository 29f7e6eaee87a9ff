/*
 * Forwards an event key and a JSON array string to a static onEventV3(Context, String, String)
 * method on a plugin class found by reflection. If the class or method is not present, the event
 * is dropped and only a stack trace is printed.
 */
package com.jp.commonsdk.base.utils;

import android.content.Context;

import java.lang.reflect.Method;

public class StatHelper {

    private static final String TAG = "StatHelper";
    public static void finderGlobalOnEventV3(Context context,String eventKey,String eventJsonArrayStr){
        try {
            LogUtils.i(TAG, "onEventV3 eventKey:"+eventKey+" eventJsonArrayStr:"+eventJsonArrayStr);
            Class<?> statClass = Class.forName("com.jp.findergp.FinderPlugin");
            Method method = statClass.getMethod("onEventV3", Context.class, String.class, String.class);
            // The null receiver requires onEventV3 to be static. The class and method are looked
            // up again on every call.
            method.invoke(null, context,eventKey,eventJsonArrayStr);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

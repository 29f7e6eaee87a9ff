/*
 * Thin wrappers around Android SharedPreferences that write and read single values, mostly in the
 * file named by BaseConstans.SP_FILE_NAME. Only setParam and the three-argument getStrValueFromSP
 * accept another file name. Every method swallows failures and falls back to a default (0, 0f, ""
 * or the caller's default), so callers cannot tell a missing key from an error.
 */
package com.jp.commonsdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jp.commonsdk.base.constans.BaseConstans;

/**
 * sp存储工具类
 */
public class SpUtils {

    /**
     *
     * @param context 上下文
     * @param spName sp文件名字
     * @param key sp的key
     * @param value 存入的值
     */
    public static void setParam(Context context,String spName,String key,Object value) {
        // A null value writes nothing and does not touch the file.
        if (value == null) {
            return;
        }
        try {
            // Dispatch is by simple class name. A type outside String, Integer, Boolean, Float and
            // Long, for example Double, puts nothing, and the commit below then saves no change.
            String valueType = value.getClass().getSimpleName();
            // Mode 0 is Context.MODE_PRIVATE; an empty or whitespace-only name falls back to the
            // default file.
            SharedPreferences sp = context.getSharedPreferences(StringUtils.isEmpty(spName)?BaseConstans.SP_FILE_NAME:spName, 0);
            SharedPreferences.Editor editor = sp.edit();
            if ("String".equals(valueType)) {
                editor.putString(key, (String) value);
            } else if ("Integer".equals(valueType)) {
                editor.putInt(key, (Integer) value);
            } else if ("Boolean".equals(valueType)) {
                editor.putBoolean(key, (Boolean) value);
            } else if ("Float".equals(valueType)) {
                editor.putFloat(key, (Float) value);
            } else if ("Long".equals(valueType)) {
                editor.putLong(key, (Long) value);
            }
            // commit writes synchronously on the calling thread, and its boolean result is
            // ignored.
            editor.commit();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * @param context 上下文
     * @param key sp的key
     * @param value 存入的值
     */
    public static void setParam(Context context,String key,Object value) {
        // Equivalent to passing an empty file name, since both resolve to the default file.
        setParam(context,BaseConstans.SP_FILE_NAME,key,value);

    }

    public static long getLongValueFromSP(Context context, String key) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(BaseConstans.SP_FILE_NAME, 0);
            // Reading a key stored under another type throws ClassCastException, which the catch
            // turns into 0.
            return sharedPreferences.getLong(key, 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int getIntValueFromSP(Context context, String key) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(BaseConstans.SP_FILE_NAME, 0);
            return sharedPreferences.getInt(key, 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getStrValueFromSP(Context context, String filename, String key) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(StringUtils.isEmpty(filename)?BaseConstans.SP_FILE_NAME:filename, 0);
            // A missing key and a failed read both yield "", which callers such as the segment
            // code treat as "no value".
            return sharedPreferences.getString(key, "");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getStrValueFromSP(Context context,  String key) {
        return getStrValueFromSP(context, BaseConstans.SP_FILE_NAME, key);
    }
    public static boolean getBooleanValueFromSP(Context context,  String key, boolean defaultValue) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(BaseConstans.SP_FILE_NAME, 0);
            // Both a missing key and a failure return the caller's default, never a fixed false.
            return sharedPreferences.getBoolean(key, defaultValue);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static float getFloatValueFromSP(Context context, String key) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(BaseConstans.SP_FILE_NAME, 0);
            return sharedPreferences.getFloat(key, 0f);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0.0f;
    }

    public static void removeValueFromSP(Context context, String key) {
        try {
            // Same default file as the getters, so this removes keys written by the two-argument
            // setParam.
            SharedPreferences sp = context.getSharedPreferences(BaseConstans.SP_FILE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(key);
            editor.commit();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

/*
 * Typed put and get calls, each forwarded to MMKV's default instance. That instance is fetched on
 * every call rather than stored, so this singleton can exist before MMKV is initialised, as long
 * as it is not used before then.
 */
package com.jp.commonsdk.base.utils;

import com.tencent.mmkv.MMKV;

/**
 * The SDK's key-value store over MMKV's default instance. MMKV must be initialised first
 * (CoreLifeCycleManger.onCreateApplication does it).
 */
public class KVUtils {
    private static final KVUtils INSTANCE = new KVUtils();

    private KVUtils() {
    }

    public static KVUtils get() {
        return INSTANCE;
    }

    private MMKV mmkv() {
        return MMKV.defaultMMKV();
    }

    public void put(String key, long value) {
        mmkv().encode(key, value);
    }

    public void put(String key, int value) {
        mmkv().encode(key, value);
    }

    public void put(String key, boolean value) {
        mmkv().encode(key, value);
    }

    public void put(String key, double value) {
        mmkv().encode(key, value);
    }

    /**
     * A missing key reads as MMKV's default, 0, 0.0 or false; getBoolean with def lets the caller
     * choose the fallback.
     */
    public long getLong(String key) {
        return mmkv().decodeLong(key);
    }

    public int getInt(String key) {
        return mmkv().decodeInt(key);
    }

    public double getDouble(String key) {
        return mmkv().decodeDouble(key);
    }

    public boolean getBoolean(String key) {
        return mmkv().decodeBool(key);
    }

    public boolean getBoolean(String key, boolean def) {
        return mmkv().decodeBool(key, def);
    }
}

/*
 * Keeps the default instance's values as text in a java.util.Properties file, mmkv.default under
 * files/mmkv, which is read once when the instance is made and rewritten whole on each encode,
 * whereas MMKV maps its files into memory and appends to them. Decoding parses that text, so a
 * missing or unparsable key gives the default.
 */
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Stand-in for Tencent MMKV, whose native library cannot load on the JVM. It keeps the default
 * instance's values in a properties file under its root dir (files/mmkv), as text, so a value
 * encoded as an int decodes as a long, as MMKV's varints do.
 */
public class MMKV {
    private static String rootDir;
    private static MMKV defaultInstance;

    private final File file;
    private final Properties values = new Properties();

    private MMKV(File file) {
        this.file = file;
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String initialize(Context context) {
        String dir = context.getFilesDir().getAbsolutePath() + "/mmkv";
        if (!dir.equals(rootDir)) {
            rootDir = dir;
            defaultInstance = null;
        }
        return rootDir;
    }

    public static String getRootDir() {
        return rootDir;
    }

    public static synchronized MMKV defaultMMKV() {
        if (rootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        if (defaultInstance == null) {
            defaultInstance = new MMKV(new File(rootDir, "mmkv.default"));
        }
        return defaultInstance;
    }

    private synchronized boolean put(String key, String value) {
        values.setProperty(key, value);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean encode(String key, long value) {
        return put(key, String.valueOf(value));
    }

    public boolean encode(String key, int value) {
        return put(key, String.valueOf(value));
    }

    public boolean encode(String key, boolean value) {
        return put(key, String.valueOf(value));
    }

    public boolean encode(String key, double value) {
        return put(key, String.valueOf(value));
    }

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public long decodeLong(String key) {
        return decodeLong(key, 0L);
    }

    public long decodeLong(String key, long def) {
        try {
            String value = values.getProperty(key);
            return value == null ? def : (long) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public int decodeInt(String key) {
        return (int) decodeLong(key, 0L);
    }

    public double decodeDouble(String key) {
        try {
            String value = values.getProperty(key);
            return value == null ? 0.0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    public boolean decodeBool(String key) {
        return decodeBool(key, false);
    }

    public boolean decodeBool(String key, boolean def) {
        String value = values.getProperty(key);
        return value == null ? def : Boolean.parseBoolean(value);
    }
}

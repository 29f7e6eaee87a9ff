/*
 * Holds app configuration read from properties files through a lazily created singleton.
 * initProperties must run first: it loads the raw resource named talnenix_games_config into
 * mBasicConfig once, and the get and put methods work on that in-memory copy. A separate assets
 * lookup caches its own Properties from whichever path it is first given.
 */
package com.jp.commonsdk.base.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class TalnenixPropertiesUtils {

    private static TalnenixPropertiesUtils mInstance = null;

    private TalnenixPropertiesUtils() {
    }

    public static TalnenixPropertiesUtils getInstance() {
        if (mInstance == null) {
            mInstance = new TalnenixPropertiesUtils();
        }

        return mInstance;
    }


    public static final String FILE_NAME_PROPERTIES = "talnenix_games_config";

    private Properties mBasicConfig;

    private Properties mBasicConfigAssets;

    private static String TAG = "TalnenixPropertiesUtils";

    public void initProperties(Context context) {
        if (mBasicConfig == null) {
            // The id comes from RR.raw for the fixed name. Only a positive id is loaded; otherwise
            // mBasicConfig stays null and a later call tries again.
            int resID = RR.raw(context, FILE_NAME_PROPERTIES);
            if (resID > 0) {
                mBasicConfig = getPropertiesFromRaw(context, resID);
            }
        }

    }

    /**
     * 获取 talnenix_games_config.properties 中指定 key 的value
     *
     * @param key 属性的key
     * @return 属性的value
     */
    public String getBasicConfigValue(String key) {
        // Returns null when nothing is loaded but "" for a missing key, so callers can tell the
        // two cases apart.
        if (mBasicConfig == null) {
            return null;
        }

        String value = mBasicConfig.getProperty(key);
        if (value == null) {
            value = "";
        }

        return value;
    }


    /**
     * 写入自定义配置参数
     */
    public boolean putBasicConfigValue(String key, String value) {
        if (mBasicConfig == null) {
            return false;
        }
        // Changes only the in-memory Properties; nothing is written back to the resource.
        mBasicConfig.put(key, value);
        return true;
    }


    /**
     * 从raw中读取配置信息
     */
    public static Properties getPropertiesFromRaw(Context context, int resId) {
        Properties props = null;
        InputStream in = null;
        try {
            if (resId > 0) {
                // The Properties object exists before loading, so a read failure returns an empty
                // or partly filled object, while a non-positive id returns null.
                props = new Properties();
                in = context.getResources().openRawResource(resId);
                // Read through a UTF-8 reader, so non-Latin values in the raw file come out
                // intact.
                props.load(new InputStreamReader(in, ENCODING));
                return props;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return props;
    }


    private static final String ENCODING = "UTF-8";


    /**
     * 获取assets目录下的综合配置的参数
     *
     * @param filePath assets中的文件路径
     */
    public String getBasicConfigValueFromAssets(Context context, String filePath, String name) {

        if (mBasicConfigAssets == null) {
            // Only the first path is cached: later calls with another filePath still read the
            // first file. The path must be non-empty, since a null result here makes getProperty
            // throw.
            mBasicConfigAssets = getPropertiesFromAssets(context, filePath);
        }

        String value = mBasicConfigAssets.getProperty(name);

        return value;
    }


    /**
     * 从assets目录下获取配置文件
     */

    public static Properties getPropertiesFromAssets(Context context, String path) {
        InputStream in = null;
        Properties props = null;
        try {
            if (!TextUtils.isEmpty(path)) {
                props = new Properties();
                in = context.getAssets().open(path);
                // load(InputStream) decodes as ISO 8859-1, unlike the UTF-8 reader used for raw
                // resources.
                props.load(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return props;
    }


}

/*
 * Parses a JSON object string into a flat HashMap. Only top-level values that org.json returns as
 * Integer, Float, Double or String are kept, and any other value, such as a Long, Boolean, nested
 * object or array, is left out.
 */
package com.jp.commonsdk.base.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class JsonUtils {

    public static Map<String, Object> json2Map(String jsonStr) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Any parse failure is printed and swallowed, so malformed or null input yields an empty
        // map instead of an exception.
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            Iterator<String> it = jsonObj.keys();
            while (it.hasNext()) {
                String key = it.next();
                Object value = jsonObj.get(key);

                if (value instanceof Integer) {
                    map.put(key, value);
                } else if (value instanceof Float) {
                    map.put(key, value);
                } else if (value instanceof Double) {
                    map.put(key, value);
                } else if (value instanceof String) {
                    map.put(key, value);
                }

            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

        return map;
    }


}

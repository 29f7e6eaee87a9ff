/*
 * Produces an upper-case hexadecimal MD5 digest. strToMD5 encodes the string with the platform
 * default charset and passes the bytes to bytesToMD5, which digests them and formats the 16 result
 * bytes through bytesToHex into 32 characters.
 */
package com.jp.commonsdk.base.utils;

import java.security.MessageDigest;

public class MD5Utils {

    /**
     * 字符串转MD5
     */
    public static String strToMD5(String str) {
        try {
            return bytesToMD5(str.getBytes());
        }catch (Throwable e){
            e.printStackTrace();
        }

        // Reached only when the string itself cannot be encoded, for example a null argument;
        // digest failures are already turned into null inside bytesToMD5.
        return "";
    }


    /**
     * bytes 转md5
     */
    public static String bytesToMD5(byte[] btInput) {
        try {
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();

            return bytesToHex(md);
        }catch (Throwable e){
            e.printStackTrace();
        }

        return null;
    }


    /**
     * bytes 转 hex
     */
    public static String bytesToHex(byte[] bytes) {
        try {
            StringBuffer md5str = new StringBuffer();

            for (int i = 0; i < bytes.length; i++) {
                int digital = bytes[i];

                // Java bytes are signed, so adding 256 maps a negative value such as -1 to 255
                // before formatting.
                if (digital < 0) {
                    digital += 256;
                }

                // Values below 16 get a leading zero so that every byte takes two characters: 10
                // becomes "0" + "a", upper-cased to "0A".
                if (digital < 16) {
                    md5str.append("0");
                }

                md5str.append(Integer.toHexString(digital));
            }

            return md5str.toString().toUpperCase();
        }catch (Throwable e){
            e.printStackTrace();
        }

        return "";

    }


}

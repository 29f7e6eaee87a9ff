package com.jp.commonsdk.base.utils;

/**
 * Optional plugins are reached by class name; this tells whether one is in the app.
 */
public class CheckUtils {

    public static boolean checkClassExist(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}

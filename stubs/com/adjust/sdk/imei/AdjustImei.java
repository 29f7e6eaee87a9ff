package com.adjust.sdk.imei;

/*
 * Stand-in for the Adjust SDK (not served): see Adjust.java.
 */
public class AdjustImei {
    public static void readImei() {
    }
}

package com.adjust.sdk.oaid;

/*
 * Stand-in for the Adjust SDK (not served): see Adjust.java.
 */
public class AdjustOaid {
    public static void readOaid() {
    }
}

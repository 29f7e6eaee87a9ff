package com.adjust.sdk;

/*
 * Stand-in for the Adjust SDK (not served): see Adjust.java.
 */
public class AdjustSessionFailure {
}

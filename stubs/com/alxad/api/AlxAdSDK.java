package com.alxad.api;

import android.util.Log;

/**
 * Stand-in for the Alx ad network SDK (an ad network is not rebuilt): it keeps the GDPR consent
 * it is given and logs it under the tag "AlxAdSDK".
 */
public class AlxAdSDK {
    public static final String TAG = "AlxAdSDK";
    public static Boolean subjectToGDPR;
    public static String userConsent;

    public static void setSubjectToGDPR(boolean subject) {
        subjectToGDPR = subject;
        Log.i(TAG, "setSubjectToGDPR " + subject);
    }

    public static void setUserConsent(String consent) {
        userConsent = consent;
        Log.i(TAG, "setUserConsent " + consent);
    }
}

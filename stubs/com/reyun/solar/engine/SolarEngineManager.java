package com.reyun.solar.engine;

import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for the SolarEngine analytics SDK (not served): it logs each ad impression and click
 * it is told about under the tag "SolarEngine".
 */
public class SolarEngineManager {
    public static final String TAG = "SolarEngine";
    private static final SolarEngineManager INSTANCE = new SolarEngineManager();

    public static SolarEngineManager getInstance() {
        return INSTANCE;
    }

    /** An ad impression. */
    public void track(String adNetworkPlatform, String mediationPlatform, int adType, String adNetworkAppID,
                      String adNetworkADID, double ecpm, String currencyType, boolean isRenderSuccess,
                      JSONObject customProperties) {
        Log.i(TAG, "impression " + adNetworkPlatform + " " + mediationPlatform + " type:" + adType
                + " placement:" + adNetworkADID + " ecpm:" + ecpm + " " + currencyType);
    }

    /** An ad click. */
    public void track(String adPlatform, String mediationPlatform, int adType, String adNetworkADID,
                      JSONObject customProperties) {
        Log.i(TAG, "click " + adPlatform + " " + mediationPlatform + " type:" + adType + " placement:" + adNetworkADID);
    }
}

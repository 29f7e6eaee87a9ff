package com.bytedance.applog;

import org.json.JSONObject;

/**
 * Stand-in part of AppLog (see AppLog.java).
 */
public interface IDataObserver {
    void onIdLoaded(String deviceId, String iid, String ssid);

    void onRemoteIdGet(boolean changed, String oldDid, String newDid, String oldIid, String newIid, String oldSsid, String newSsid);

    void onRemoteConfigGet(boolean changed, JSONObject config);

    void onRemoteAbConfigGet(boolean changed, JSONObject abConfig);

    void onAbVidsChange(String vids, String extVids);
}

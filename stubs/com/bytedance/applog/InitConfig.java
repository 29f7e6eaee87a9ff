package com.bytedance.applog;

import com.bytedance.applog.picker.Picker;

/**
 * Stand-in part of AppLog (see AppLog.java): the settings AppLog.init receives.
 */
public class InitConfig {
    private final String aid;
    private final String channel;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public String getAid() {
        return aid;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * This setter and each one below ignore their argument, while the real InitConfig keeps those
     * settings for AppLog.init.
     */
    public void setUriConfig(int uriConfig) {
    }

    public void setAbEnable(boolean enable) {
    }

    public void setPicker(Picker picker) {
    }

    public void setAutoStart(boolean autoStart) {
    }

    public void setAutoTrackEnabled(boolean enabled) {
    }

    public void setH5CollectEnable(boolean enable) {
    }

    public void setLogger(ILogger logger) {
    }

    public void setLogEnable(boolean enable) {
    }
}

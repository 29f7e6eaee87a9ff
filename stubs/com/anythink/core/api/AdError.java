package com.anythink.core.api;

/** Stand-in part of TopOn/AnyThink (see ATSDK): why a load failed. */
public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Always empty here; TopOn returns the ad network's error code.
     */
    public String getPlatformCode() {
        return "";
    }

    public String getFullErrorInfo() {
        return "code:[ " + code + " ]desc:[ " + desc + " ]";
    }

    public String printStackTrace() {
        return getFullErrorInfo();
    }
}

package com.anythink.splashad.api;

/** Stand-in part of TopOn/AnyThink (see com.anythink.core.api.ATSDK): why a splash was dismissed. */
public class ATSplashAdExtraInfo {
    public static final int DISMISS_TYPE_TIMEOVER = 1;
    public static final int DISMISS_TYPE_SKIP = 2;
    private final int dismissType;

    public ATSplashAdExtraInfo(int dismissType) {
        this.dismissType = dismissType;
    }
}

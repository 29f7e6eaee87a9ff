package com.anythink.nativead.api;

import android.view.View;

import java.util.List;

/** Stand-in part of TopOn/AnyThink (see com.anythink.core.api.ATSDK). */
public class ATNativePrepareExInfo extends ATNativePrepareInfo {
    private List<View> creativeClickViewList;

    public List<View> getCreativeClickViewList() { return creativeClickViewList; }

    public void setCreativeClickViewList(List<View> list) { creativeClickViewList = list; }
}

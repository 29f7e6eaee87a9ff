package com.bytedance.applog.picker;

import android.app.Application;

import com.bytedance.applog.InitConfig;

/**
 * Stand-in part of AppLog (see AppLog.java): the visual event picker, which does nothing here.
 */
public class Picker {
    public Picker(Application application, InitConfig config) {
    }
}

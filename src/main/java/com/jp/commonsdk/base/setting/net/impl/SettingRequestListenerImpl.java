/*
 * No-op ISettingRequestListener; callers subclass it and override only onSuccess or onFaile,
 * whichever they need.
 */
package com.jp.commonsdk.base.setting.net.impl;

import com.jp.commonsdk.base.setting.SettingEntity;
import com.jp.commonsdk.base.setting.net.ISettingRequestListener;

public class SettingRequestListenerImpl implements ISettingRequestListener {
    @Override
    public void onSuccess(int code, SettingEntity settingEntity) {
    }

    @Override
    public void onFaile(String msg) {
    }
}

/*
 * Result of a settings request: either the parsed SettingEntity with its code, or a failure
 * message.
 */
package com.jp.commonsdk.base.setting.net;

import com.jp.commonsdk.base.setting.SettingEntity;

public interface ISettingRequestListener {
    void onSuccess(int code, SettingEntity settingEntity);

    void onFaile(String msg);
}

/*
 * Supplies configuration without any network request: requestSetting loads the default
 * SettingEntity from SettingController on a background thread and hands it to the listener as a
 * success with code 200. printLog walks an entity top-down, logging status, update time, then each
 * app and unit, and stops at the first missing layer.
 */
package com.jp.commonsdk.base.setting.net;

import android.content.Context;

import com.jp.commonsdk.base.setting.SettingController;
import com.jp.commonsdk.base.setting.SettingEntity;
import com.jp.commonsdk.base.utils.LogUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SettingRequestController {
    private static final String TAG = "SettingRequestController";

    /**
     * Nothing runs when the listener is null; otherwise the callback fires on a new worker thread,
     * not the caller's, so a listener touching UI must switch threads itself.
     */
    public static void requestSetting(Context context, String session,ISettingRequestListener settingRequestListener) {
        LogUtils.e(TAG, "SettingRequestController request start");

        LogUtils.e(TAG, "SettingRequestController only offline");

        if (settingRequestListener != null) {
            // 读取离线配置
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            executorService.execute(()->{
                SettingEntity localSettingEntity = SettingController.getInstance().getDefSetting();
                LogUtils.i(TAG, "SettingRequestController localSettingEntity:" + localSettingEntity);
                // 200 is passed whatever getDefSetting returned, so the listener must still
                // null-check the entity.
                settingRequestListener.onSuccess(200, localSettingEntity);
            });
            // The worker ends once the task is done, so no idle thread is left behind per call.
            executorService.shutdown();
        }


    }

    /**
     * 打印配置日志
     */
    public static void printLog(SettingEntity settingEntity) {

        // A null entity logs nothing, unlike a null detail or setting, which each log a line
        // first.
        if (settingEntity == null) {
            return;
        }

        // The catch also takes a null app or unit list: the for-each throws before logging, so a
        // null app list skips the unit loop, yet nothing reaches the caller.
        try {
            LogUtils.e(TAG, "===========SettingRequestController print status:" + settingEntity.getStatus());
            SettingEntity.DetailBean detailBean = settingEntity.getDetail();
            if (detailBean == null) {
                LogUtils.e(TAG, "SettingRequestController detail is null");
                return;
            }
            LogUtils.e(TAG, "SettingRequestController updatetime:" + detailBean.getUpdateTime());
            // detail
            SettingEntity.SettingBean settingBean = detailBean.getSetting();
            if (settingBean == null) {
                LogUtils.e(TAG, "SettingRequestController detail.getSetting() is null");
                return;
            }

            // app
            for (SettingEntity.AppBean appBean : settingBean.getApp()) {
                // The secret shows as *** when set and null when absent, matching
                // AppBean.toString.
                LogUtils.e(TAG, "SettingRequestController appBean appid:" + appBean.getAppID() +
                        "  appkey:" + appBean.getAppKey() +
                        "  appsecret:" + (appBean.getAppSecret() == null ? null : "***") +
                        "  cacheTimeS:" + appBean.getCacheTimeS() +
                        "  requestTimeoutMs:" + appBean.getRequestTimeoutMs() +
                        "  name:" + appBean.getName());
            }

            // unit
            for (SettingEntity.UnitBean unitBean : settingBean.getUnit()) {
                // Logs six unit fields; extra, rvTimeInterval and sid are left out, as are the
                // segment and install-scheme lists.
                LogUtils.e(TAG, "unitBean adOrder: " + unitBean.getAdOrder()
                        + "  maxTimeInterval:" + unitBean.getMaxTimeInterval()
                        + "  minTimeInterval:" + unitBean.getMinTimeInterval()
                        + "  status:" + unitBean.getStatus()
                        + "  unitID:" + unitBean.getUnitID()
                        + "  name:" + unitBean.getName());
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

}

/*
 * Starts the ad SDK at application start. onMyCreate starts the Firebase config, chooses the app
 * id and key from server or local default settings, sets network debug logging from the basic
 * config, has initToponSegment give the SDK a custom map, and only then calls ATSDK.init. The
 * custom map is built from a device id, server segments or a fallback cohort value, and
 * installed-app categories. Each stage catches its own errors, so a Firebase or segment failure is
 * printed and SDK init still runs.
 */
package com.jp.upsdkplugin;

import android.app.Application;

import com.anythink.core.api.ATSDK;
import com.jp.commonsdk.base.setting.SettingController;
import com.jp.commonsdk.base.setting.SettingEntity;
import com.jp.commonsdk.base.utils.CommonDeviceUtil;
import com.jp.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.jp.commonsdk.base.utils.LogUtils;
import com.jp.commonsdk.base.utils.SegmentCategoryUtils;
import com.jp.upsdkplugin.firebase.FBConfig;

import java.util.HashMap;
import java.util.List;

public class UpSDKAdApplication {

    public static final String TAG = "UpSDKAdApplication";

    /**
     * Order matters: the custom map is passed to the SDK before ATSDK.init. A failure while
     * reading settings, such as a null app bean, skips init entirely.
     */
    public void onMyCreate(Application application) {

        try {
            FBConfig.INSTANCE.initFBConfig();
        }catch (Exception e){
            e.printStackTrace();
        }
        try {

            LogUtils.e(TAG, TAG + " onMyCreate start");

            SettingController settingController = SettingController.getInstance();
            SettingEntity.AppBean appSettings = null;

            // SettingController's flag decides whether server-sent or built-in credentials are
            // used; both paths go through getAppBean.
            if (settingController.mIsUserServerID) {
                appSettings = settingController.getAppBean(settingController.getServerAppSetting(application));
                LogUtils.i(TAG, TAG + " onMyCreate SettingController 用的服务端下发的appid和appkey");
            } else {
                appSettings = settingController.getAppBean(settingController.getDefSetting());
                LogUtils.i(TAG, TAG + " onMyCreate SettingController 用本地默认的appid和appkey");
            }

            String appid = appSettings.getAppID();
            String appkey = appSettings.getAppKey();

            // Only the exact string "true" turns network logging on; a missing or other value
            // turns it off.
            if ("true".equals(TalnenixPropertiesUtils.getInstance().getBasicConfigValue("debug"))) {
                ATSDK.setNetworkLogDebug(true);
            } else {
                ATSDK.setNetworkLogDebug(false);
            }

            LogUtils.i(TAG, TAG + " onMyCreate 开始初始化 appId:" + appid + " version:" + ATSDK.getSDKVersionName());

            initToponSegment(application);

            ATSDK.init(application, appid, appkey);

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Later puts replace earlier ones with the same key, so a server segment named JPID would
     * overwrite the device id, and an install category equal to a segment key would be set to "1".
     */
    public void initToponSegment(Application application){
        try{

            LogUtils.i(TAG, "===========" + TAG + " initToponSegment start");

            SettingController settingController = SettingController.getInstance();

            String jpID = CommonDeviceUtil.getJPID(application);

            HashMap customMap = new HashMap<>();
            customMap.put("JPID",jpID);
            // Whether server settings exist chooses between copying every server segment and the
            // single fallback cohort_id entry.
            if (settingController.getServerAppSetting(application) != null) {

                LogUtils.i(TAG, TAG + " initToponSegment setting不为空 走服务端segment逻辑");

                List<SettingEntity.Segment> segmentList = settingController.getSegmentList(application);
                if (segmentList != null && segmentList.size() > 0) {
                    for (SettingEntity.Segment segment : segmentList) {
                        String key = segment.getKey();
                        String value = segment.getValue();

                        LogUtils.i(TAG, TAG + " initToponSegment segment key:" + key + " value:"+value);

                        customMap.put(key, value);
                    }

                }
            }else {

                LogUtils.i(TAG, TAG + " initToponSegment setting为空 走segment本地逻辑 传cohort_id");

                customMap.put("cohort_id", "setting_timeout_default");
            }

            // 分类 -------------------- 安装
            List<SettingEntity.InstallSchemeBean> list = settingController.getInstallScheme(settingController.getSPSetting(application));
            List<String> installCategory = null;
            if (list!= null && list.size() > 0) {

                LogUtils.i(TAG, TAG + " initToponSegment 用服务端下发的安装映射表分类");
                installCategory = SegmentCategoryUtils.getInstallCategory(application, list);

            } else {

                LogUtils.i(TAG, TAG + " initToponSegment 用本地的安装映射表分类");
                installCategory = SegmentCategoryUtils.getInstallCategory(application, SegmentCategoryUtils.getLocalInstallSchemeList());
            }

            // Each category found becomes a key with value "1". If getInstallCategory returns
            // null, this loop throws, the catch prints it and initCustomMap is not called.
            for (String category : installCategory) {
                customMap.put(category, "1");

                LogUtils.i(TAG, TAG + " initToponSegment 给topon传 安装分类:" + category);
            }

            LogUtils.i(TAG, "=============" + TAG + " initToponSegment end customMap:" + customMap);
            ATSDK.initCustomMap(customMap);

        }catch (Throwable e){
            e.printStackTrace();
        }
    }

}

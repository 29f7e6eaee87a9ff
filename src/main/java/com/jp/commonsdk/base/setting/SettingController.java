/*
 * Keeps the SDK's ad configuration as one shared SettingEntity in three forms: a copy in memory, a
 * JSON copy in shared preferences, and a bundled default that is parsed from a properties value on
 * each use. init loads the stored JSON into memory. requestSetting fetches a new entity through
 * SettingRequestController, carries the previous install-scheme list over when the response has
 * none, stores the result and reports the request timing. Most getters pick their source with the
 * public mIsUserServerID flag: when it is true they use memory and then preferences through
 * getServerAppSetting, otherwise the default config. App-level values come from the first AppBean
 * and unit-level values from a name match in the unit list. Most methods catch every Throwable and
 * return a fixed fallback instead of throwing.
 */
package com.jp.commonsdk.base.setting;

import android.content.Context;

import com.google.gson.Gson;
import com.jp.commonsdk.base.constans.BaseConstans;
import com.jp.commonsdk.base.report.AdActionReport;
import com.jp.commonsdk.base.setting.net.ISettingRequestListener;
import com.jp.commonsdk.base.setting.net.SettingRequestController;
import com.jp.commonsdk.base.setting.net.impl.SettingRequestListenerImpl;
import com.jp.commonsdk.base.utils.CommonDeviceUtil;
import com.jp.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.jp.commonsdk.base.utils.LogUtils;
import com.jp.commonsdk.base.utils.SpUtils;
import com.jp.commonsdk.base.utils.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Eager singleton. The public flags below are set from outside and read by every getter, so
 * changing mIsUserServerID switches the source of every later lookup.
 */
public class SettingController {

    private static final String TAG = "SettingController";
    /**
     * Newest setting held in memory. It is null until init finds a stored copy or a request
     * succeeds, and clearSettingCache sets it back to null.
     */
    private SettingEntity mSettingEntity;

    /**
     * The instance is created when the class loads, so getInstance never returns null, but
     * mSettingEntity stays null until init or a successful request.
     */
    private static SettingController mSettingController = new SettingController();

    private SettingController() {
    }

    public static SettingController getInstance() {
        return mSettingController;
    }

    public void init(Context context) {
        // If the context is null, nothing is stored or the JSON fails to parse, memory stays null;
        // getServerAppSetting then re-reads preferences on every call until a request succeeds.
        mSettingEntity = getSPSetting(context);
        LogUtils.i(TAG, "SettingController init settingEntity:" + mSettingEntity);
    }


    /**
     * 是否使用的是serverinject 下发的server id sid 数据  如果是false 使用默认配置
     */
    public boolean mIsUserServerID = false;

    /**
     * SDK 初始化过标志位
     */
    public boolean mSDKHasInit = false;


    /**
     * 为true时 setting请求成功后不更新内存中的setting, 继续使用上一次下发的配置
     */
    public boolean mUsePreSetting = false;


    /**
     * 请求setting 接口
     *
     * @param settingRequestCallBack
     */
    public void requestSetting(final Context context, final ISettingRequestListener settingRequestCallBack) {
        // The report object, start time and request id are created once, before the request, so
        // the success and failure callbacks report the same request with the same values.
        final AdActionReport adActionReport = new AdActionReport(context);
        final long reqStartTime = System.currentTimeMillis();
        // The id is the current millisecond timestamp followed directly by the device id string,
        // with no separator, so two requests from one device differ only in their leading digits.
        final String reqID = System.currentTimeMillis() + CommonDeviceUtil.getJPID(context);
        SettingRequestController.requestSetting(context, reqID, new SettingRequestListenerImpl() {
            @Override
            public void onSuccess(int code, SettingEntity settingEntity) {
                try {

                    LogUtils.e(TAG, "=======SettingController onSuccess code:" + code + " settingEntity:" + settingEntity);
                    if (settingEntity != null) {

                        // When mUsePreSetting is true, only the in-memory copy is left untouched.
                        // The update time, api version, self ids and full JSON below are still
                        // written to preferences, so the next init or preference read sees the new
                        // entity.
                        if (mUsePreSetting) {
                            LogUtils.e(TAG, "=======SettingController onSuccess 用了上一次下发的配置初始化 不更新内存中的setting");
                        } else { //用当前的setting 初始化
                            // getInstallScheme returns null both when the list is absent and when
                            // it is empty, so null here means the response brought no
                            // install-scheme entries.
                            List<SettingEntity.InstallSchemeBean> installScheme = getInstallScheme(settingEntity);
                            if (installScheme == null) {
                                LogUtils.e(TAG, "=======SettingController onSuccess 服务端下发空的安装映射表");
                            } else {
                                LogUtils.e(TAG, "=======SettingController onSuccess 服务端下发的安装映射表不为空:" + installScheme.size());
                            }
                            if (installScheme == null || installScheme.size() == 0) {
                                // On a first run with no cached setting, mSettingEntity is null,
                                // so lastInstallScheme is null and nothing is copied.
                                List<SettingEntity.InstallSchemeBean> lastInstallScheme = getInstallScheme(mSettingEntity);
                                if (lastInstallScheme == null) {
                                    LogUtils.e(TAG, "=======SettingController onSuccess 上一次的安装映射表为空");
                                } else {
                                    LogUtils.e(TAG, "=======SettingController onSuccess 上一次的安装映射表不为空:" + lastInstallScheme.size());
                                }
                                if (settingEntity != null
                                        && settingEntity.getDetail() != null
                                        && settingEntity.getDetail().getSetting() != null) {
                                    // The list is copied only when it is non-empty and the new
                                    // entity has a setting object to receive it; otherwise the new
                                    // entity keeps whatever it came with.
                                    if (lastInstallScheme != null && lastInstallScheme.size() > 0) {
                                        settingEntity.getDetail().getSetting().setInstall_scheme(lastInstallScheme);
                                        LogUtils.e(TAG, "=======SettingController onSuccess 服务端返回空的安装映射表, 而且上次的安装映射表不为空, 把上次的安装映射表存在当前的setting里");
                                    }
                                }

                            }


                            LogUtils.e(TAG, "=======SettingController onSuccess 用当前的setting初始化 更新内存中的setting");
                            mSettingEntity = settingEntity;
                        }

                        // The steps from here on run whether or not memory was updated, because
                        // they only write to preferences.
                        SettingEntity.DetailBean detail = settingEntity.getDetail();
                        String apiVersion = settingEntity.getApi_version();
                        if (detail != null) {//存储更新时间
                            String updateTime = detail.getUpdateTime();
                            LogUtils.e(TAG, "=======SettingController onSuccess updateTime:" + updateTime + " session:" + detail.getSession() + "  apiVersion:" + apiVersion);
                            SpUtils.setParam(context, "setting_request_update_time", updateTime);
                        }
                        // Self ids are stored only when is_gen is exactly the string "1". Putting
                        // the literal first makes a null is_gen simply false.
                        if ("1".equals(settingEntity.getIs_gen())) {
                            //存入自有id
                            String sysid = settingEntity.getSystem_id();
                            String sysBkUpId = settingEntity.getSysbkup_id();
                            // These two ids go to the separate BaseConstans.SP_FILE_NAME_EXC
                            // preference file, while the other keys here use the three-argument
                            // overload without a file name.
                            SpUtils.setParam(context, BaseConstans.SP_FILE_NAME_EXC, "exc_sys", sysid);
                            SpUtils.setParam(context, BaseConstans.SP_FILE_NAME_EXC, "exc_bk", sysBkUpId);
                            LogUtils.e(TAG, "=======SettingController onSuccess settingEntity 存储自有id sysid:" + sysid + " sysbkup_id:" + sysBkUpId);
                        }
                        SpUtils.setParam(context, "setting_request_api_version", apiVersion);
                        LogUtils.e(TAG, "=======SettingController onSuccess settingEntity 不为空存到sp 并且更新内存中的值");
                        // The saved entity already holds any carried-over install scheme, so the
                        // stored JSON matches what memory holds when mUsePreSetting is false.
                        saveSetting(context, settingEntity);
                    }
                    // The caller's listener is invoked even when settingEntity is null. It runs
                    // after persistence, so a listener that reads the setting sees the newly
                    // stored copy.
                    if (settingRequestCallBack != null) {
                        settingRequestCallBack.onSuccess(code, settingEntity);

                    }
                    // The timing is reported only after the listener returns. If the listener
                    // throws, the catch below skips the report.
                    long reqEndTime = System.currentTimeMillis();
                    long reqCost = reqEndTime - reqStartTime;
                    adActionReport.appSettingReqTime(reqID, reqStartTime + "", reqEndTime + "", reqCost + "");
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onFaile(String msg) {
                try {
                    // The failure path leaves memory and preferences unchanged, so earlier
                    // settings stay in effect. It only informs the listener and reports the
                    // elapsed time under the same reqID.
                    LogUtils.e(TAG, "=======SettingController onFaile msg:" + msg);
                    if (settingRequestCallBack != null) {
                        settingRequestCallBack.onFaile(msg);
                    }
                    long reqEndTime = System.currentTimeMillis();
                    long reqCost = reqEndTime - reqStartTime;
                    adActionReport.appSettingReqTime(reqID, reqStartTime + "", reqEndTime + "", reqCost + "");
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
    }

    /**
     * 存储setting 到sp
     *
     * @param settingEntity
     */
    private void saveSetting(Context context, SettingEntity settingEntity) {
        try {
            // Serialized with Gson so that getSPSetting can rebuild it with fromJson into the same
            // SettingEntity class. save_setting_time is stored in epoch milliseconds.
            String settingJson = new Gson().toJson(settingEntity);
            SpUtils.setParam(context, "setting_json", settingJson);
            SpUtils.setParam(context, "save_setting_time", System.currentTimeMillis());
            LogUtils.e(TAG, "SettingController saveSetting settingJson:" + settingJson);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    /**
     * 获取当前内存中的setting, 内存中没有则读取sp中的setting
     *
     * @return
     */
    public SettingEntity getServerAppSetting(Context context) {

        // Memory comes first. A copy read from preferences is returned but not assigned to
        // mSettingEntity, so while memory is empty every call re-reads and re-parses the stored
        // JSON.
        try {
            //返回当前内存中的setting
            if (mSettingEntity != null) {
                LogUtils.e(TAG, "SettingController getAppSettting 返回内存中的 setting");
                return mSettingEntity;
            } else {
                SettingEntity settingEntity = getSPSetting(context);
                if (settingEntity != null) {
                    LogUtils.e(TAG, "SettingController getAppSettting return spSetting:" + settingEntity);
                    return settingEntity;
                }

            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        LogUtils.e(TAG, "SettingController getAppSettting 返回空 内存和sp都没有值 返回null");
        return null;

    }

    /**
     * 获取sp中存储的setting
     */
    public SettingEntity getSPSetting(Context context) {
        try {
            if (context == null) {
                LogUtils.i(TAG, "SettingController getSPSetting SettingEntity context is null return null");
                return null;
            }
            String settingJson = SpUtils.getStrValueFromSP(context, "setting_json");
            // A missing or empty key returns null without calling Gson, and a malformed string
            // ends in the catch and also returns null.
            if (StringUtils.isEmpty(settingJson)) {
                LogUtils.i(TAG, "SettingController getSPSetting settingJson is empty return null");
                return null;
            } else {
                SettingEntity settingEntity = new Gson().fromJson(settingJson, SettingEntity.class);
                if (settingEntity != null) {
                    LogUtils.i(TAG, "SettingController getSPSetting reutrn settingEntity");
                    return settingEntity;
                } else {
                    LogUtils.i(TAG, "SettingController getSPSetting settingEntity is null return null");
                    return null;
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }


    /**
     * 获取默认配置中的setting
     */
    public SettingEntity getDefSetting() {
        try {
            // The default is looked up and parsed on every call with no caching. If the key is
            // absent, Gson's fromJson on a null string returns null, and callers must handle a
            // null entity.
            String appSetting = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.APP_SETTING_DEF_VALUE_KEY);
            LogUtils.e(TAG, "SettingController getDefSetting appSetting:" + appSetting);
            SettingEntity settingEntity = new Gson().fromJson(appSetting, SettingEntity.class);
            LogUtils.e(TAG, "SettingController getDefSetting settingEntity:" + settingEntity);
            return settingEntity;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * 获取setting 请求 最大等待时间 最大等待时间
     *
     * @return
     */
    public long getSettingMaxReqTime(Context context) {

        // The timeout source ignores mIsUserServerID: it tries memory or preferences first and
        // falls back to the default config. For example, a requestTimeoutMs of "3000" gives 3000.
        // A missing bean, a parse result of 0 or less, or any exception gives 4000 milliseconds.
        long settingMaxReqTime = 0;

        try {
            SettingEntity settingEntity = getServerAppSetting(context);

            if (settingEntity == null) {
                settingEntity = getDefSetting();
            }

            SettingEntity.AppBean appBean = getAppBean(settingEntity);

            if (appBean != null) {
                String requestTimeoutMs = appBean.getRequestTimeoutMs();
                settingMaxReqTime = StringUtils.strParseLong(requestTimeoutMs);
                LogUtils.i(TAG, "SettingController getSettingMaxReqTime:" + settingMaxReqTime);
            }

            if (settingMaxReqTime <= 0) {
                LogUtils.i(TAG, "SettingController getSettingMaxReqTime 返回默认值8秒");
                return 4 * 1000;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return 4 * 1000;
        }
        return settingMaxReqTime;
    }

    /**
     * 获取APP 级别的 sid
     *
     * @return
     */
    public String getAppSID(Context context) {
        String sid = "";
        try {
            //如果Joypac给的ID 不可用的话 使用默认配置中的参数
            if (mIsUserServerID) { //用服务端的 app setting
                SettingEntity serverAppSetting = getServerAppSetting(context);
                SettingEntity.AppBean appBean = getAppBean(serverAppSetting);
                if (appBean != null) {
                    sid = appBean.getSid();
                    LogUtils.e(TAG, "SettingController getAppSID 返回服务端的sid:" + sid + " mIsUserServerID:" + mIsUserServerID);
                }

            } else {
                SettingEntity defAppSetting = getDefSetting();
                // Default path: there is no null check here, so a missing default config or app
                // bean throws inside the try, and the catch returns the initial empty string.
                sid = getAppBean(defAppSetting).getSid();
                LogUtils.e(TAG, "SettingController getAppSID 返回默认配置的sid:" + sid + " mIsUserServerID:" + mIsUserServerID);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return sid;
    }

    /**
     * 获取广告位级别的 sid
     *
     * @param talnenixUnitName
     * @return
     */
    public String getUnitSID(Context context, String talnenixUnitName) {
        String sid = "";
        try {
            //如果Joypac给的ID 不可用的话 使用默认配置中的参数
            if (mIsUserServerID) { //用服务端的 app setting

                // The unit is matched by its name in the unit list. A name with no match leaves
                // sid empty.
                SettingEntity serverAppSetting = getServerAppSetting(context);
                SettingEntity.UnitBean unitBean = getUnitBean(serverAppSetting, talnenixUnitName);
                if (unitBean != null) {
                    sid = unitBean.getSid();
                    LogUtils.e(TAG, "SettingController getUnitSID 服务端的sid:" + sid + " mIsUserServerID:" + mIsUserServerID);
                }
            } else {
                SettingEntity defAppSetting = getDefSetting();
                sid = getUnitBean(defAppSetting, talnenixUnitName).getSid();
                LogUtils.e(TAG, "SettingController getUnitSID 本地的sid:" + sid + " mIsUserServerID:" + mIsUserServerID);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return sid;
    }

    /**
     * 获取第三方平台名
     *
     * @return
     */
    public String getThridPartPlatFormName(Context context) {
        String sdkPlatformName = "";
        try {
            // The same source choice as getAppSID, applied to the platform name. Either path
            // returns an empty string when the bean cannot be reached.
            if (mIsUserServerID) {

                SettingEntity serverAppSetting = getServerAppSetting(context);
                SettingEntity.AppBean appBean = getAppBean(serverAppSetting);
                if (appBean != null) {
                    sdkPlatformName = appBean.getSdkPlatform();
                    LogUtils.e(TAG, "SettingController getSdkPlatform 返回服务端的 sdkPlatformName:" + sdkPlatformName + " mIsUserServerID:" + mIsUserServerID);
                }
            } else {
                //本地的
                SettingEntity defAppSetting = getDefSetting();
                sdkPlatformName = getAppBean(defAppSetting).getSdkPlatform();
                LogUtils.e(TAG, "SettingController getSdkPlatform 返回默认配置的 sdkPlatformName:" + sdkPlatformName + " mIsUserServerID:" + mIsUserServerID);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return sdkPlatformName;

    }

    /**
     * 获取广告位的adorder
     *
     * @param talnenixUnitName
     * @return
     */
    public String getAdOrder(Context context, String talnenixUnitName) {
        // Starts at "1", which is also the final fallback. The default path returns the bean's
        // adOrder as it is, even if that is null or empty. The server path falls through to "1"
        // only when no unit matches the name.
        String adorder = "1";
        try {
            if (!mIsUserServerID) {
                SettingEntity defAppSetting = getDefSetting();
                SettingEntity.UnitBean unitBean = getUnitBean(defAppSetting, talnenixUnitName);

                adorder = unitBean.getAdOrder();
                LogUtils.e(TAG, "SettingController getAdOrder 默认配置 adOrder:" + adorder);
                return adorder;
            }

            //如果Joypac给的ID 不可用的话 使用默认配置中的参数
            SettingEntity settingEntity = getServerAppSetting(context);
            SettingEntity.UnitBean unitBean = getUnitBean(settingEntity, talnenixUnitName);
            if (unitBean != null) {
                adorder = unitBean.getAdOrder();
                LogUtils.e(TAG, "SettingController getAdOrder 服务端配置 adOrder:" + adorder);
                return adorder;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        LogUtils.e(TAG, "SettingController getAdOrder adorder返回极端配置:1");
        return "1";
    }


    /**
     * 获取单次广告位最小展示间隔
     *
     * @param context
     * @param talnenixUnitName
     * @return
     */
    public String getMinTimeInterval(Context context, String talnenixUnitName) {
        // The two paths treat empty values differently. The server path returns the unit's value
        // as it is, even if empty, while the default path returns it only when it is non-empty.
        // Every other case, including a missing unit, ends in "0".
        String minInterVal = "0";
        try {
            //如果Joypac给的ID 不可用的话 使用默认配置中的参数
            if (mIsUserServerID) {
                SettingEntity settingEntity = getServerAppSetting(context);
                SettingEntity.UnitBean unitBean = getUnitBean(settingEntity, talnenixUnitName);
                if (unitBean != null) {
                    minInterVal = unitBean.getMinTimeInterval();
                    LogUtils.e(TAG, "SettingController getMinTimeInterval 服务端配置 minTimeInterval:" + minInterVal);
                    return minInterVal;
                }
            } else {
                SettingEntity defAppSetting = getDefSetting();
                SettingEntity.UnitBean unitBean = getUnitBean(defAppSetting, talnenixUnitName);
                minInterVal = unitBean.getMinTimeInterval();
                if (!StringUtils.isEmpty(minInterVal)) {
                    LogUtils.e(TAG, "SettingController getMinTimeInterval 默认配置 minTimeInterval:" + minInterVal);
                    return minInterVal;
                }
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        LogUtils.e(TAG, "SettingController getMinTimeInterval 极端配置minTimeInterval:0");
        return "0";
    }


    /**
     * 获取单次广告位最大展示间隔
     *
     * @param context
     * @param talnenixUnitName
     * @return
     */
    public String getmaxTimeInterval(Context context, String talnenixUnitName) {
        // Same rules as getMinTimeInterval, applied to the maximum interval: the server value is
        // returned as it is, the default value only if it is non-empty, and otherwise "0".
        String maxInterVal = "0";
        try {
            //如果Joypac给的ID 不可用的话 使用默认配置中的参数
            if (mIsUserServerID) {
                SettingEntity settingEntity = getServerAppSetting(context);
                SettingEntity.UnitBean unitBean = getUnitBean(settingEntity, talnenixUnitName);
                if (unitBean != null) {
                    maxInterVal = unitBean.getMaxTimeInterval();

                    LogUtils.e(TAG, "SettingController getmaxTimeInterval 服务端配置 maxInterVal:" + maxInterVal);
                    return maxInterVal;
                }
            } else {
                SettingEntity defAppSetting = getDefSetting();
                SettingEntity.UnitBean unitBean = getUnitBean(defAppSetting, talnenixUnitName);
                maxInterVal = unitBean.getMaxTimeInterval();
                if (!StringUtils.isEmpty(maxInterVal)) {
                    LogUtils.e(TAG, "SettingController getmaxTimeInterval 默认配置 adOrder:" + maxInterVal);
                    return maxInterVal;
                }
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        LogUtils.e(TAG, "SettingController getmaxTimeInterval 极端配置adorder返回极端配置:0");
        return "0";
    }

    /**
     * 获取第三方 平台 AppID 默认配置中 app 标签 下的appid 获取
     *
     * @return String
     */
    public String getThridPartAppID(Context context) {
        String appId = "";
        try {
            // The flag test is inverted compared with getAppSID, but the mapping is the same:
            // false reads the default config and true reads the server setting.
            if (!mIsUserServerID) {
                SettingEntity defaultSetting = getDefSetting();
                SettingEntity.AppBean appBean = getAppBean(defaultSetting);
                // A null appBean throws here, and the catch leads to the empty-appId return below.
                appId = appBean.getAppID();
                LogUtils.e(TAG, "SettingController getThridPartAppID 返回默认配置的appid:" + appId + " mIsUserServerID:" + mIsUserServerID);
                return appId;
            }

            SettingEntity serverAppSetting = getServerAppSetting(context);
            SettingEntity.AppBean appBean = getAppBean(serverAppSetting);
            if (appBean != null) {
                appId = appBean.getAppID();
                LogUtils.e(TAG, "SettingController getThridPartAppID 返回服务端的appid:" + appId + " mIsUserServerID:" + mIsUserServerID);
                return appId;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        LogUtils.e(TAG, "==================SettingController getThridPartAppID 注意返回了空的appid===========");
        return appId;
    }

    /**
     * 获取第三方 平台 AppKey 默认配置中 app 标签 下的appkey 获取
     *
     * @return
     */
    public String getThridPartAppKey(Context context) {
        String appKey = "";
        try {
            // Same structure as getThridPartAppID, reading appKey instead of appID.
            if (!mIsUserServerID) {
                SettingEntity defaultSetting = getDefSetting();
                SettingEntity.AppBean appBean = getAppBean(defaultSetting);
                appKey = appBean.getAppKey();
                LogUtils.e(TAG, "SettingController getThridPartAppKey 返回默认配置的appkey:" + appKey + " mIsUserServerID:" + mIsUserServerID);
                return appKey;
            }

            SettingEntity serverAppSetting = getServerAppSetting(context);
            SettingEntity.AppBean appBean = getAppBean(serverAppSetting);
            if (appBean != null) {
                appKey = appBean.getAppKey();
                LogUtils.e(TAG, "SettingController getThridPartAppKey 返回服务端的appkey:" + appKey + " mIsUserServerID:" + mIsUserServerID);
                return appKey;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        LogUtils.e(TAG, "==================SettingController getThridPartAppKey 注意返回了空的appkey===========");
        return appKey;
    }


    /**
     * 获取第三方 平台 广告位 unitid
     *
     * @param adType
     * @return
     */
    public String getThridPartUnitID(Context context, String adType, String talnenixUnitName) {
        // adType is only logged; the lookup uses talnenixUnitName alone.
        try {
            LogUtils.e(TAG, "SettingController getThridPartUnitID mIsUserServerID:" + mIsUserServerID + " adtype:" + adType + "  talnenixUnitName:" + talnenixUnitName);

            if (mIsUserServerID) {

                SettingEntity serverAppSetting = getServerAppSetting(context);
                SettingEntity.UnitBean unitBean = getUnitBean(serverAppSetting, talnenixUnitName);
                // The server path returns the unit id even if it is empty or null. Only the
                // default path checks for a non-empty value before returning it.
                if (unitBean != null) {
                    String serverUnitid = unitBean.getUnitID();
                    LogUtils.e(TAG, "SettingController getThridPartUnitID 返回服务器下发的unitid:" + serverUnitid);
                    return serverUnitid;
                }
            } else {
                SettingEntity defSetting = getDefSetting();
                SettingEntity.UnitBean unitBean = getUnitBean(defSetting, talnenixUnitName);
                // A missing default unit throws here, and the catch leads to the empty-string
                // return.
                String defUnit = unitBean.getUnitID();
                if (!StringUtils.isEmpty(defUnit)) {
                    LogUtils.e(TAG, "SettingController getThridPartUnitID 返回默认配置的unitid:" + defUnit);
                    return defUnit;
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        LogUtils.e(TAG, "============SettingController getThridPartUnitID 注意广告位返回空=============");
        return "";
    }

    /**
     * SettingEntity AppBean 相关
     *
     * @return
     */
    public SettingEntity.AppBean getAppBean(SettingEntity settingEntity) {
        try {
            LogUtils.i(TAG, "SettingController getAppBean settingEntity:" + settingEntity);
            // Each level of the chain is checked for null. Only index 0 of the app list is used;
            // an empty list throws IndexOutOfBoundsException, which the catch turns into null.
            if (settingEntity != null && settingEntity.getDetail() != null
                    && settingEntity.getDetail().getSetting() != null
                    && settingEntity.getDetail().getSetting().getApp() != null) {
                List<SettingEntity.AppBean> appBeanList = settingEntity.getDetail().getSetting().getApp();
                if (appBeanList != null) {
                    return appBeanList.get(0);
                }

            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }


    /**
     * 按joypac广告位name 查找广告位配置
     */
    public SettingEntity.UnitBean getUnitBean(SettingEntity settingEntity, String talnenixUnitName) {
        try {
            // The app list must also be present even though only the unit list is searched;
            // without it the method returns null.
            if (settingEntity != null && settingEntity.getDetail() != null
                    && settingEntity.getDetail().getSetting() != null
                    && settingEntity.getDetail().getSetting().getApp() != null
                    && settingEntity.getDetail().getSetting().getUnit() != null) {
                List<SettingEntity.UnitBean> unitBeanList = settingEntity.getDetail().getSetting().getUnit();

                // A linear scan in which the first unit with the same name wins, so later
                // duplicates are never returned. A null or empty talnenixUnitName never matches
                // and yields null.
                for (SettingEntity.UnitBean unitBean : unitBeanList) {
                    String talnenixName = unitBean.getName(); //joypac广告位name
                    if (!StringUtils.isEmpty(talnenixUnitName) && talnenixUnitName.equals(talnenixName)) {
                        return unitBean;
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }


    /**
     * 获取app 级别的 extra 扩展字段
     */
    public String getAppExtra(Context context) {
        String extra = "";
        try {
            //如果Joypac给的ID 不可用的话 使用默认配置中的参数
            if (mIsUserServerID) { //用服务端的 app setting

                // Unlike the id getters, both paths check the bean for null, so a missing app bean
                // gives an empty extra in either case.
                SettingEntity serverAppSetting = getServerAppSetting(context);

                SettingEntity.AppBean appBean = getAppBean(serverAppSetting);
                if (appBean != null) {
                    extra = appBean.getExtra();
                }
                LogUtils.e(TAG, "SettingController" + " 服务端的" + "getAppExtra :" + extra);
            } else {
                SettingEntity defAppSetting = getDefSetting();
                SettingEntity.AppBean appBean = getAppBean(defAppSetting);
                if (appBean != null) {
                    extra = appBean.getExtra();
                }
                LogUtils.e(TAG, "SettingController" + " 默认配置的 " + "getAppExtra :" + extra);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return extra;
    }

    /**
     * 获取服务端返回结果最后一次的结果中的扩展字段, 为空 获取默认配置中的结果
     */
    public String getLastAppExtra(Context context) {
        String extra = "";

        // Ignores mIsUserServerID. It tries memory or preferences first, then the default config,
        // so it returns the last server extra whenever one was ever stored.
        SettingEntity serverAppSetting = getServerAppSetting(context);

        if (serverAppSetting == null) {
            serverAppSetting = getDefSetting();
        }

        SettingEntity.AppBean appBean = getAppBean(serverAppSetting);
        if (appBean != null) {
            extra = appBean.getExtra();
        }
        LogUtils.e(TAG, "SettingController" + "  getLastAppExtra :" + extra);
        return extra;
    }


    /**
     * 解析extr 获取值
     *
     * @param key
     */
    public String getSettingValueByKey(Context context, String key, String def) {
        // Reads the flag-dependent extra through getAppExtra and parses it as a JSON object. For
        // example, with extra {"a":"5"}, key "a" gives "5". A missing key makes optString return
        // an empty string, so def is kept. Malformed JSON or an empty extra also returns def.
        String extra = SettingController.getInstance().getAppExtra(context);
        if (!StringUtils.isEmpty(extra)) {
            try {
                JSONObject jsonObject = new JSONObject(extra);
                String value = def;
                if (!StringUtils.isEmpty(jsonObject.optString(key))) {
                    value = jsonObject.optString(key);
                }
                LogUtils.e(TAG, "云端控制参数获取成功，key：" + key + "  value:" + value);
                // If def is itself empty, this check fails and the method falls through to return
                // the same def.
                if (!StringUtils.isEmpty(value)) {
                    return value;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtils.e(TAG, "云端控制参数获取失败，：" + key);
            }
        }
        return def;
    }


    /**
     * 解析 最后一次的 extra 值
     *
     * @param key
     * @param def
     * @return
     */
    public String getLastSettingValueByKey(Context context, String key, String def) {
        // Same parsing as getSettingValueByKey, but the source is getLastAppExtra, so the result
        // does not depend on mIsUserServerID.
        String extra = SettingController.getInstance().getLastAppExtra(context);
        if (!StringUtils.isEmpty(extra)) {
            try {
                JSONObject jsonObject = new JSONObject(extra);
                String value = def;
                if (!StringUtils.isEmpty(jsonObject.optString(key))) {
                    value = jsonObject.optString(key);
                }
                LogUtils.e(TAG, "云端控制参数获取成功，key：" + key + "  value:" + value);
                if (!StringUtils.isEmpty(value)) {
                    return value;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtils.e(TAG, "云端控制参数获取失败，：" + key);
            }
        }
        return def;
    }


    /**
     * 获取广告位 级别的 extra 扩展字段
     */
    public String getUnitExtra(Context context, String talnenixUnitName) {
        String extra = "";
        try {
            //如果Joypac给的ID 不可用的话 使用默认配置中的参数
            if (mIsUserServerID) { //用服务端的 app setting

                SettingEntity serverAppSetting = getServerAppSetting(context);
                // Server path for the unit-level extra. As in getAppExtra, a missing unit leaves
                // the extra empty instead of throwing.
                SettingEntity.UnitBean unitBean = getUnitBean(serverAppSetting, talnenixUnitName);
                if (unitBean != null) {
                    extra = unitBean.getExtra();
                }
                LogUtils.e(TAG, "SettingController" + " 服务端的" + "getAppExtra :" + extra);
            } else {
                SettingEntity defAppSetting = getDefSetting();
                // Default path for the unit-level extra, again null-checked, so an unknown unit
                // name returns an empty string.
                SettingEntity.UnitBean unitBean = getUnitBean(defAppSetting, talnenixUnitName);
                if (unitBean != null) {
                    extra = unitBean.getExtra();
                }
                LogUtils.e(TAG, "SettingController" + " 本地配置的" + "getUnitExtra :" + extra);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return extra;
    }


    /**
     * 获取广告分流 分组列表
     *
     * @return
     */
    public List<SettingEntity.Segment> getSegmentList(Context context) {
        List<SettingEntity.Segment> segmentList = null;
        try {
            SettingEntity serverAppSetting = getServerAppSetting(context);
            // Only the first SegmentMap is used, and the source ignores mIsUserServerID. A null
            // setting, a null link in the chain or an empty segment list throws, and the catch
            // leaves segmentList null.
            SettingEntity.SegmentMap segmentMap = serverAppSetting.getDetail().getSetting().getSegment().get(0);
            segmentList = segmentMap.getSegmentMapList();
            LogUtils.e(TAG, "SettingController 返回服务端的segment");

            return segmentList;
        } catch (Throwable throwable) {
            LogUtils.e(TAG, "SettingController getSegmentList segment是空");
        }
        LogUtils.e(TAG, "SettingController 返回空的segment配置");
        return segmentList;
    }

    /**
     * 清除内存中的Json配置信息
     */
    public void clearSettingCache(Context context) {
        try {
            // Clears only the in-memory entity and the stored JSON. The update time, api version
            // and self ids in preferences stay in place, and so do the public flags, so the next
            // read falls back to the default config where a method supports it.
            mSettingEntity = null;
            SpUtils.removeValueFromSP(context, "setting_json");
            LogUtils.e(TAG, "SettingController clearServerAppSetting 删除成功");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }


    /**
     * 根据settingtion 获取 group id
     *
     * @return
     */
    public String getGrouID(Context context) {
        try {
            // The group id exists only in server settings. With the flag off the method returns an
            // empty string, and with the flag on a missing setting or detail throws and is caught,
            // which also gives an empty string.
            if (mIsUserServerID) {
                SettingEntity serverAppSetting = getServerAppSetting(context);
                String groupId = serverAppSetting.getDetail().getGroup_id();
                LogUtils.e(TAG, "SettingController 服务端的" + "group_id :" + groupId);
                return groupId;
            }
            LogUtils.e(TAG, "SettingController 默认配置的" + " group_id 用空的字符串");
            return "";
        } catch (Throwable e) {
            e.printStackTrace();
        }
        LogUtils.e(TAG, "SettingController 异常了" + " group_id 返回空的字符串");
        return "";
    }


    /**
     * 根据settingtion 获取 log id
     *
     * @return
     */
    public String getLogID(Context context) {
        try {
            // Same pattern as getGrouID, but the fallback is the fixed string "00000" whenever the
            // flag is off or the lookup throws.
            if (mIsUserServerID) {
                SettingEntity serverAppSetting = getServerAppSetting(context);
                String logId = serverAppSetting.getDetail().getLog_id();
                LogUtils.e(TAG, "SettingController 服务端的" + "logid :" + logId);
                return logId;
            }
            LogUtils.e(TAG, "SettingController 默认配置的" + " logid返回 00000");
            return "00000";
        } catch (Throwable e) {
            e.printStackTrace();
        }
        LogUtils.e(TAG, "SettingController 异常了" + " logid返回 00000");
        return "00000";
    }


    /**
     * 获取补充安装的 映射表
     */
    public List<SettingEntity.InstallSchemeBean> getInstallScheme(SettingEntity settingEntity) {
        try {
            LogUtils.i(TAG, "SettingController getInstallScheme" + settingEntity);
            // Null is returned both for an absent list and for an empty one, so callers such as
            // the carry-over step in requestSetting only need a null check to know there are no
            // entries.
            if (settingEntity != null && settingEntity.getDetail() != null
                    && settingEntity.getDetail().getSetting() != null
                    && settingEntity.getDetail().getSetting().getInstall_scheme() != null
                    && settingEntity.getDetail().getSetting().getInstall_scheme().size() > 0) {
                LogUtils.e(TAG, "SettingController getInstallScheme 用服务端的值");
                return settingEntity.getDetail().getSetting().getInstall_scheme();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }


    /**
     * 获取云端参数 是否过期
     *
     * @return true 过期  false 没过期
     */
    public boolean isExpire(Context context) {
        return false;
    }

}

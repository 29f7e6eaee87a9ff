/*
 * Collects the identifiers and the app, device and network facts that requests and reports carry.
 * The ids come from several sources: a per-install UUID in SP, a session id read by reflection,
 * the Android id, two ids from the exc SP file, and an install hash from the server settings. Most
 * getters catch their own errors and fall back to "", "0", 0, "none" or an empty list, so callers
 * see no exception from them. getToken derives an MD5 from its three inputs.
 */
package com.jp.commonsdk.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.webkit.WebSettings;

import com.jp.commonsdk.base.constans.BaseConstans;
import com.jp.commonsdk.base.setting.SettingController;
import com.jp.commonsdk.base.setting.SettingEntity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * App and device facts that go into every request and report.
 */
public class CommonDeviceUtil {
    private static final String TAG = "CommonDeviceUtil";
    /**
     * SP key of the per-install id; its value is a random UUID string.
     */
    private static final String SP_KEY_JPID = "jp_id";

    /**
     * One id per install: made on the first call and kept in SP.
     */
    public static String getJPID(Context context) {
        String jpid = SpUtils.getStrValueFromSP(context, SP_KEY_JPID);
        // A missing or empty stored value counts as a first run: a new UUID is made and saved, and
        // later calls return that saved value.
        if (StringUtils.isEmpty(jpid)) {
            jpid = createUuid();
            SpUtils.setParam(context, SP_KEY_JPID, jpid);
            LogUtils.e(TAG, "getJPID 生成jpid:" + jpid);
        }
        return jpid;
    }

    public static String createUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * The current session id of com.jp.coresdk.core.CoreLifeCycleManger, or "" without it.
     */
    public static String getSessionID() {
        try {
            // Reached by reflection, so this class needs the core SDK only at runtime. It reads
            // the public field mSessionID of the getInstance() object, and a missing class, method
            // or field lands in the catch and gives "".
            Class<?> clz = Class.forName("com.jp.coresdk.core.CoreLifeCycleManger");
            Object instance = clz.getMethod("getInstance").invoke(null);
            Object sessionID = clz.getField("mSessionID").get(instance);
            return sessionID == null ? "" : sessionID.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getToken(String timestamp, String appName, String platform) {
        // The three strings are joined with no separator before hashing, e.g. "123", "Game" and
        // "android" hash as "123Gameandroid".
        return MD5Utils.strToMD5(timestamp + appName + platform);
    }

    public static String getAdjustChannelCategory(Context context) {
        return SegmentCategoryUtils.getAdjustChannelCategory(context);
    }

    public static String getChannel(Context context) {
        // initProperties runs first so that umeng_channel can be read even if nothing has loaded
        // the config yet.
        TalnenixPropertiesUtils.getInstance().initProperties(context);
        return TalnenixPropertiesUtils.getInstance().getBasicConfigValue("umeng_channel");
    }

    public static String getSysID(Context context) {
        return SpUtils.getStrValueFromSP(context, BaseConstans.SP_FILE_NAME_EXC, "exc_sys");
    }

    public static String getSysBkUpID(Context context) {
        return SpUtils.getStrValueFromSP(context, BaseConstans.SP_FILE_NAME_EXC, "exc_bk");
    }

    public static String getInstallHash(Context context) {
        try {
            // Returns "" when there is no setting entity, no detail, or no hash.
            SettingEntity settingEntity = SettingController.getInstance().getServerAppSetting(context);
            if (settingEntity != null && settingEntity.getDetail() != null
                    && settingEntity.getDetail().getInstall_scheme_hash() != null) {
                return settingEntity.getDetail().getInstall_scheme_hash();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getAndroidID(Context context) {
        try {
            // Settings.Secure can return null; that becomes "", so getDevids always puts a string.
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The device ids known to the SDK, as a JSON text.
     */
    public static String getDevids(Context context) {
        try {
            // Builds a JSON text shaped like {"android_id":"…","jpid":"…"}; on a first run this
            // call also creates and saves the jpid.
            JSONObject devids = new JSONObject();
            devids.put("android_id", getAndroidID(context));
            devids.put("jpid", getJPID(context));
            return devids.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    private static PackageInfo getPackageInfo(Context context) throws Exception {
        // Flags 0 are enough here, because only basic fields such as install time and versions are
        // read.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static long getAppInstallTime(Context context) {
        try {
            return getPackageInfo(context).firstInstallTime;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getAppName(Context context) {
        String appName = CommonUtils.getAppName(context);
        return appName == null ? "" : appName;
    }

    public static String getAppVersionCode(Context context) {
        try {
            return String.valueOf(getPackageInfo(context).versionCode);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Because versionCode is a number, its fallback is "0" rather than "".
        return "0";
    }

    public static String getAppVersionName(Context context) {
        try {
            String versionName = getPackageInfo(context).versionName;
            return versionName == null ? "" : versionName;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getDefaultUserAgent_UI(Context context) {
        try {
            // WebSettings.getDefaultUserAgent can throw, for instance when no WebView is
            // available; the http.agent system property, or "", is used instead.
            return WebSettings.getDefaultUserAgent(context);
        } catch (Throwable e) {
            String agent = System.getProperty("http.agent");
            return agent == null ? "" : agent;
        }
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getLanguage(Context context) {
        // Language code of the default locale, such as "en".
        return Locale.getDefault().getLanguage();
    }

    public static String getmTimeZone() {
        // Id of the default time zone, e.g. "Europe/Paris".
        return TimeZone.getDefault().getID();
    }

    /**
     * "wifi", "mobile", the network's type name, or "none".
     */
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // No active network and a network that is not connected both give "none", as does any
            // exception.
            if (info == null || !info.isConnected()) {
                return "none";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return "mobile";
            }
            // Other network types, such as ethernet, are reported by their type name.
            return info.getTypeName();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "none";
    }

    /**
     * Package names of the apps installed by the user.
     */
    public static List<String> getLocalInstallAppList(Context context) {
        List<String> list = new ArrayList<>();
        try {
            for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
                // Keeps packages that are not system apps, and also keeps a package with no
                // applicationInfo. On newer Android the list holds only the packages visible to
                // this app.
                if (info.applicationInfo == null || (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    list.add(info.packageName);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return list;
    }
}

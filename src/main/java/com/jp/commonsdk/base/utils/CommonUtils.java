/*
 * Package-manager and intent helpers: installing an APK through a FileProvider URI, checking
 * whether a package exists or is a system app, reading this app's package name and label, and
 * exiting to the home screen. Lookup failures return false or an empty string instead of throwing.
 */
package com.jp.commonsdk.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;

public class CommonUtils {
    private static final String TAG = "CommonUtils";

    public static void installApp(final Activity activity, String filePath, String fileProviderName) {
        ThreadUtils.runUIThread(activity, new Runnable() {
            @Override
            public void run() {
                try {
                    Log.i(TAG, "开始执行安装: " + filePath);
                    File file = new File(filePath);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Log.e(TAG, "版本大于 N ，开始使用 fileProvider 进行安装");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The authority is built as package name + "." + fileProviderName and must
                    // match a provider declared for the app, or getUriForFile throws and the
                    // install is skipped.
                    Uri contentUri = FileProvider.getUriForFile(activity, CommonUtils.getPackageName(activity) + "." + fileProviderName, file);
                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    // The read grant lets the installer app open the content URI for this one
                    // intent.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                    activity.startActivity(intent);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static boolean checkAppInstall(Context context, String packageName) {
        try {
            if (packageName == null || TextUtils.isEmpty(packageName)) {
                return false;
            }
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            if (info != null) {
                // A package that is not found throws inside getPackageInfo; the empty catch turns
                // that into false.
                return packageName.equals(info.packageName);
            }
        } catch (Throwable e) {
        }
        return false;
    }


    public static String getPackageName(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            return manager.getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // On failure the method returns "", and getAppName's lookup with "" then fails and also
        // yields "".
        return "";
    }

    public static String getAppName(Context context) {
        if (context == null) {
            return "";
        }
        String appName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(context), 0);
            // The label is cast to String; a label of another CharSequence type throws, which is
            // caught and leaves "".
            appName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    public static void exitApp(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // The home screen is launched before System.exit, so the user lands on the launcher as
            // the process ends.
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            System.exit(0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static boolean isSystemApp(Context context, String packageName) {
        try {
            PackageInfo pkgInfo = null;
            try {
                pkgInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (Throwable e) {
                Log.w(TAG, e.getMessage(), e);
            }
            // FLAG_SYSTEM has the value 1, so comparing the masked flags to 1 tests that bit; a
            // package that cannot be found gives false.
            if (pkgInfo != null && ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1)) {
                //系统应用
                return true;
            }
            return false;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
}

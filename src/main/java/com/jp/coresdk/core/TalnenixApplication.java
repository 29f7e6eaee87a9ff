/*
 * Application class that installs multidex, forwards attach and create to the core lifecycle
 * manager, and watches activity lifecycles. WebView data directories are split per process before
 * the manager's onCreate runs. Registered callbacks count started activities. Using the pause time
 * and the next resume, they relaunch a splash activity after a long stay in the background, but
 * only when the ad plugin adapter class is on the classpath.
 */
package com.jp.coresdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.jp.commonsdk.base.utils.CheckUtils;
import com.jp.commonsdk.base.utils.LogUtils;

public class TalnenixApplication extends Application {


    private static String TAG = "TalnenixApplication";
    //开屏热启动，30s
    private static final long OPEN_SPLASH_ACTIVITY_INTERVAL_TIME = 30 * 1000L;
    /**
     * Wall-clock time of the last activity pause, or of the last resume check. It stays 0 until
     * the first one, which keeps the first resume from opening the splash.
     */
    private long preMillis ;
    /**
     * Started minus stopped activities, held in a static so all callers share it; 0 means no
     * activity is currently started.
     */
    private static int activityCount;

    public static int getActivityCount() {
        return activityCount;
    }

    /**
     * 分包
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs before the manager call so that classes in secondary dex files can
        // be loaded from there on.
        MultiDex.install(this);
        CoreLifeCycleManger.getInstance().attachBaseContextApplication(this, base);//attachBaseContext生命周期
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            setSuffix();
            CoreLifeCycleManger.getInstance().onCreateApplication(this);//Application生命周期
            registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacksImpls());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void setSuffix(){
        try {
            // 非主进程的 WebView 使用单独的数据目录
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String processName = getProcessName();
                String packageName = getPackageName();
                // From Android P, processes of one app may not share a WebView data directory. Any
                // process whose name differs from the package name therefore gets its own name as
                // the suffix. getProcessName needs API 28, hence the version check.
                if (!packageName.equals(processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    private final class AdjustLifecycleCallbacksImpls implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {
            preMillis = System.currentTimeMillis();
        }

        @Override
        public void onActivityResumed(Activity activity) {
            checkNeedOpenSplashActivity(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity,
            Bundle outState) { }

        @Override
        public void onActivityStarted(Activity activity) {
            // Incremented on start and decremented on stop, so the count tracks visible activities
            // across transitions between them.
            activityCount++;
            Log.e(TAG, "TalnenixApplication onActivityStarted，" + "activityCount=" + activityCount);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityCount--;
            Log.e(TAG, "TalnenixApplication onActivityStopped，" + "activityCount=" + activityCount);
        }

    }
    
    private void checkNeedOpenSplashActivity(Activity activity) {
        try {
            if(!CheckUtils.checkClassExist("com.jp.oppoadplugin.OppoAdAdapter")){
                LogUtils.e(TAG, "没有集成oppo 不执行开屏热启动");
                return;
            }
            Class<?> clz;
            Intent intent;
            long currentTimeMillis = System.currentTimeMillis();
            // Example: paused at 100000 ms and resumed at 135000 ms gives 35000, above the 30000
            // ms limit, so the splash opens. Resumed at 120000 ms gives 20000, and nothing
            // happens.
            if(preMillis > 0 && currentTimeMillis - preMillis > OPEN_SPLASH_ACTIVITY_INTERVAL_TIME){
                // The splash and permission activities are excluded by simple name, so resuming
                // either of them does not start another splash.
                if(!activity.getClass().getSimpleName().equals("OppoSplashActivity")
                        && !activity.getClass().getSimpleName().equals("PermissionActivity")) {
                    LogUtils.e(TAG, "开屏 热启动 打开开屏页面");
                    clz = Class.forName("com.jp.oppoadplugin.OppoSplashActivity");
                    intent = new Intent(activity, clz);
                    // Starting an activity from the Application context requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
            // Reset on every resume that gets past the class check, so the gap is always measured
            // from the latest pause or resume.
            preMillis = currentTimeMillis;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}

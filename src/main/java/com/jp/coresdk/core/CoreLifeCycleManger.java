/*
 * Tracks sessions, play time and third-party setup for the host app, which forwards its
 * application and activity callbacks to the one instance returned by getInstance.
 * onCreateApplication loads the basic config first, then starts optional plugins by class name, so
 * a plugin that is not on the classpath is skipped, and last sets up Umeng through UMConfigure.
 * onStart and onStop keep a session id that expires one minute after it is created. Play time is
 * kept in KVUtils keys: onResume opens a segment, onPause folds it into a stored total, and both
 * paths run checks that send an Adjust event once per install when a threshold is reached.
 * onCreate assigns loginManager, which onResume and onExit then call, so it must run first.
 */
package com.jp.coresdk.core;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.jp.commonsdk.base.listener.MyAccountCallBackListener;
import com.jp.commonsdk.base.listener.MyExitListener;
import com.jp.commonsdk.base.report.AdActionReport;
import com.jp.commonsdk.base.setting.SettingController;
import com.jp.commonsdk.base.utils.AdjustUtils;
import com.jp.commonsdk.base.utils.CheckUtils;
import com.jp.commonsdk.base.utils.CommonDeviceUtil;
import com.jp.commonsdk.base.utils.DrwableUtils;
import com.jp.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.jp.commonsdk.base.utils.KVUtils;
import com.jp.commonsdk.base.utils.LogUtils;
import com.jp.commonsdk.base.utils.SpUtils;
import com.jp.commonsdk.base.utils.StringUtils;
import com.jp.coresdk.R;
import com.jp.coresdk.listener.InitAdapterListener;
import com.jp.coresdk.utils.YLog;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.beta.Beta;
import com.tencent.mmkv.MMKV;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

public class CoreLifeCycleManger {
    public static final String TAG = "CoreLifeCycleManger";
    /***UM  APPKEY  ***/
    public static String UMENG_APPKEY = "umeng_appkey";
    /***UM  channel 的key  ***/
    public static String UMENG_CHANNEL = "umeng_channel";
    /**
     * Config key for the Umeng message secret. onCreateApplication passes its value to
     * UMConfigure.init only when the push package is present; otherwise it passes an empty secret.
     */
    public static String UMENG_MSG_SCERET = "umeng_msg_secret";
    /**
     * Config key for the Bugly app id, read by checkAutoUpdate.
     */
    public static final String BUGLY_APP_ID_KEY = "bugly_appid";
    /**
     * Looked up by name on every lifecycle call, so the app runs without MobclickAgent; the lookup
     * result is cached in umengClickClass.
     */
    private static String UMENG_CLASS ="com.umeng.analytics.MobclickAgent";
    /**
     * Config key: the value "true" makes onExit show AdManager's exit ad, and any other value
     * makes it use LoginManager.exit.
     */
    private static final String RAW_EXIT_KEY = "use_jp_exit";
    /**
     * Stays null until onCreate, or until the login callback when the bsgamesdk DataCollect class
     * is present, so each use below checks for null first.
     */
    private DataManager dataManager;
    private LoginManager loginManager;
    /**
     * Set after the first login request in onResume and in onAccountLogin, so onResume asks for a
     * login only once per instance.
     */
    private boolean isLogin = false;

    /**
     * Maps each session id to the millis when it was created; onStart reads the entry for the
     * current id to decide whether it has expired. Only onCreateApplication clears it.
     */
    private HashMap<String, Long> mSessionTimeMap=new HashMap<>();
    /**
     * 60,000 ms is one minute, measured from the session's creation and not from the last onStop.
     */
    private static final long SESSION_MAX_TIME=60000;
    public String mSessionID;
    private static CoreLifeCycleManger instance = null;

    private static final String SP_FIRST_OPEN="first_open";

    private long mStartTime=0;//onStart 的时间

    //通过反射来调用
    private Class<?>  mAdManagerClazz;
    /**
     * Created by initAdmanagerAdapter and reused by onExit; both stay null until the first exit
     * that uses the exit ad.
     */
    private Object mAdManagerInstance;

    /**
     * Static, so the cross promotion starts at most once per process: initCrossAd clears it after
     * initCross returns.
     */
    private static boolean sIsShowCross=true;

    Handler mHandler = new Handler(Looper.getMainLooper());

    private CoreLifeCycleManger() {
    }

    /**
     * Creates the instance on the first call; each later call returns that same object, so all the
     * fields below are shared by every caller.
     */
    public static CoreLifeCycleManger getInstance() {
        if (instance == null) {
            instance = new CoreLifeCycleManger();
        }
        return instance;
    }

    /**
     * Bound to the "time-check" thread that startTimeCheck creates; stays null when use_time_stat
     * is not "true".
     */
    private Handler threadHandler;
    /**
     * Message code that both reschedules itself and runs the play-time checks every DELAY_TIME ms.
     */
    private static final int ACTION_DO = 111;
    //每10秒检测一次
    private static long DELAY_TIME = 10000;
    /**
     * Only logs; no setup depends on it.
     */
    public void attachBaseContextApplication(Application application, Context context) {
        YLog.e(TAG + "-attachBaseContextApplication");
    }

    public void onStart(Activity activity) {
        try {
            LogUtils.e(TAG, "CoreLifeCycleManger-onStart mSessionID:" + mSessionID);

            // Read by onStop to work out how long the activity was shown.
            mStartTime=System.currentTimeMillis();

            // A null or empty id gets a fresh UUID, and its creation time is recorded so that
            // later starts can age it.
            if (StringUtils.isEmpty(mSessionID)) {
                mSessionID = CommonDeviceUtil.createUuid();
                //记录生成session的时间
                long currentTime=System.currentTimeMillis();
                mSessionTimeMap.put(mSessionID,currentTime);
                LogUtils.e(TAG, TAG + "-onStart session是空 生成session:" + mSessionID+"  currentSessionTime:"+currentTime+"  mStartTime:"+mStartTime);
            } else {
                Long sessionTime=mSessionTimeMap.get(mSessionID);
                // Age of the current session, counted from its creation. Example: an id created at
                // t=0 is kept by an onStart at t=45,000 ms and replaced by one at t=70,000 ms,
                // since 70,000 > 60,000.
                long interval=System.currentTimeMillis()-sessionTime;

                LogUtils.e(TAG, TAG + "-onStart session不为空  mStartTime:"+mStartTime+"  sessionCreateTime:"+sessionTime+"  sessionIntervalTime:"+interval);

                if (interval>SESSION_MAX_TIME){//超过1分钟
                    mSessionID = CommonDeviceUtil.createUuid();
                    //记录生成session的时间
                    long currentTime=System.currentTimeMillis();
                    mSessionTimeMap.put(mSessionID,currentTime);
                    LogUtils.e(TAG, TAG + "-onStart session超时 生成session session:" + mSessionID+"  currentSessionTime:"+currentTime+"  mStartTime:"+mStartTime);
                }else {
                    LogUtils.e(TAG, TAG + "-onStart session未超时");
                }
            }

            LogUtils.e(TAG, TAG + "-onStart 上报sessionStart");
            // sessionStart is reported on every onStart, whether the id was kept or replaced.
            AdActionReport adActionReport= new AdActionReport(activity);
            adActionReport.sessionStart();

        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    public void onStop(Activity activity) {
        try {
            YLog.e(TAG + "-onStop");
            if (dataManager != null) {
                // Forwarded before the session report, so DataManager's stop handling still runs
                // if the report fails.
                dataManager.onStop(activity);
            }

            long now=System.currentTimeMillis();
            long time=now-mStartTime;
            //单位 秒
            long intervalTime=time/1000;

            LogUtils.e(TAG, "CoreLifeCycleManger onStop 上报sessionEnd mSessionID:" + mSessionID+"  disPlayTime:"+intervalTime);
            AdActionReport adActionReport= new AdActionReport(activity);
            adActionReport.sessionEnd(intervalTime+"");
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void onCreateApplication(Application application) {
        try {
            LogUtils.e(TAG, TAG + "-onCreateApplication");
            // Initialises MMKV only when it has no root directory yet, so a second call does not
            // initialise it again.
            if (MMKV.getRootDir()==null){
                MMKV.initialize(application);
            }
            //创建一个session ID
            if (mSessionTimeMap != null) {
                // Cleared so the map holds only the fresh id created below.
                mSessionTimeMap.clear();
            }
            mSessionID = CommonDeviceUtil.createUuid();
            //记录生成session的时间
            long currentTime=System.currentTimeMillis();
            mSessionTimeMap.put(mSessionID,currentTime);

            LogUtils.e(TAG, TAG + "-onCreateApplication mSessionID:" + mSessionID+"  currentTime:"+currentTime);

            closeAndroid10Dialog();

            // Loads the basic config that later steps read through getBasicConfigValue (WeChat and
            // ShuMei ids, use_time_stat, Umeng keys), so it must come before them.
            TalnenixPropertiesUtils.getInstance().initProperties(application);

            initAdjust(application);
            resetMiAdapterPrameter();//重置小米sdk的一些参数
            initABCSDK(application);//abc sdk初始化
            initFinderGp(application);//finder sdk海外初始化

            // Runs after initABCSDK; each ABCPlugin call catches its own failure, so a missing
            // plugin only logs.
            setUserRegTime4JpABCSDK();//abc sdk 设置玩家的注册时间
            //初始化微信
            initWX(application);
            //数美sdk

            initShuMeiSDK(application);

            initOaidSDK(application);
            //初始化广点通
            initGDTAction(application);
            //初始化拼多多分析
            initPDDAnalyze(application);

            initRange(application);

            // initTimeCheck and MyApplicationManager.onCreate have no catch of their own, so a
            // Throwable from either skips the Umeng setup below through the outer catch.
            initTimeCheck(application);

            MyApplicationManager.getInstance().onCreate(application);

            String umengKey = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(UMENG_APPKEY);

            String umengChannel = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(UMENG_CHANNEL);
            String umengMsgSecret=TalnenixPropertiesUtils.getInstance().getBasicConfigValue(UMENG_MSG_SCERET);
            Log.i(TAG, "umeng_key = " + umengKey + "  umeng_channel = " + umengChannel);
            //umeng初始化
            Class umConfigureClass = Class.forName("com.umeng.commonsdk.UMConfigure");
            // The field is static, so getInt ignores the object it is given.
            int DEVICE_TYPE_PHONE = umConfigureClass.getField("DEVICE_TYPE_PHONE").getInt(umConfigureClass);

            // With the push classes present, the message secret is passed and push registration
            // follows; otherwise init gets an empty secret and no push code runs.
            if (hasAddUmengPush()) {
                Log.e(TAG, "添加了push包");
                Method init = umConfigureClass.getMethod("init", Context.class, String.class, String.class, int.class, String.class);
                init.invoke(null, application, umengKey, umengChannel, DEVICE_TYPE_PHONE, umengMsgSecret);
                initUmengPush(application);
            } else {
                Log.e(TAG, "没有添加push包");
                Method init = umConfigureClass.getMethod("init", Context.class, String.class, String.class, int.class, String.class);
                init.invoke(null, application, umengKey, umengChannel, DEVICE_TYPE_PHONE, "");
            }

            Method setDebug = umConfigureClass.getMethod("setLogEnabled", boolean.class);
            setDebug.invoke(null, true);

            Class<?> mobClickAgentClass = Class.forName(UMENG_CLASS);
            // Automatic activity tracking is turned off; page timing is reported by hand through
            // onPageStart in onCreate and onPageEnd in onDestroy, both with the page name "main".
            Method method = mobClickAgentClass.getMethod("openActivityDurationTrack", boolean.class);
            method.invoke(null, false);


        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void initTimeCheck(Application application) {
        // Tracking is enabled only by the exact string "true"; any other value, null included,
        // turns off the timer and the start-time write.
        String useTimeStat = TalnenixPropertiesUtils.getInstance().getBasicConfigValue("use_time_stat");
        LogUtils.e(TAG,"initTimeCheck,useTimeStat="+useTimeStat);
        if ("true".equals(useTimeStat)) {

            //记录单次游戏的开始时间
            KVUtils.get().put("single_play_start_time", System.currentTimeMillis());
            startTimeCheck(application);
        }
    }

    private void startTimeCheck(Application application) {

        // A new thread is created on each call; onCreateApplication is the only shown caller.
        HandlerThread exitTimeHandlerThread = new HandlerThread("time-check");
        exitTimeHandlerThread.start();
        threadHandler = new Handler(exitTimeHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == ACTION_DO) {
                    // Reschedules before doing any work, so checks keep running every 10 s for as
                    // long as the thread lives, whether or not any activity is present.
                    threadHandler.sendEmptyMessageDelayed(ACTION_DO, DELAY_TIME);
                    int activityCount = TalnenixApplication.getActivityCount();
                    LogUtils.e(TAG,"time check,activityCount="+activityCount);
                    // Play time accrues only while TalnenixApplication reports at least one
                    // activity.
                    if (activityCount > 0) {
                        singlePlayTimeCheck(application);
                        totalPlayTimeCheck(application);
                    }
                }
            }
        };

        // Drops any pending message before queuing the first one, so only one check loop is
        // pending.
        threadHandler.removeCallbacksAndMessages(null);
        threadHandler.sendEmptyMessageDelayed(ACTION_DO, DELAY_TIME);
        LogUtils.e(TAG,"start time check");
    }

    /**
     * Reports once per install when the stored single-session seconds plus the running segment
     * reach the configured threshold. The is_report_single_play flag stops later calls, and no
     * shown code clears it.
     */
    public void singlePlayTimeCheck(Context context) {

        boolean isReport = KVUtils.get().getBoolean("is_report_single_play", false);
        if (isReport) {
            LogUtils.e(TAG,"single play time already report,return");
            return;//上报过，直接返回
        }

        // The threshold in seconds comes from the settings key "single_time"; a missing value
        // gives 900, and a value that cannot be parsed leaves 900 in place.
        String singlePlayTime = SettingController.getInstance().getSettingValueByKey(context, "single_time", String.valueOf(900));
        int singleTime = 900;
        try{
            singleTime = Integer.parseInt(singlePlayTime);
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        long singlePLayStartTime = KVUtils.get().getLong("single_play_start_time");
        long singlePlayDuration = 0;

        // A start time of 0 means no segment is running, so only the stored total counts. A
        // running segment is rounded up by one second: 19,400 ms gives 19+1 = 20 s, so a stored
        // 880 reaches 900 and triggers the event.
        if (singlePLayStartTime > 0) {
            singlePlayDuration = System.currentTimeMillis() - singlePLayStartTime;
            //s
            singlePlayDuration = singlePlayDuration / 1000 + 1;
        }
        // Only computed, not written back; realPlayGameStop is the one that stores the folded
        // total.
        long singleTotalPlayTime=KVUtils.get().getLong("single_total_play_time")+singlePlayDuration;

        LogUtils.e(TAG,"single play,singlePlayStartTime="+singlePLayStartTime);
        LogUtils.e(TAG,"single play,singleRealPlayTime="+singleTotalPlayTime+"s");

        if (singleTotalPlayTime >= singleTime) {//大于等于配置时间
            AdjustUtils.trackEventReflect(TalnenixPropertiesUtils.getInstance().getBasicConfigValue("key_single_play_adjust"));
            //set 上报
            KVUtils.get().put("is_report_single_play", true);
            LogUtils.e(TAG,"report single play time,singleRealPlayTime="+singleTotalPlayTime);
        }

    }

    /**
     * Reports once per install when the accumulated play time inside a 24-hour window reaches the
     * "total_time" setting (1800 s by default). The window starts at total_play_start_time, which
     * realPlayGameStart sets.
     */
    public void totalPlayTimeCheck(Context context) {

        boolean isReport = KVUtils.get().getBoolean("is_report_total_play", false);
        if (isReport) {
            LogUtils.e(TAG,"total play time already report,return");
            return;//上报过，直接返回
        }

        String totalPlayTime = SettingController.getInstance().getSettingValueByKey(context, "total_time", String.valueOf(1800));
        int totalTime= 1800;
        try{
            totalTime = Integer.parseInt(totalPlayTime);
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        long singlePlayStartTime = KVUtils.get().getLong("single_play_start_time");
        long singlePlayDuration = 0;

        if (singlePlayStartTime > 0) {
            singlePlayDuration = System.currentTimeMillis() - singlePlayStartTime;
            //s
            singlePlayDuration = singlePlayDuration / 1000 + 1;
        }

        // Current-run seconds: the stored single total plus the running segment, worked out as in
        // singlePlayTimeCheck.
        long singleRealTime=KVUtils.get().getLong("single_total_play_time")+singlePlayDuration;
        //本次要累积的总时间（多次累积）
        long realTotalPlayTime= KVUtils.get().getLong("total_play_time")+singleRealTime;

        long totalPlayBeginTime = KVUtils.get().getLong("total_play_start_time");

        LogUtils.e(TAG,"total play,totalPlayStartTime="+totalPlayBeginTime);
        LogUtils.e(TAG,"total play,totalPlayTime="+realTotalPlayTime+"s");
        // Whole hours, truncated: 24 h 59 min still counts as 24 and stays inside the window. A
        // start time of 0 gives a very large value and takes the reset branch.
        long diffHourCurrent = (System.currentTimeMillis() - totalPlayBeginTime) / (1000 * 60 * 60);

        if (realTotalPlayTime > 0 && totalPlayBeginTime > 0 && diffHourCurrent <= 24) {

            if (realTotalPlayTime >= totalTime) {//大于等于配置时间
                AdjustUtils.trackEventReflect(TalnenixPropertiesUtils.getInstance().getBasicConfigValue("key_total_play_adjust"));
                //set 上报
                KVUtils.get().put("is_report_total_play", true);
                LogUtils.e(TAG,"report total play time,totalPlayTime="+realTotalPlayTime);
            }

        } else if (diffHourCurrent > 24) {
            //超过24小时 重置
            KVUtils.get().put("total_play_time",0);
            LogUtils.e(TAG,"total stat time above 24h，reset");
        }

    }

    /**
     * Starts the Adjust plugin through its static init; if the class or method is missing, the
     * failure is printed and startup goes on.
     */
    private void initAdjust(Application application) {
        try {
            Class adjustPlugin=Class.forName("com.jp.adjustplugin.AdjustPlugin");
            Method initAdjustSDK=adjustPlugin.getMethod("init",Application.class);
            initAdjustSDK.invoke(null,application);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    //广点通
    private void initGDTAction(Application application) {
        try {
            LogUtils.e(TAG, TAG + "-onCreateApplication initGDTAction start");
            // Looked up by name, so builds without this class only log at info level and continue.
            Class gdtUtils=Class.forName("com.jp.gdtaction.constans.GDTUtils");
            Method initGDTAction=gdtUtils.getMethod("initGDTAction",Context.class);
            initGDTAction.invoke(null,application);
            LogUtils.e(TAG, TAG + "-onCreateApplication initGDTAction end");
        } catch (Throwable t) {
            LogUtils.i(TAG, TAG + "-onCreateApplication initGDTAction 没有gdt行为数据类");
        }

    }

    private void initABCSDK(Context application) {

        try {
            LogUtils.e(TAG, TAG + "-onCreateApplication initABCSDK start");
            // Calls ABCPlugin's static initOaidSDK with the application context; any failure is
            // taken to mean the plugin is absent.
            Class abcPluginClazz=Class.forName("com.jp.abcplugin.ABCPlugin");
            Method initOaidSDK=abcPluginClazz.getMethod("initOaidSDK",Context.class);
            initOaidSDK.invoke(null,application);
        } catch (Throwable t) {
            LogUtils.e(TAG, "iniABCSDK 没有集成abc sdk");
        }
    }

    private void initFinderGp(Application application) {

        try {
            LogUtils.e(TAG, TAG + "-onCreateApplication initFinderGp start");
            Class<?> finderClass=Class.forName("com.jp.findergp.FinderPlugin");

            // init comes first so that the "SESSION_START_TIME" event is logged on an initialised
            // plugin; if init throws, the event is skipped.
            Method initFinderGp=finderClass.getMethod("init",Application.class);
            initFinderGp.invoke(null,application);


            Method method=finderClass.getMethod("logXEvent",String.class);
            method.invoke(null,"SESSION_START_TIME");


        } catch (Throwable t) {
            LogUtils.e(TAG, "没有集成海外Finder");
        }
    }

    private void setUserRegTime4JpABCSDK() {

        try {
            LogUtils.e(TAG, TAG + "-onCreateApplication setUserRegTime4JpABCSDK start");
            Class abcPluginClazz=Class.forName("com.jp.abcplugin.ABCPlugin");
            // A static method with no arguments, so invoke receives no receiver.
            Method setUserRegTime4Jp=abcPluginClazz.getMethod("setUserRegTime4Jp");
            setUserRegTime4Jp.invoke(null);
        } catch (Throwable t) {
            LogUtils.e(TAG, "没有集成abc sdk");
        }
    }

    private void initShuMeiSDK(Context application) {
        try {
            String shumeiAppId=TalnenixPropertiesUtils.getInstance().getBasicConfigValue("shumei_appid");
            // Without a shumei_appid value the plugin is not touched at all; the id itself is not
            // passed on, only the context.
            if (StringUtils.isEmpty(shumeiAppId)){
                //没有配置，不走下面了
                return;
            }
            LogUtils.e(TAG, TAG + "-onCreateApplication initShuMeiSDK start");
            Class shumeiPlugin=Class.forName("com.jp.shumeiplugin.ShuMeiPlugin");
            Method init=shumeiPlugin.getMethod("init",Context.class);
            init.invoke(null,application);

        } catch (Throwable t) {
            LogUtils.i(TAG, TAG + "-onCreateApplication initShuMeiSDK 没有数美类");
        }
    }

    private void initWX(Context application) {

        try {
            String wxAppId=TalnenixPropertiesUtils.getInstance().getBasicConfigValue("wx_appid");
            // An empty wx_appid skips the lookup entirely.
            if (StringUtils.isEmpty(wxAppId)){
                //没有配置，不走下面
                return;
            }
            LogUtils.e(TAG, TAG + "-onCreateApplication initWX start");
            Class<?> wechatClass=Class.forName("com.jp.wechatplugin.WechatPlugin");
            // WechatPlugin works through an instance, so initWx is called on the object that
            // getInstance returns and not statically.
            Object wechatInstance=wechatClass.getMethod("getInstance").invoke(null);
            Method initWx=wechatClass.getMethod("initWx",Context.class);
            initWx.invoke(wechatInstance,application);
        } catch (Throwable t) {
            LogUtils.i(TAG, TAG + "-onCreateApplication initWX 没有集成微信");
        }
    }

    private void initPDDAnalyze(Application application) {

        try {
            LogUtils.e(TAG, TAG + "-onCreateApplication initPDDAnalyze start");
            // The class name is used exactly as it stands; a missing class only logs.
            Class pddAnalyze=Class.forName("com.jp.pddana.pddAanaUtils");

            Method init=pddAnalyze.getMethod("initPddAnalyze",Context.class);

            init.invoke(null,application);

            LogUtils.e(TAG, TAG + "-onCreateApplication initPddAnalyze end");

        } catch (Throwable t) {
            LogUtils.e(TAG, TAG + "-onCreateApplication initPddAnalyze 没有拼多多分析包");
        }

    }

    private void initRange(Application application) {

        try {
            LogUtils.e(TAG, TAG + "-onCreateApplication initRange start");
            Class rangeAdapter=Class.forName("com.jp.rangerplugin.RangeAdapter");

            // Static initSDK taking a Context; a failure leaves startup unaffected.
            Method init=rangeAdapter.getMethod("initSDK",Context.class);

            init.invoke(null,application);

            LogUtils.e(TAG, TAG + "-onCreateApplication initRange end");

        } catch (Throwable t) {
            LogUtils.e(TAG, TAG + "-onCreateApplication initRange 没有接入巨量sdk");
        }

    }

    //初始化广告相关的类
    private void initAdmanagerAdapter(){

        try {

            Log.e(TAG,"initAdmanagerAdapter start ");
            // newInstance needs an accessible no-argument constructor; on failure the fields keep
            // whatever they held before, and the stack trace is printed.
            mAdManagerClazz= Class.forName("com.jp.coresdk.core.AdManager");

            mAdManagerInstance=mAdManagerClazz.newInstance();

            Log.e(TAG,"initAdmanagerAdapter end ");

        } catch (Throwable t) {
            t.printStackTrace();

        }
    }


    private void initUmengPush(Application application) {
        try {
            Log.e(TAG, "initUmengPush start:" + application.getPackageName());
            // Checks by name first, so a missing push package throws a ClassNotFoundException into
            // the catch before any PushAgent code runs.
            Class.forName("com.umeng.message.PushAgent");

            PushAgent mPushAgent = PushAgent.getInstance(application);
            // Notification resources are resolved from the app's own package name.
            mPushAgent.setResourcePackageName(application.getPackageName());
            // Both callbacks only log; the device token is not stored anywhere.
            mPushAgent.register(new IUmengRegisterCallback() {

                @Override
                public void onSuccess(String deviceToken) {
                    String msg = "注册成功：deviceToken：-------->  " + deviceToken;
                    Log.e(TAG, msg);
                }

                @Override
                public void onFailure(String errCode, String errDesc) {
                    String msg = "注册失败：-------->  s:" + errCode + ",s1:" + errDesc;
                    Log.e(TAG, msg);
                }
            });

            UmengMessageHandler messageHandler = new UmengMessageHandler() {

                @Override
                public Notification getNotification(Context context, UMessage uMessage) {
                    try {
                        Log.e(TAG, "getNotification msg text:" + uMessage.text + "  title:" + uMessage.ticker + "  imgurl:" + uMessage.img + "  msgid:" + uMessage.builder_id);
                        // The channel id and name are both the package name, at low importance. On
                        // any Throwable the method returns null.
                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        String channelId = context.getPackageName();
                        notificationManager.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW));
                        return new Notification.Builder(context).setChannelId(channelId)
                                .setContentTitle(uMessage.title)
                                .setContentText(uMessage.text)
                                .setLargeIcon(DrwableUtils.getApplicationBitmap(context))
                                .setSmallIcon(R.drawable.notification_small_transparent).build();
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    return null;
                }

            };

            // Custom notification actions are only logged; there is no navigation or payload
            // handling.
            UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler() {
                @Override
                public void dealWithCustomAction(Context context, UMessage uMessage) {
                    Log.e(TAG, "dealWithCustomAction");
                }
            };

            mPushAgent.setMessageHandler(messageHandler);
            mPushAgent.setNotificationClickHandler(clickHandler);


        } catch (Throwable e) {
            Log.e(TAG, "没有集成友盟push包");
        }
    }

    public boolean hasAddUmengPush() {

        // True when the PushAgent class can be found on the classpath.
        return CheckUtils.checkClassExist("com.umeng.message.PushAgent");
    }

    /**
     * Cached MobclickAgent class shared by onCreate, onPause, onResume and onDestroy, so the
     * lookup happens only once after it succeeds.
     */
    private Class umengClickClass;

    public void onPause(Activity activity) {
        LogUtils.e(TAG, "CoreLifeCycleManger-onPause ");

        // Folds the running segment into the stored total and runs both threshold checks before
        // Umeng's pause is recorded.
        realPlayGameStop(activity.getApplicationContext());

        try {
            if (umengClickClass == null) {
                umengClickClass = Class.forName(UMENG_CLASS);
            }
            Method method = umengClickClass.getMethod("onPause", Context.class);
            // The activity is passed as the Context for Umeng's session timing.
            method.invoke(null, activity);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        if (dataManager != null) {
            dataManager.onPause(activity);
        }

    }

    public void onResume(Activity activity) {
        LogUtils.e(TAG, TAG + "-onResume");

        // Opens a new play segment unless one is already running.
        realPlayGameStart();

        try {
            if (umengClickClass == null) {
                umengClickClass = Class.forName(UMENG_CLASS);
            }
            Method method = umengClickClass.getMethod("onResume", Context.class);
            method.invoke(null, activity);

            // Sits in the same try as the Umeng call, so a failed Umeng lookup also skips this
            // login attempt on this resume.
            if (!isLogin) {
                loginManager.login(null);
                isLogin = true;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        if (dataManager != null) {
            dataManager.onResume(activity);
        }

        // 交叉推广
        initCrossAd(activity);


    }

    public void onCreate(final Activity activity) {
        LogUtils.e(TAG, TAG + "-onCreate" + activity.getClass().getName());

        try {
            if (umengClickClass == null) {
                umengClickClass = Class.forName(UMENG_CLASS);
            }
            Method onPageStart = umengClickClass.getMethod("onPageStart", String.class);
            onPageStart.invoke(null, "main");
        } catch (Throwable t) {
            t.printStackTrace();
        }
        loginManager = LoginManager.getInstance();
        // Must run before onResume and onExit, which call loginManager without a null check.
        loginManager.init("", activity, null, null);

        /*接入 bilisdk 时，DataManager 在登录回调中初始化*/

        if (!CheckUtils.checkClassExist("com.bsgamesdk.android.dc.DataCollect")) {
            // Without the bsgamesdk DataCollect class, DataManager starts here with an empty uid;
            // with it, startup waits for onAccountLogin so the uid is known.
            dataManager = DataManager.getInstance();

            dataManager.init(activity, "");
        }

        loginManager.setAccountListener(new MyAccountCallBackListener() {
            @Override
            public void onAccountInvalid() {
                Log.i(TAG, "onAccountInvalid");
            }

            @Override
            public void onAccountLoginCancel() {
                Log.i(TAG, "onAccountLoginCancel");
                // A cancelled login starts a new login right away.
                loginManager.login(null);
            }

            @Override
            public void onAccountLogin() {
                Log.i(TAG, "onAccountLogin");
                isLogin = true;
                if (CheckUtils.checkClassExist("com.bsgamesdk.android.dc.DataCollect")) {
                    dataManager = DataManager.getInstance();

                    try {
                        // Mode 0 is MODE_PRIVATE; a missing uid falls back to an empty string
                        // before DataManager.init.
                        SharedPreferences bili_uid = activity.getSharedPreferences("bili", 0);
                        String uid = bili_uid.getString("uid", "");
                        Log.i(TAG, "unityactivity datamanager init uid = " + uid);

                        dataManager.init(activity, uid);

                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }

            }
        });


        //检查自动更新
        checkAutoUpdate(activity);
    }

    public void onRestart(Activity activity) {
        YLog.e(TAG + "-onRestart");

    }


    public void onDestroy(Activity activity) {
        LogUtils.e(TAG, TAG + "-onDestroy");
        // Folds the stored single total into total_play_time before the Umeng page end and
        // DataManager teardown.
        exitGame();
        try {
            if (umengClickClass == null) {
                umengClickClass = Class.forName(UMENG_CLASS);
            }
            Method onPageEnd = umengClickClass.getMethod("onPageEnd", String.class);
            onPageEnd.invoke(null, "main");
        } catch (Throwable t) {
            t.printStackTrace();
        }

        if (dataManager != null) {
            dataManager.onDestory(activity);
        }
    }

    public void enterGame() {


    }

    private void realPlayGameStart() {
        // Only an unset start time of 0 is replaced, so repeated resumes without a pause do not
        // move the start of the running segment.
        long singlePlayBeginTime = KVUtils.get().getLong("single_play_start_time");
        if (singlePlayBeginTime == 0) {
            KVUtils.get().put("single_play_start_time", System.currentTimeMillis());
        }

        long totalPlayBeginTime = KVUtils.get().getLong("total_play_start_time");
        // Whole hours since the window opened; exactly 24 does not reset, since the test is
        // strictly greater than 24.
        long diffHourCurrent = (System.currentTimeMillis() - totalPlayBeginTime) / (1000 * 60 * 60);

        if (diffHourCurrent > 24) {//超过24小时或者等于0（第一次玩时还是0），置为0，totalplaytime也会置0
            LogUtils.e(TAG,"enter game,begin time is 0 or above 24h,reset total play begin time");
            KVUtils.get().put("total_play_start_time", System.currentTimeMillis());
            KVUtils.get().put("total_play_time", 0);
        }

    }

    /**
     * Adds the running segment to single_total_play_time before clearing single_play_start_time,
     * so the two checks below count only the stored total. Swapping the steps would drop the
     * segment. A segment from 0 to 30,500 ms adds 30,500/1000+1 = 31 s. A start time of 0 means no
     * segment is running (onExit already stopped it), so nothing is added.
     */
    private void realPlayGameStop(Context context) {

        //1.记录这次时间
        long singlePLayStartTime = KVUtils.get().getLong("single_play_start_time");
        if (singlePLayStartTime > 0) {
            long singlePlayDuration = System.currentTimeMillis() - singlePLayStartTime;
            //s
            singlePlayDuration = singlePlayDuration / 1000 + 1;

            long singleTotalPlayTime = KVUtils.get().getLong("single_total_play_time") + singlePlayDuration;
            KVUtils.get().put("single_total_play_time", singleTotalPlayTime);
        }

        //2.置为0
        resetSinglePlayStartTime();

        singlePlayTimeCheck(context);
        totalPlayTimeCheck(context);

    }

    public void resetSinglePlayStartTime() {
        // A start time of 0 means no running segment, so the checks and realPlayGameStop add
        // nothing until realPlayGameStart sets a new start time.
        KVUtils.get().put("single_play_start_time", 0);
    }

    /**
     * 保存游戏的数据
     */
    public void exitGame() {
        // Example: a single total of 300 s and a stored total of 1,200 s give 1,500 s. The single
        // total is zeroed afterwards, so a second call adds nothing and does not count the time
        // twice.
        long totalPlayTime = KVUtils.get().getLong("single_total_play_time") + KVUtils.get().getLong("total_play_time");

        LogUtils.e(TAG, "record totalPlayTIme=" + totalPlayTime);

        long totalPlayBeginTime = KVUtils.get().getLong("total_play_start_time");
        long diffHourCurrent = (System.currentTimeMillis() - totalPlayBeginTime) / (1000 * 60 * 60);

        // Inside the window the sum is kept; past 24 hours the total starts again from 0 and the
        // current run's seconds are dropped.
        if (diffHourCurrent <= 24) {
            KVUtils.get().put("total_play_time", totalPlayTime);
        } else {
            //超过24小时从0开始计算
            KVUtils.get().put("total_play_time", 0);
        }

        KVUtils.get().put("single_total_play_time", 0);
    }


    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only logs; results are not forwarded anywhere.
        YLog.e(TAG + "-onActivityResult");
    }

    public void onNewIntent(Activity activity, Intent intent) {
        YLog.e(TAG + "-onNewIntent");
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        YLog.e(TAG + "-onRequestPermissionsResult");
    }

    public void onExit(final Activity activity) {
        // Folds the running segment first so that exitGame's sum includes it; the reverse order
        // would leave that segment in the single total.
        realPlayGameStop(activity.getApplicationContext());
        exitGame();
        //判断是否用退出广告退出
        try {
            String rawUI=TalnenixPropertiesUtils.getInstance().getBasicConfigValue(RAW_EXIT_KEY);
            Log.e(TAG,"CoreLifeCycleManger onExit:"+rawUI);
            // Only the exact string "true" selects the exit-ad path.
            if ("true".equals(rawUI)){
               Log.e(TAG,"CoreLifeCycleManger 执行showExitAd");

               if (mAdManagerClazz==null||mAdManagerInstance==null){
                   Log.e(TAG,"CoreLifeCycleManger mAdManagerClazz is null 重新初始化");
                   initAdmanagerAdapter();
               }

               // AdManager's init is called with empty strings and a null listener right before
               // showExitAd, on every exit that uses the ad.
               Method adapterInit=mAdManagerClazz.getDeclaredMethod("init",Activity.class,String.class,String.class,String.class,InitAdapterListener.class);
               adapterInit.invoke(mAdManagerInstance,activity,"","","",null);


               Method showExitAd=mAdManagerClazz.getDeclaredMethod("showExitAd",Activity.class);
               showExitAd.invoke(mAdManagerInstance,activity);

           }else {

                Log.e(TAG,"CoreLifeCycleManger 执行单机sdk的exit");
                // With the standalone exit, the activity is finished only when LoginManager calls
                // onExit.
                loginManager.exit(new MyExitListener() {
                    @Override
                    public void onExit() {
                        if (activity != null) {
                            YLog.e(TAG + " onExit finish");

                            activity.finish();
                        }
                    }
                });
            }


        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void resetMiAdapterPrameter(){
        try {
            Class miADAdapter=Class.forName("com.jp.miadplugin.MiADAdapter");
            if (miADAdapter!=null){

                // Resets the three banner flags to false at application creation. The methods are
                // static, so the receiver passed to invoke is ignored.
                Method setBannerHasLoad=miADAdapter.getMethod("setBannerHasLoad",boolean.class);
                setBannerHasLoad.invoke(miADAdapter,false);

                Method setBannerHasShow=miADAdapter.getMethod("setBannerHasShow",boolean.class);
                setBannerHasShow.invoke(miADAdapter,false);

                Method setBannerHasHide=miADAdapter.getMethod("setBannerHasHide",boolean.class);
                setBannerHasHide.invoke(miADAdapter,false);

            }


        } catch (Throwable t) {
            Log.e(TAG,"没有集成小米广告sdk");
        }

    }

    private void checkAutoUpdate(Context context){

        try {

            Log.e(TAG,"CoreLifeCycleManger checkAutoUpdate 检查自动更新 start");

            Class.forName("com.tencent.bugly.Bugly");

            // Automatic checking is switched off before Bugly.init, so the only upgrade check is
            // the explicit checkUpgrade call below.
            Beta.autoCheckUpgrade=false;

            BuglyStrategy buglyStrategy=new BuglyStrategy();

            // The Umeng channel value is reused as the Bugly app channel.
            String channel=TalnenixPropertiesUtils.getInstance().getBasicConfigValue(UMENG_CHANNEL);

            buglyStrategy.setAppChannel(channel);

            String buglyAppid=TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BUGLY_APP_ID_KEY);
            Bugly.init(context,buglyAppid,false,buglyStrategy);

            Beta.checkUpgrade();

            Log.e(TAG,"CoreLifeCycleManger checkAutoUpdate 检查自动更新 end buglyAppid:"+buglyAppid+"  channel:"+channel);


        } catch (Throwable t) {
            Log.e(TAG,"没有集成自动更新");
        }


    }

    private void initCrossAd(Activity activity){

        try {

            Log.e(TAG,"initCrossAd :"+sIsShowCross);
            // When this is "true", the game supplies the online parameters itself and this method
            // stops at once.
            String useTalnenixCross=TalnenixPropertiesUtils.getInstance().getBasicConfigValue("use_talnenix_cross_online");
            if ("true".equals(useTalnenixCross)){

                Log.e(TAG,"initCrossAd 在线参数用joypac下发的, 由游戏传过来, sdk不用自己调用 return");
                return;
            }

            // The first launch ever only writes false and returns, so the cross promotion can
            // first appear on a later launch.
            boolean isFirstOpen= SpUtils.getBooleanValueFromSP(activity,SP_FIRST_OPEN,true);
            if (isFirstOpen){
               //第一次打开app不显示交叉推广
                Log.e(TAG,"initCrossAd 第一次打开不显示cross");
                SpUtils.setParam(activity,SP_FIRST_OPEN,false);
                return;
            }

            if (sIsShowCross){
                Class crossAdManager=Class.forName("com.jp.crosslib.CrossProAdManager");
                if (crossAdManager!=null){

                    // initCross runs on a new CrossProAdManager each time; the static flag cleared
                    // right after stops any further call in this process.
                    Object crossProAdManager=crossAdManager.newInstance();
                    Method initCross=crossAdManager.getDeclaredMethod("initCross",Activity.class);
                    initCross.invoke(crossProAdManager,activity);
                    sIsShowCross=false;
                }
            }

        } catch (Throwable t) {
            Log.e(TAG,"交叉推广的包不存在");
        }
    }

    public void closeAndroid10Dialog(){

        try {
            // Works through reflection on framework classes; any lookup or access failure lands in
            // the catch and only logs, so application startup continues.
            Class packageClass=Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = packageClass.getDeclaredConstructor(String.class);

            declaredConstructor.setAccessible(true);

            Class activityThread=Class.forName("android.app.ActivityThread");
            Method method=activityThread.getDeclaredMethod("currentActivityThread");
            method.setAccessible(true);

            Object currentActivityThread=method.invoke(null);

            Field mHiddenApiWarningShown = activityThread.getDeclaredField("mHiddenApiWarningShown");

            mHiddenApiWarningShown.setAccessible(true);
            //设置当前 ActivityThread 的 mHiddenApiWarningShown 为 true  关闭弹窗
            mHiddenApiWarningShown.setBoolean(currentActivityThread,true);


        } catch (Throwable t) {
            Log.e(TAG, TAG + " closeAndroid10Dialog 找不到类");
        }



    }

    private void initOaidSDK(Context context){

    }
}

/*
 * Shows a configured splash image, tries to show a splash ad over it, and then starts the game's
 * main activity. onCreate picks the image. If the SDK is already initialised it calls
 * showSplashAD; otherwise the handler checks once more after 800 ms. showSplashAD asks
 * ShowADController whether an ad may be shown. On success, showSplash creates the ad and either
 * shows a cached one or loads one, whose listener callbacks then decide when to leave. Timers, ad
 * callbacks, strategy refusal and onResume all leave through goToMainActivity, whose mHasGoMain
 * flag lets it act at most once per instance.
 */
package com.jp.upsdkplugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.jp.commonsdk.R;
import com.jp.commonsdk.base.constans.BaseConstans;
import com.jp.commonsdk.base.listenerImpl.MyAdListenerImpl;
import com.jp.commonsdk.base.report.AdActionReport;
import com.jp.commonsdk.base.setting.SettingController;
import com.jp.commonsdk.base.show.ShowADController;
import com.jp.commonsdk.base.show.ShowAdListenerImpl;
import com.jp.commonsdk.base.utils.AdjustUtils;
import com.jp.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.jp.commonsdk.base.utils.LogUtils;
import com.jp.commonsdk.base.utils.StatHelper;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {

    /**
     * Message codes for mHandler: 1 and 2 are fallback timers posted by showSplashAD, and 3 is the
     * one-time SDK-init recheck posted by onCreate.
     */
    private static final int WHAT_DELAY1 = 1;
    private static final int WHAT_DELAY2 = 2;
    private static final int WHAT_DELAY3 = 3;

    /**
     * Delay in ms for WHAT_DELAY1. It is read each time showSplashAD posts the message, which is
     * why the handler can change it first.
     */
    private  static long HANDLER_POST_DELAY_TIME = 3000L;
    private static final long HANDLER_POST_DELAY_TIME2 = 1500L;
    private static final long HANDLER_POST_DELAY_TIME3 = 800L;
    private static final long MAX_REQUEST_TIME = 2000L;
    private static final long TICK_TIME = 3000L;
    private static String TAG = "SplashActivity";
    private boolean mTriggerOnPause = false;
    /**
     * Set when the ad is clicked. onResume leaves for the main activity only when this and
     * mAdTimeOver are both true.
     */
    private boolean mHasClickAd = false;
    private boolean mAdTimeOver  = false;
    /**
     * Guard for goToMainActivity, which can be reached from several callbacks and timers. Once it
     * is true, every later call returns at once.
     */
    private boolean mHasGoMain  = false;
    /**
     * Set by onNoAdError and cleared by onAdLoaded. The WHAT_DELAY1 and WHAT_DELAY2 timers act
     * only while it is true.
     */
    private boolean mAdLoadFailed  = false;

    /**
     * Replaced by a new instance on each showSplash call; the load callback uses this field to
     * show the ad it belongs to.
     */
    ATSplashAd splashAd;
    private FrameLayout flSplashView;
    private ImageView ivTalnenix;
    /**
     * Keys and values looked up through TalnenixPropertiesUtils. An orientation value of "2"
     * selects the landscape image and landscape orientation; any other value, or none, means
     * portrait.
     */
    public static final String SPLASH_ORIENTATION_KEY = "splash_orientation_key";
    public static final String SPLASH_ORIENTATION_LANDSCAPE = "2";
    public static final String SPLASH_IMG_KEY = "splash_img_key";
    public static final String SPLASH_IMG_CN_COMMON = "splash_img_china";
    public static final String SPLASH_IMG_GO_HOME = "splash_img_gohome";
    public static final String SPLASH_IMG_DRAW_DEFENCE_GP = "splash_img_draw_defence_gp";
    public static final String SPLASH_IMG_DRAW_DEFENCE_CN = "splash_img_draw_defence_cn";
    public static final String SPLASH_IMG_SNIPER_GP = "sniper_img_sniper_gp";
    public static final String SPLASH_IMG_SNIPER_CN = "sniper_img_sniper_cn";
    public static final String SPLASH_IMG_HIDECAT_CN = "hidecat_img_cn";
    public static final String NATIVE_SPLASH_KEY = "nativeSplash";


    public static final String STAT_KEY_GET_AD = "Get_Ad";
    private String mOrientation;

    /**
     * Bound to the main looper so that leaving, showing the ad and touching views all happen on
     * the UI thread. onDestroy removes all three message codes.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                Log.e(TAG,"SplashActivity mHandler what:"+msg.what);
                // With the default delays, these fire 1500 ms and 3000 ms after showSplashAD. If
                // no load failure has been recorded by then they do nothing, and the ad callbacks
                // decide when to leave.
                if (msg.what == WHAT_DELAY1 || msg.what == WHAT_DELAY2){
                    if (mAdLoadFailed){
                        Log.e(TAG,"SplashActivity mHandler loadfailed 1.5秒或者3秒后跳转到主界面");
                        goToMainActivity();
                    }
                }else if (msg.what == WHAT_DELAY3){
                    // This is the only recheck. If the SDK is still not initialised 800 ms after
                    // onCreate, the ad is skipped entirely.
                    if (SettingController.getInstance().mSDKHasInit){
                        Log.e(TAG,"SplashActivity mHandler WHAT_DELAY3 sdk已经初始化成功 showSplasAD");
                        // This field is static, so 2200 ms stays in effect for later instances in
                        // the same process. It is set before showSplashAD so that call posts
                        // WHAT_DELAY1 at 2200 ms instead of 3000 ms.
                        HANDLER_POST_DELAY_TIME = 2200;
                        showSplashAD();
                    }else {
                        Log.e(TAG,"SplashActivity mHandler WHAT_DELAY3 sdk尚未初始化 goToMainActivity");
                        goToMainActivity();
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The layout must provide iv_splash and fl_splash. If either is missing, a later call
            // throws and the catch below opens the main activity.
            setContentView(R.layout.activity_splash);
            ivTalnenix = findViewById(R.id.iv_splash);
            flSplashView = findViewById(R.id.fl_splash);

            mOrientation = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(SPLASH_ORIENTATION_KEY);
            // Picks the image from this key. The China, go-home and default choices have landscape
            // and portrait variants, chosen by orientation; the other keys always use a portrait
            // image. An unknown or missing key falls to the default, so a missing key with
            // orientation "2" gives talnenix_splash_inter_land.
            String splashImgKey = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(SPLASH_IMG_KEY);
            if (SPLASH_IMG_CN_COMMON.equals(splashImgKey)){
                if(SPLASH_ORIENTATION_LANDSCAPE.equals(mOrientation)){
                    ivTalnenix.setImageResource(R.mipmap.talnenix_splash_cn_land);
                }else {
                    ivTalnenix.setImageResource(R.mipmap.talnenix_splash_cn_port);
                }
            }else if (SPLASH_IMG_GO_HOME.equals(splashImgKey)){
                if(SPLASH_ORIENTATION_LANDSCAPE.equals(mOrientation)){
                    ivTalnenix.setImageResource(R.mipmap.gohome_splash_land);
                }else {
                    ivTalnenix.setImageResource(R.mipmap.gohome_splash_port);
                }
            }
            else if (SPLASH_IMG_DRAW_DEFENCE_GP.equals(splashImgKey)){
                ivTalnenix.setImageResource(R.mipmap.draw_splash_gp_port);
            }else if (SPLASH_IMG_DRAW_DEFENCE_CN.equals(splashImgKey)){
                ivTalnenix.setImageResource(R.mipmap.draw_splash_cn_port);
            } else if (SPLASH_IMG_SNIPER_GP.equals(splashImgKey)){
                ivTalnenix.setImageResource(R.mipmap.sniper_splash_port_gp);
            } else if (SPLASH_IMG_SNIPER_CN.equals(splashImgKey)){
                ivTalnenix.setImageResource(R.mipmap.sniper_splash_port_cn);
            } else if (SPLASH_IMG_HIDECAT_CN.equals(splashImgKey)){
                ivTalnenix.setImageResource(R.mipmap.hidecat_splash_cn_port);
            }
            else {
                if(SPLASH_ORIENTATION_LANDSCAPE.equals(mOrientation)){
                    ivTalnenix.setImageResource(R.mipmap.talnenix_splash_inter_land);
                }else {
                    ivTalnenix.setImageResource(R.mipmap.talnenix_splash_inter_port);
                }
            }

            // The image stays visible as a placeholder until a loaded ad hides it; the frame is
            // the container the ad is shown in.
            ivTalnenix.setVisibility(View.VISIBLE);
            flSplashView.setVisibility(View.VISIBLE);


            if (SettingController.getInstance().mSDKHasInit){
                LogUtils.e(TAG,"SplashActivity sdk初始化成功");
                showSplashAD();
            }else {
                // Example: if the SDK is not ready yet, WHAT_DELAY3 fires at 800 ms. If the SDK is
                // ready by then, the ad path starts with WHAT_DELAY1 at 2200 ms.
                mHandler.sendEmptyMessageDelayed(WHAT_DELAY3,HANDLER_POST_DELAY_TIME3);
                LogUtils.e(TAG,"SplashActivity sdk尚未初始化 等待1秒");
            }
        } catch (Throwable e) {
            // Any setup failure skips the ad and opens the main activity, so the splash does not
            // stay on screen.
            e.printStackTrace();
            Log.e(TAG,"SplashActivity oncreate error goToMainActivity");
            goToMainActivity();
        }
    }

    /**
     * Resolves the configured splash unit name to the third-party unit ID, then lets
     * ShowADController decide from its strategy. The ad object is created only in onShowSuccess.
     */
    private void showSplashAD(){
        try {
            Log.e(TAG,"SplashActivity showSplasAD start");
            // Declared final so the anonymous strategy callback can use them.
            final AdActionReport adActionReport = new AdActionReport(getApplicationContext());
            final String talnenixUnitName = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.UNIT_SPLASH_SETTING_NAME);
            String unitID = SettingController.getInstance().getThridPartUnitID(getApplicationContext(), "splash",talnenixUnitName);
            final MyAdListenerImpl myAdListener = new MyAdListenerImpl(getApplicationContext(), talnenixUnitName, "splash", null);

            Log.e(TAG,"SplashActivity talnenixUnitId:"+talnenixUnitName+"  unitID:"+unitID);

            new ShowADController().showAdByStrategy(getApplicationContext(), "splash", talnenixUnitName, new ShowAdListenerImpl() {
                @Override
                public void onShowFail(String talnenixShowAdReason) {
                    LogUtils.e(TAG, "AdManager showSplash onShowFail 策略设置不展示 showFail reason:" + talnenixShowAdReason);
                    if (adActionReport != null) {
                        // Records the readiness result for the splash unit before leaving without
                        // an ad.
                        adActionReport.isReadyAds("splash", talnenixUnitName, "0");
                    }
                    goToMainActivity();
                }

                @Override
                public void onShowSuccess(String talnenixShowAdReason) {

                    try {
                        LogUtils.e(TAG, "AdManager showSplash onShowSuccess talnenixShowAdReason:" + talnenixShowAdReason);

                        if (adActionReport != null) {
                            adActionReport.isReadyAds("splash", talnenixUnitName, "true");
                        }

                        // The Adjust event token comes from config, so which event is tracked
                        // depends on key_get_ad_adjust.
                        AdjustUtils.trackEventReflect(TalnenixPropertiesUtils.getInstance().getBasicConfigValue("key_get_ad_adjust"));

                        if ("true".equals(TalnenixPropertiesUtils.getInstance().getBasicConfigValue(NATIVE_SPLASH_KEY))) {
                            LogUtils.e(TAG, "AdManager onShowSuccess showSplash 显示原生的splash");
                            showSplash(unitID, myAdListener);
                        } else {
                            LogUtils.e(TAG, "AdManager onShowSuccess showPinSplash 显示拼的splash");
                            showSplash(unitID, myAdListener);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });

            // Posted whether or not the strategy allows the ad. The mHasGoMain guard makes any
            // firing after leaving a no-op.
            mHandler.sendEmptyMessageDelayed(WHAT_DELAY1, HANDLER_POST_DELAY_TIME);
            mHandler.sendEmptyMessageDelayed(WHAT_DELAY2, HANDLER_POST_DELAY_TIME2);

            Log.e(TAG,"SplashActivity showSplasAD end");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the splash ad for the given unit and passes 5000 as its load timeout in ms. If an ad
     * is cached it is shown at once; otherwise a load is started and the listener finishes the
     * job.
     */
    private void showSplash(String unitId,final MyAdListenerImpl myAdListener){
        // Read before the ad is created and sent to the SDK as the container size. These are
        // layout-param values, so they can be MATCH_PARENT or WRAP_CONTENT constants rather than
        // pixel sizes.
        ViewGroup.LayoutParams layoutParams = flSplashView.getLayoutParams();
        splashAd = new ATSplashAd(SplashActivity.this, unitId, new ATSplashAdListener() {
            @Override
            public void onAdLoaded(boolean isTimeout) {
                try {
                    Log.e(TAG, "SplashActivity 原生开屏 onAdLoaded isTimeout:" + isTimeout);
                    // After a timeout onAdLoadTimeout has already left for the game.
                    if (isTimeout) {
                        return;
                    }
                    //放在onAdLoad中，表示广告加载成功时立即进行广告展示。
                    mAdLoadFailed = false;
                    ivTalnenix.setVisibility(View.GONE);
                    splashAd.show(SplashActivity.this, flSplashView);
                    myAdListener.onAdLoaded();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoadTimeout() {
                LogUtils.e(TAG, "SplashActivity 原生开屏 onAdLoadTimeout");
                // Leaves at once. A later onAdLoaded with isTimeout true then returns early, so
                // the ad is never shown over the main activity.
                goToMainActivity();
            }

            @Override
            public void onNoAdError(AdError adError) {
                mAdLoadFailed = true;
                // Passes the full error details to the shared listener so the failure is reported
                // under the splash unit name.
                myAdListener.onAdFailedToLoad(adError.getFullErrorInfo());
                goToMainActivity();
                Log.e(TAG, "SplashActivity 原生开屏 onNoAdError msg :" + adError.getDesc() + " mAdLoadFailed:"+mAdLoadFailed);
            }

            @Override
            public void onAdShow(ATAdInfo entity) {
                Log.e(TAG, "SplashActivity 原生开屏 onAdShow:" + entity.getNetworkFirmId());
                // Reports the show, then tracks revenue from the ad's eCPM and currency using the
                // token set under sp_ecpm_token.
                reportSplashAdShow(entity);
                AdjustUtils.trackRevenue(TalnenixPropertiesUtils.getInstance().getBasicConfigValue("sp_ecpm_token"), entity.getEcpm(), entity.getCurrency());
                myAdListener.onShowSuccess("");
            }

            @Override
            public void onAdClick(ATAdInfo entity) {
                reportSplashAdClick(entity);
                // Read by onResume when the user comes back from whatever the click opened.
                mHasClickAd = true;
                Log.e(TAG, "SplashActivity 原生开屏 onAdClick:" + entity.getNetworkFirmId());
            }

            @Override
            public void onAdDismiss(ATAdInfo entity, ATSplashAdExtraInfo splashAdExtraInfo) {
                Log.e(TAG, "SplashActivity 原生开屏 onAdDismiss:" + entity.getNetworkFirmId());
                // Ending the ad is the normal way out once it has shown.
                goToMainActivity();
            }
        }, 5000, "");

        //传入开屏区域的宽高
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("key_width", layoutParams.width);
        mapParameter.put("key_height", layoutParams.height);
        // Sent before isAdReady and loadAd so the SDK has the container size for both the show and
        // the load.
        splashAd.setLocalExtra(mapParameter);


        // A cached ad is shown directly and counts as a get-ad success. Otherwise loadAd later
        // ends in onAdLoaded, onNoAdError or onAdLoadTimeout.
        boolean splashAdReady = splashAd.isAdReady();
        if (splashAdReady){
            Log.i(TAG,"SplashAd is ready to show.");
            AdjustUtils.trackEventReflect(TalnenixPropertiesUtils.getInstance().getBasicConfigValue("key_get_ad_succ_adjust"));
            splashAd.show(SplashActivity.this,flSplashView);
        }else{
            Log.i(TAG,"SplashAd isn't ready to show, start to request.");
            splashAd.loadAd();
        }

        // Reports 1 only when an ad was already cached when this method ran. A load that succeeds
        // later is still reported here as 0.
        int result = splashAdReady ? 1 : 0;
        reportSplashAdStatus(result);
    }


    /**
     * 生成上报是否获取到广告的json数组
     * @param showResult    1为成功, 0为失败。
     */
    private static String getFinderReportJsonArray(String type, int showResult){
        // Example: ("Splash", 1) gives [{"AdType":"Splash","success":1}]. If put throws, the array
        // may be returned without the object.
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("AdType", type);
            jsonObject.put("success", showResult);
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray.toString();
    }

    private void reportSplashAdStatus(int isAdSuccess){
        // Sent under the Get_Ad event key, with the JSON array text as its payload.
        StatHelper.finderGlobalOnEventV3(this, STAT_KEY_GET_AD, getFinderReportJsonArray("Splash", isAdSuccess));
    }

    private void reportSplashAdShow(ATAdInfo entity){
        // Sends the report one of two ways, chosen by whether the channel setting equals the
        // literal checked here. Otherwise it looks up the other plugin class by reflection, so
        // when that class is absent the failure is only printed.
        if ("googleplay".equals(TalnenixPropertiesUtils.getInstance().getBasicConfigValue("umeng_channel"))){
            String param = UpSdkUtils.INSTANCE.getOfferJsonArray(entity, " SplashAd", " SplashAd");
            finderGpReport("APP_Ads_Show", param);
        } else {
            try {
                Class abcPluginClass = Class.forName("com.jp.abcplugin.ABCPlugin");
                Method reportAdShow = abcPluginClass.getMethod("report_ad_show",String.class,String.class,String.class,String.class,double.class,String.class , String.class);
                // The eCPM is passed twice, once as a double and once as a string produced by
                // UpSdkUtils, to match the seven-parameter signature looked up above.
                reportAdShow.invoke(null, "SplashAd","SplashAd",entity.getAdsourceId(),entity.getNetworkPlacementId(),entity.getEcpm(),UpSdkUtils.INSTANCE.getString(entity.getEcpm()), entity.getCurrency());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void reportSplashAdClick(ATAdInfo entity){
        // Same channel split as reportSplashAdShow, but the reflective method takes four strings
        // and no revenue data.
        if ("googleplay".equals(TalnenixPropertiesUtils.getInstance().getBasicConfigValue("umeng_channel"))){
            String param = UpSdkUtils.INSTANCE.getOfferJsonArray(entity, " SplashAd", " SplashAd");
            finderGpReport("APP_Ads_Click", param);
        } else {
            try {
                Class abcPluginClass = Class.forName("com.jp.abcplugin.ABCPlugin");
                Method reportAdClick = abcPluginClass.getMethod("report_ad_click",String.class,String.class,String.class,String.class);
                reportAdClick.invoke(null, "SplashAd","SplashAd",entity.getAdsourceId(),entity.getNetworkPlacementId());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Calls the static onEventV3 by reflection with a null receiver, so this code needs no
     * compile-time link to that plugin. Any failure, including a missing class, is only printed.
     */
    private void finderGpReport(String key, String params){
        try {
            LogUtils.i(TAG,"onEventV3 eventKey:" + key + " eventJsonStr:" + params);
            Class<?> finderPluginClass = Class.forName("com.jp.findergp.FinderPlugin");
            Method onEventV3 = finderPluginClass.getMethod("onEventV3",Context.class,String.class,String.class);
            onEventV3.invoke(null,getApplicationContext(),key,params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Re-reads the setting on each resume. Orientation is requested only when landscape is
            // configured and not already the requested orientation.
            mOrientation = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(SPLASH_ORIENTATION_KEY);
            Log.e(TAG,"SplashActivity onResume orientation:"+mOrientation);
            if (SPLASH_ORIENTATION_LANDSCAPE.equals(mOrientation) && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            Log.e(TAG,"SplashActivity onResume mHasClickAd:"+mHasClickAd+"  mAdTimeOver:"+mAdTimeOver);
            // Both flags must be true. A click by itself does not end the splash on return; the
            // dismiss callback or the timers handle that.
            if (mHasClickAd && mAdTimeOver){
                //有点击后回到app直接跳转
                Log.e(TAG,"SplashActivity onResume goToMainActivity");
                goToMainActivity();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(TAG,"SplashActivity 执行onPause ");
        mTriggerOnPause = true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the fallback timers and the init recheck so they do not fire after the activity
        // is gone.
        mHandler.removeMessages(WHAT_DELAY1);
        mHandler.removeMessages(WHAT_DELAY2);
        mHandler.removeMessages(WHAT_DELAY3);
    }

    private void goToMainActivity() {
        try {
            // Several paths can call this method, and this check ensures only the first one starts
            // an activity.
            if (mHasGoMain){
                Log.e(TAG,"SplashActivity goToMainActivity 已经打开了主界面 return");
                return;
            }
            // The flag is set before the class lookup, so if the configured name cannot be loaded,
            // later calls still return early and no retry happens.
            mHasGoMain = true;
            String mainClassName = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.BASE_GAME_MAIN_ACTIVITY_CLASS_NAME);
            Class<?> cls = Class.forName(mainClassName);
            Intent intent = new Intent(SplashActivity.this, cls);
            startActivity(intent);
            // Passing 0 for both animations switches to the main activity with no transition.
            // finish() then removes the splash, so Back does not return to it.
            overridePendingTransition(0,0);
            finish();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

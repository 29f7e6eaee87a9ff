/*
 * Shows a configured placeholder image, waits for the shared SDK to report that it has started,
 * then asks ShowADController whether a splash ad may be shown. If allowed, it loads either an
 * ATSplashAd or an ATNativeSplash into the frame layout. Every exit path ends in goToMainActivity,
 * which starts the main activity named in configuration by class name and finishes this screen. A
 * main-looper handler carries three delayed checks: one waits for SDK init, and two leave the
 * screen if loading has failed. Flags written by ad callbacks and lifecycle methods (click, pause,
 * time over) decide whether leaving happens at ad time-over or at the next onResume.
 */
package com.talnenix.upsdkplugin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.splash.api.ATNativeSplash;
import com.anythink.nativead.splash.api.ATNativeSplashListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.jp.commonsdk.R;
import com.jp.commonsdk.base.constans.BaseConstans;
import com.jp.commonsdk.base.listenerImpl.MyAdListenerImpl;
import com.jp.commonsdk.base.report.AdActionReport;
import com.jp.commonsdk.base.setting.SettingController;
import com.jp.commonsdk.base.show.ShowADController;
import com.jp.commonsdk.base.show.ShowAdListenerImpl;
import com.jp.commonsdk.base.utils.DIPUtils;
import com.jp.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.jp.commonsdk.base.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends Activity  {
    private static String TAG = "SplashActivity";
    private static final int WHAT_DELAY1 = 1;
    private static final int WHAT_DELAY2 = 2;
    private static final int WHAT_DELAY3 = 3;
    private static final long MAX_REQUEST_TIME = 2000;
    /**
     * Static and not final: the WHAT_DELAY3 branch lowers it to 2200, and that value stays for
     * later instances of this activity in the same process.
     */
    private static long HANDLER_POST_DELAY_TIME = 3000;
    private static final long HANDLER_POST_DELAY_TIME2 = 1500;//保证有load失败回调
    private static final long HANDLER_POST_DELAY_TIME3 = 800;//保证等初始化完成
    private static final long TICK_TIME = 3000;
    private FrameLayout flSplashView;
    /**
     * Holds the full-screen splash ad built in showSplash; the native variant in showPinSplash is
     * not kept in a field.
     */
    ATSplashAd splashAd;

    /**
     * Set by onPause and never cleared, so any pause after launch counts, not only one caused by
     * an ad click.
     */
    private boolean mTriggerOnPause = false;
    private boolean mHasClickAd = false;
    private boolean mAdTimeOver = false;
    /**
     * Guard that lets goToMainActivity run its body once per activity instance, since callbacks,
     * handler messages and onResume can all call it.
     */
    private boolean mHasGoMain = false;
    /**
     * Written only by load callbacks: true on a load error, false again on a later successful
     * load; the delayed handler checks read it.
     */
    private boolean mAdLoadFailed = false;//splash广告加载是否失败过

    private ImageView ivTalnenix;
    private String mOrientation;//横竖屏标志
    public static final String NATIVE_SPLASH_KEY = "nativeSplash";
    public static final String NATIVE_AD_IMAGE_WIDTH = "tt_image_width";
    public static final String NATIVE_AD_IMAGE_HEIGHT = "tt_image_height";


    /**
     * Bound to the main looper, so the delayed checks run on the UI thread, in the same thread as
     * the lifecycle methods and view changes.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                Log.e(TAG,"SplashActivity mHandler what:"+msg.what);
                // Both fallback checks only leave when a load failure is recorded; if
                // goToMainActivity already ran from the error callback, its guard makes this call
                // return at once.
                if(msg.what == WHAT_DELAY1 || msg.what == WHAT_DELAY2){
                    if(mAdLoadFailed){
                        Log.e(TAG,"SplashActivity mHandler loadfailed 1.5秒或者3秒后跳转到主界面");
                        goToMainActivity();
                    }
                } else if (msg.what == WHAT_DELAY3) {
                    // Reached 800 ms after onCreate when the SDK was not ready then; a second miss
                    // here skips the ad entirely rather than waiting longer.
                    if(SettingController.getInstance().mSDKHasInit){
                        Log.e(TAG,"SplashActivity mHandler WHAT_DELAY3 sdk已经初始化成功 showSplasAD");
                        // Shortens the first fallback check from 3000 to 2200 ms, since 800 ms of
                        // the wait has already passed.
                        HANDLER_POST_DELAY_TIME = 2200;
                        showSplashAD();
                    } else {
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
            setContentView(R.layout.activity_splash);
            ivTalnenix = findViewById(R.id.iv_splash);
            flSplashView = findViewById(R.id.fl_splash);
            // The value "2" selects landscape art here and also forces landscape orientation in
            // onResume.
            mOrientation = TalnenixPropertiesUtils.getInstance().getBasicConfigValue("splash_orientation_key");
            String splashImg = TalnenixPropertiesUtils.getInstance().getBasicConfigValue("splash_img_key");
            // Picks the placeholder by the configured image key; only the china, gohome and
            // default sets have landscape versions, the other keys always use a portrait image.
            if("splash_img_china".equals(splashImg)){
                if("2".equals(mOrientation)){//2是横屏
                    ivTalnenix.setImageResource(R.mipmap.talnenix_splash_cn_land);
                } else {
                    ivTalnenix.setImageResource(R.mipmap.talnenix_splash_cn_port);
                }
            } else if("splash_img_gohome".equals(splashImg)){
                if("2".equals(mOrientation)){//2是横屏
                    ivTalnenix.setImageResource(R.mipmap.gohome_splash_land);
                } else {
                    ivTalnenix.setImageResource(R.mipmap.gohome_splash_port);
                }
            } else if("splash_img_draw_defence_gp".equals(splashImg)){
                ivTalnenix.setImageResource(R.mipmap.draw_splash_gp_port);
            }  else if("splash_img_draw_defence_cn".equals(splashImg)){
                ivTalnenix.setImageResource(R.mipmap.draw_splash_cn_port);
            }  else if("sniper_img_sniper_gp".equals(splashImg)){
                ivTalnenix.setImageResource(R.mipmap.sniper_splash_port_gp);
            }  else if("sniper_img_sniper_cn".equals(splashImg)){
                ivTalnenix.setImageResource(R.mipmap.sniper_splash_port_cn);
            }  else if("hidecat_img_cn".equals(splashImg)){
                ivTalnenix.setImageResource(R.mipmap.hidecat_splash_cn_port);
            }   else {
                if("2".equals(mOrientation)){//2是横屏
                    ivTalnenix.setImageResource(R.mipmap.talnenix_splash_inter_land);
                } else {
                    ivTalnenix.setImageResource(R.mipmap.talnenix_splash_inter_port);
                }
            }

            ivTalnenix.setVisibility(View.VISIBLE);
            flSplashView.setVisibility(View.VISIBLE);
            // If the SDK is already initialized the ad flow starts now; otherwise the check is
            // retried once through WHAT_DELAY3.
            if(SettingController.getInstance().mSDKHasInit){
                LogUtils.e(TAG,"SplashActivity sdk初始化成功");
                showSplashAD();
            } else {
                mHandler.sendEmptyMessageDelayed(WHAT_DELAY3, HANDLER_POST_DELAY_TIME3);
                LogUtils.e(TAG,"SplashActivity sdk尚未初始化 等待1秒");
            }
        } catch (Throwable e) {
            // Any failure while building the layout leaves straight for the main screen, so a
            // broken splash never blocks startup.
            e.printStackTrace();
            Log.e(TAG,"SplashActivity oncreate error goToMainActivity");
            goToMainActivity();
        }

    }

    private void showSplashAD() {
        try {
            Log.e(TAG,"SplashActivity showSplasAD start");
            final AdActionReport adActionReport = new AdActionReport(getApplicationContext());
            final String talnenixUnitName = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.UNIT_SPLASH_SETTING_NAME);
            // The ad network unit id is resolved from the configured internal unit name for the
            // "splash" slot and used by both ad variants.
            final String unitID = SettingController.getInstance().getThridPartUnitID(getApplicationContext(), "splash", talnenixUnitName);
            final MyAdListenerImpl myAdListener = new MyAdListenerImpl(getApplicationContext(),talnenixUnitName,"splash",null);
            Log.e(TAG,"SplashActivity talnenixUnitId:"+talnenixUnitName+"  unitID:"+unitID);
            ShowADController showADController = new ShowADController();
            // The strategy controller decides whether an ad may be shown; onShowFail leaves at
            // once, onShowSuccess goes on to load one of the two ad variants.
            showADController.showAdByStrategy(getApplicationContext(), "splash", talnenixUnitName, new ShowAdListenerImpl() {
                @Override
                public void onShowFail(String errReason) {
                    LogUtils.e(TAG,"AdManager showSplash onShowFail 策略设置不展示 showFail reason:"+errReason);
                    if(adActionReport!=null){
                        // A refused show is reported with "0", and an allowed one with "true"
                        // below.
                        adActionReport.isReadyAds("splash", talnenixUnitName, "0");
                    }
                    goToMainActivity();
                }
                @Override
                public void onShowSuccess(String talnenixShowAdReason) {
                    try {
                        LogUtils.e(TAG,"AdManager showSplash onShowSuccess talnenixShowAdReason:"+talnenixShowAdReason);
                        if(adActionReport!=null){
                            adActionReport.isReadyAds("splash", talnenixUnitName, "true");
                        }
                        String nativeSplash = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(NATIVE_SPLASH_KEY);
                        // Only the exact string "true" selects the full-screen ATSplashAd; any
                        // other value, including a missing one, uses the native assembled splash.
                        if("true".equals(nativeSplash)){
                            //原生开屏,加载全屏视频或者图片开屏广告
                            LogUtils.e(TAG,"AdManager onShowSuccess showSplash 显示原生的splash");
                            showSplash(unitID,myAdListener);
                        } else {
                            LogUtils.e(TAG,"AdManager onShowSuccess showPinSplash 显示拼的splash");
                            showPinSplash(unitID,myAdListener);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
            //延时检查,若广告加载已失败则主动跳转
            mHandler.sendEmptyMessageDelayed(WHAT_DELAY1, HANDLER_POST_DELAY_TIME);
            //1.5秒后再检查一次,若广告加载已失败则主动跳转
            mHandler.sendEmptyMessageDelayed(WHAT_DELAY2, HANDLER_POST_DELAY_TIME2);
            // The two checks posted above run whatever the strategy decides; with the defaults
            // WHAT_DELAY2 fires at 1500 ms before WHAT_DELAY1 at 3000 ms, or at 2200 ms after an
            // 800 ms init wait.
            Log.e(TAG,"SplashActivity showSplasAD end");

        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    private void showSplash(String unitID, final MyAdListenerImpl myAdListener) {
        // Passed as null, so no custom mediation request info is supplied to the splash ad.
        ATMediationRequestInfo atMediationRequestInfo= null;
        /**
         * 原生开屏,加载全屏视频或者图片开屏广告
         */
       splashAd = new ATSplashAd(this, flSplashView, unitID, atMediationRequestInfo, new ATSplashAdListener() {
            // Runs when the ad is loaded into flSplashView; hiding the placeholder image lets the
            // ad in the frame show through.
            @Override
            public void onAdLoaded() {
                //这里只表示加载成功,不表示广告成功展示
                try {
                    Log.e(TAG, "SplashActivity 原生开屏 onAdLoaded");
                    mAdLoadFailed = false;
                    ivTalnenix.setVisibility(View.GONE);
                    myAdListener.onAdLoaded();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNoAdError(AdError adError) {
                // The flag is set before leaving so any pending handler check also sees the
                // failure; the full error info goes to the reporting listener.
                mAdLoadFailed = true;
                myAdListener.onAdFailedToLoad(adError.getFullErrorInfo());
                goToMainActivity();
                Log.e(TAG, "SplashActivity 原生开屏 onNoAdError msg :" + adError.getDesc() + " mAdLoadFailed:" + mAdLoadFailed);
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo) {
                Log.e(TAG, "SplashActivity 原生开屏 onAdShow:" + atAdInfo.getNetworkFirmId());
                // Showing is reported with an empty reason string; both ad variants do the same.
                myAdListener.onShowSuccess("");
            }

            @Override
            public void onAdClick(ATAdInfo atAdInfo) {
                // Recorded only; this variant leaves through onAdDismiss, not through the click
                // and time-over logic.
                mHasClickAd = true;
                Log.e(TAG, "SplashActivity 原生开屏 onAdClick:" + atAdInfo.getNetworkFirmId());
            }

            @Override
            public void onAdDismiss(ATAdInfo atAdInfo) {
                Log.e(TAG, "SplashActivity 原生开屏 onAdDismiss:" + atAdInfo.getNetworkFirmId());
                // Dismissal is the normal exit for the full-screen splash ad.
                goToMainActivity();
            }

            @Override
            public void onAdTick(long tickTime) {
                Log.e(TAG, "SplashActivity 原生开屏 onAdTick mHasClickAd:" + mHasClickAd + "  mTriggerOnPause:" + mTriggerOnPause + "  tickTime:" + tickTime);
            }
        });
    }
    private void showPinSplash(final String unitID, final MyAdListenerImpl myAdListener) {
        Map<String, Object> localMap = new HashMap<>();
        // Image width is the screen width minus 20 dp and height is 200 dp; on a 1080 px wide
        // screen where dip2px(20) yields 60, the width is 1020.
        localMap.put(NATIVE_AD_IMAGE_WIDTH, getResources().getDisplayMetrics().widthPixels - DIPUtils.dip2px(this, 20));
        localMap.put(NATIVE_AD_IMAGE_HEIGHT, DIPUtils.dip2px(this, 200));
        // No mediation info is passed (null), and MAX_REQUEST_TIME (2000) and TICK_TIME (3000) go
        // to the native splash as its timing values.
        new ATNativeSplash(this, flSplashView, null, unitID, localMap, MAX_REQUEST_TIME, TICK_TIME, new ATNativeSplashListener() {
            @Override
            public void onAdLoaded() {
                //这里只表示加载成功,不表示广告成功展示
                try {
                    Log.e(TAG,"SplashActivity Develop callback onAdLoaded");
                    mAdLoadFailed = false;
                    ivTalnenix.setVisibility(View.GONE);
                    myAdListener.onAdLoaded();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNoAdError(String msg) {
                // Same failure handling as the full-screen variant, but the error arrives as a
                // plain message string.
                mAdLoadFailed = true;
                myAdListener.onAdFailedToLoad(msg);
                goToMainActivity();
                Log.e(TAG,"SplashActivity Develop callback onNoAdError :" + msg + " mAdLoadFailed:" + mAdLoadFailed);
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo) {
                Log.e(TAG,"SplashActivity Develop callback onAdShow");
                myAdListener.onShowSuccess("");
            }

            @Override
            public void onAdClick(ATAdInfo atAdInfo) {
                Log.e(TAG,"SplashActivity Develop callback onAdClick");
                mHasClickAd = true;
            }

            @Override
            public void onAdSkip() {
                Log.e(TAG,"SplashActivity Develop callback onAdSkip");
                // A user skip leaves at once, whatever the click state.
                goToMainActivity();
            }

            @Override
            public void onAdTimeOver() {
                try{
                    Log.e(TAG,"SplashActivity onAdTimeOver mHasClickAd:" + mHasClickAd+"  mTriggerOnPause:"+mTriggerOnPause);
                    // Recorded so onResume can leave later when an ad page opened by a click
                    // returns to this screen.
                    mAdTimeOver = true;
                    // Example: a click that opened an ad page triggers onPause, so mTriggerOnPause
                    // is true and leaving waits for onResume; a click with no pause leaves here.
                    if (mHasClickAd) {
                        //点击了广告有两种情况 一种是下载类广告没有触发onPause 一种是非下载类广告会触发onPause
                        if (!mTriggerOnPause) {
                            //点击了下载类广告但是没有触发onPause 在onAdTimeOver里goToMainActivity
                            Log.e(TAG,"SplashActivity onAdTimeOver 广告被点击 但是没有触发onPause 为下载类广告,没有广告页面 直接goToMainActivity");
                            goToMainActivity();
                        } else {
                            //点击了非下载类广告会触发onPause 在onResume里goToMainActivity(),onAdTimeOver这里不操作
                            Log.e(TAG,"SplashActivity onAdTimeOver 广告被点击并且触发onPause 为非下载类广告,有广告页面 不执行goToMainActivity 在onresume处理");
                        }
                    } else {
                        //没有点击广告
                        Log.e(TAG,"SplashActivity onAdTimeOver 没有点击广告 直接打开 goToMainActivity");
                        goToMainActivity();
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onAdTick(long millisUntilFinished) {
                Log.e(TAG,"SplashActivity Develop callback onAdTick:" + millisUntilFinished);

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        try{
            mOrientation = TalnenixPropertiesUtils.getInstance().getBasicConfigValue("splash_orientation_key");
            Log.e(TAG,"SplashActivity onResume orientation:" + mOrientation);
            // The requested orientation is reapplied on each resume, but only when it is not
            // already landscape, which avoids a needless reconfiguration.
            if("2".equals(mOrientation) && this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){//横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            Log.e(TAG,"SplashActivity onResume mHasClickAd:" + mHasClickAd + "  mAdTimeOver:" + mAdTimeOver);
            //onAdTimeOver里不执行goToMainActivity
            if(mHasClickAd && mAdTimeOver){
                Log.e(TAG,"SplashActivity onResume goToMainActivity");
                goToMainActivity();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录是否触发过onPause,用于区分被点击的广告是否打开了广告页面
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.e(TAG, "SplashActivity 执行onPause ");
        mTriggerOnPause = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending checks are cancelled because the handler is an inner class of this activity and
        // would otherwise still fire after it is destroyed.
        mHandler.removeMessages(WHAT_DELAY1);
        mHandler.removeMessages(WHAT_DELAY2);
        mHandler.removeMessages(WHAT_DELAY3);
    }

    private void goToMainActivity(){
        try {
            // Later calls return here, so only the first exit path to arrive starts the main
            // activity.
            if(mHasGoMain){
                Log.e(TAG,"SplashActivity goToMainActivity 已经打开了主界面 return");
                return;
            }
            mHasGoMain = true;
            String mainClassName = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.BASE_GAME_MAIN_ACTIVITY_CLASS_NAME);
            // The main activity is loaded by its configured class name; a missing or invalid name
            // throws and is caught below, so no activity is started.
            Class<?> mainActivity = Class.forName(mainClassName);
            Intent intent = new Intent(this, mainActivity);
            startActivity(intent);
            // Finishing removes the splash from the back stack, so pressing back in the main
            // activity does not return here.
            finish();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

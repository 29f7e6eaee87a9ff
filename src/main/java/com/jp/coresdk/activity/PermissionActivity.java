/*
 * Launch screen that shows a splash image, runs the privacy and permission steps, and then hands
 * off to a splash activity or the game's main activity. onCreate loads the properties, picks
 * orientation and image from config values, and forwards the launch URI to an optional analytics
 * class found by reflection. Depending on the channel and server config, it then jumps straight on
 * or shows the privacy popup followed by the permission request. Both permission outcomes end in
 * goNextActivity, which records mHasGoNext and picks the next screen. mHandler's delayed jumps and
 * the age dialog's close button both lead to goToMainActivity, and isFinishing keeps that jump
 * from running twice.
 */
package com.jp.coresdk.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.jp.commonsdk.R;
import com.jp.commonsdk.base.constans.BaseConstans;
import com.jp.commonsdk.base.listener.PrivacyPopListener;
import com.jp.commonsdk.base.setting.SettingController;
import com.jp.commonsdk.base.utils.CheckUtils;
import com.jp.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.jp.commonsdk.base.utils.LogUtils;
import com.jp.commonsdk.base.utils.PrivacyPopUtils;
import com.jp.commonsdk.base.utils.SpUtils;
import com.jp.commonsdk.base.utils.StringUtils;
import com.jp.commonsdk.base.utils.permission.PermissionHelper;
import com.jp.commonsdk.base.utils.permission.PermissionInterface;

import org.json.JSONObject;

import java.lang.reflect.Method;

public class PermissionActivity extends Activity implements PermissionInterface {
    private static final String TAG = "PermissionActivity";
    private static final String NEED_PERMISSION_KEY = "need_permission";
    private PermissionHelper mPermissionHelper;
    private static final String UPSDK_AD_ADAPTER_CLASS = "com.jp.upsdkplugin.UpSDKADAdapter";
    public static final String OPPO_AD_ADAPTER_CALSS = "com.jp.oppoadplugin.OppoAdAdapter";
    public static final String FOUR_AD_ADAPTER_CALSS = "com.jp.ad4399.FourAdAdapter";
    public static final String SPLASH_TYPE_KEY = "splash_type_key";
    public static final String SPLASH_TYPE_4399 = "splash_4399";
    public static final String SPLASH_TYPE_OPPO = "splash_oppo";
    public static final String SPLASH_TYPE_UPARPU = "splash_uparpu";
    public static final String SPLASH_TYPE_VIVO = "splash_vivo";
    public static final String SPLASH_TYPE_NONE = "splash_none";
    public static final String SPLASH_TYPE_TALNENIX = "splash_talnenix";
    public static final String SPLASH_TYPE_TALNENIX_CHINA = "splash_talnenix_china";
    public static final String SPLASH_IMG_KEY = "splash_img_key";
    public static final String SPLASH_IMG_CN_COMMON = "splash_img_china";
    public static final String SPLASH_IMG_INTERNATIONAL = "splash_img_international";
    public static final String SPLASH_IMG_DRAW_DEFENCE_CN = "splash_img_draw_defence_cn";
    public static final String SPLASH_IMG_DRAW_DEFENCE_GP = "splash_img_draw_defence_gp";
    public static final String SPLASH_IMG_SNIPER_CN = "sniper_img_sniper_cn";
    public static final String SPLASH_IMG_SNIPER_GP = "sniper_img_sniper_gp";
    public static final String SPLASH_IMG_GO_HOME = "splash_img_gohome";
    public static final String SPLASH_IMG_HIDECAT_CN = "hidecat_img_cn";
    public static final String SPLASH_IMG_HAIXINGXIAO_CN = "haixingxiao_img_cn";
    public static final String SPLASH_ORIENTATION_KEY = "splash_orientation_key";
    private String mSplashType;
    /**
     * Preference key for the first-launch flag: absent means true, and it is set to false after
     * the first launch skips the splash.
     */
    private static final String SP_FIRST_OPEN_SPLASH = "first_open_splah";
    private Handler mHandler = new Handler();
    /**
     * Delay in milliseconds before the main activity opens for the in-house splash type.
     */
    private static final long SPLASH_TALNENIX_DELAY_TIME = 2000;
    private String mOrientation;
    /**
     * Only the exact value "2" gives landscape; null or any other value gives portrait.
     */
    public static final String SPLASH_ORIENTATION_LANDSCAPE = "2"; //默认是竖屏
    public static final String SHOW_SPLASH = "showSplash";
    /**
     * Read in onCreate and checked again later inside the delayed jump runnable.
     */
    private String umengChannel;
    private AgeTipDialog mAgeTipDialog;
    /**
     * Set once the privacy and permission steps are over (goNextActivity has run).
     */
    private boolean mHasGoNext;

    @Override
    public int getPermissionsRequestCode() {
        // Fixed request code this screen supplies through PermissionInterface for its permission
        // request.
        return 10000;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Runs before any getBasicConfigValue call below, since every config value in this
            // class is read through this same instance.
            TalnenixPropertiesUtils.getInstance().initProperties(this);

            //判断 SingleTask?
            if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                // The intent was brought to the front of a task that is already running, so this
                // instance closes at once instead of showing the splash again.
                LogUtils.e(TAG, TAG + " 被singletask任务唤起");
                finish();
                return;
            }
            setContentView(R.layout.activity_splash);

            ImageView ivSplash = findViewById(R.id.iv_splash);
            ivSplash.setVisibility(View.VISIBLE);
            ImageView ivAge = findViewById(R.id.iv_age);

            // The age icon is visible only for these two channels, but the dialog is built for
            // every channel. Its close button opens the main activity once the privacy and
            // permission steps are over; before that it only closes the dialog.
            umengChannel = TalnenixPropertiesUtils.getInstance().getBasicConfigValue("umeng_channel");
            if ("233_lianyun".equals(umengChannel) || "ohayoo".equals(umengChannel)) {
                ivAge.setVisibility(View.VISIBLE);
            } else {
                ivAge.setVisibility(View.GONE);
            }

            mAgeTipDialog = new AgeTipDialog(PermissionActivity.this, () -> {
                LogUtils.e(TAG, TAG + " 点击了适龄弹窗关闭按钮, goToMainActivity mHasGoNext:" + mHasGoNext);
                if (mHasGoNext) {
                    goToMainActivity();
                }
            });

            ivAge.setOnClickListener(v -> {
                LogUtils.e(TAG, TAG + " 点击了了适龄提示图标");
                if (mAgeTipDialog != null && !mAgeTipDialog.isShowing()) {
                    mAgeTipDialog.show();
                    LogUtils.e(TAG, TAG + " 展示了适龄弹窗");
                }
            });

            // Kept in a field because goNextActivity logs it later.
            mOrientation = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(SPLASH_ORIENTATION_KEY);

            String splashImg = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(SPLASH_IMG_KEY);
            Log.e(TAG, TAG + " splashImg:" + splashImg);

            if (SPLASH_ORIENTATION_LANDSCAPE.equals(mOrientation)) {
                //横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                //竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            // Checks the specific images first; any other value, including null, falls to the
            // international branch. For example, splashImg null with orientation "2" gives the
            // international landscape image.
            if (SPLASH_IMG_CN_COMMON.equals(splashImg)) {
                Log.e(TAG, TAG + " 显示国内版图片");
                //国内版
                if (SPLASH_ORIENTATION_LANDSCAPE.equals(mOrientation)) {
                    //横屏
                    ivSplash.setImageResource(R.mipmap.talnenix_splash_cn_land);
                } else {
                    //竖屏
                    ivSplash.setImageResource(R.mipmap.talnenix_splash_cn_port);
                }
            } else if (SPLASH_IMG_DRAW_DEFENCE_CN.equals(splashImg)) {
                  //一骑当关表情攻防特殊
                ivSplash.setImageResource(R.mipmap.draw_splash_cn_port);
            } else if (SPLASH_IMG_SNIPER_CN.equals(splashImg)) {
                //狙击国内竖屏
                ivSplash.setImageResource(R.mipmap.sniper_splash_port_cn);
            } else if (SPLASH_IMG_SNIPER_GP.equals(splashImg)) {
                //狙击googleplay竖屏
                ivSplash.setImageResource(R.mipmap.sniper_splash_port_gp);
            } else if (SPLASH_IMG_GO_HOME.equals(splashImg)) {
                //Gohome竖屏
                ivSplash.setImageResource(R.mipmap.gohome_splash_port);
            } else if (SPLASH_IMG_HIDECAT_CN.equals(splashImg)) {
                //Hidecat国内竖屏
                ivSplash.setImageResource(R.mipmap.hidecat_splash_cn_port);
            } else if (SPLASH_IMG_HAIXINGXIAO_CN.equals(splashImg)) {
              //海星小 国内竖屏
              ivSplash.setImageResource(R.mipmap.haixingxiao_splash_cn_port);
            } else {
                //国际版
                Log.e(TAG, TAG + " 显示国际版图片");
                if (SPLASH_ORIENTATION_LANDSCAPE.equals(mOrientation)) {
                    //横屏
                    ivSplash.setImageResource(R.mipmap.talnenix_splash_inter_land);
                } else {
                    // This image applies only in portrait; with orientation "2" the same value
                    // gets the generic international landscape image.
                    if (SPLASH_IMG_DRAW_DEFENCE_GP.equals(splashImg)) {
                        //一骑当关表情攻防，不同竖屏背景图
                        ivSplash.setImageResource(R.mipmap.draw_splash_gp_port);
                    } else {
                        ivSplash.setImageResource(R.mipmap.talnenix_splash_inter_port);
                    }
                }
            }
            Uri uri = getIntent().getData();
            LogUtils.e(TAG, TAG + " onCreate uri:" + uri);
            // Runs on every channel before any early return, so the launch URI is always
            // forwarded.
            adjustAppWillOpenUrl(uri);

            if ("googleplay".equals(umengChannel)) {
                // This channel skips both popups; reportGDT is not called here, but onResume calls
                // it once the phone-state permission is held.
                goNextActivity();
                LogUtils.e(TAG, TAG + " onCreate 不需要权限直接走goNextActivity");
                return;
            }

            //直接跳转
            if ("ohayoo".equals(umengChannel)) {
                // Skips both popups but still runs the same follow-up calls as
                // requestPermissionsSuccess.
                LogUtils.e(TAG, TAG + " onCreate 走ohayoo权限");
                goNextActivity();
                reportGDT();
                initQYZ(getApplicationContext(), "true");
                return;
            }

            //弹出隐私弹窗
            boolean userServerID = SettingController.getInstance().mIsUserServerID;
            String privacy = "on";
            String privacySwitch = "on";
            if (userServerID) {//使用服务端配置
                String appExtra = SettingController.getInstance().getAppExtra(getApplicationContext());
                if (!StringUtils.isEmpty(appExtra)) {
                    JSONObject jsonObject = new JSONObject(appExtra);
                    if (!StringUtils.isEmpty(jsonObject.optString("Privacy"))) {
                        privacy = jsonObject.optString("Privacy");
                    }

                    if (!StringUtils.isEmpty(jsonObject.optString("privacySwitch"))) {
                        privacySwitch = jsonObject.optString("privacySwitch");
                    }
                    LogUtils.e(TAG, "服务端隐私弹窗开关PrivacySwitch:" + privacySwitch + "  隐私协议开关privacy:" + privacy);
                }
            } else {
                LogUtils.e(TAG, "走默认配置");
            }

            // Whether the popup fails or the user commits, the permission request follows.
            if ("on".equals(privacySwitch)) {
                LogUtils.e(TAG, "显示隐私弹窗窗口");
                PrivacyPopUtils.showPrivacyPop(PermissionActivity.this, privacy, new PrivacyPopListener() {
                    @Override
                    public void showFailed() {
                        showPermissionPop();
                    }

                    @Override
                    public void onCommit() {
                        showPermissionPop();
                    }
                });
            } else {
                LogUtils.e(TAG, "隐私弹窗窗口关闭");
                showPermissionPop();
            }
        }
        catch (Throwable e) {
            // Any failure during setup is printed and the rest of onCreate is skipped.
            e.printStackTrace();
        }
    }

    private void showPermissionPop() {
        // The helper is created only here, so before this runs mPermissionHelper is null.
        mPermissionHelper = new PermissionHelper(this, this);
        mPermissionHelper.requestPermissions();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // A relaunch that reuses this instance forwards its new URI the same way onCreate
            // does.
            Uri uri = intent.getData();
            Log.e(TAG, TAG + " onNewIntent uri:" + uri);
            adjustAppWillOpenUrl(uri);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so once the permission is granted reportGDTStart can run more than
        // once during a session.
        reportGDT();
    }

    private void reportGDT() {
        try {
            // Only the phone-state permission gates the report; storage permission plays no part.
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                LogUtils.e(TAG, TAG + " onResume sdk版本>=23 并已有权限 reportGDT");
                reportGDTStart();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void reportGDTStart() {
        try {
            LogUtils.e(TAG, TAG + " reportGDT start");
            // Class and static no-argument method are looked up by name; if either is absent, the
            // catch only logs.
            Class<?> gdtUtils = Class.forName("com.jp.gdtaction.constans.GDTUtils");
            Method method = gdtUtils.getMethod("reportGDTStart");
            method.invoke(null);
            LogUtils.e(TAG, TAG + " reportGDT end startApp");

        } catch (Throwable e) {
            LogUtils.e(TAG, TAG + " reportGDT 没有gdt sdk");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results that arrive before showPermissionPop has run go straight to the default
        // handling.
        if (mPermissionHelper != null) {
            // A true return means the helper consumed this result, so the superclass is not
            // called.
            if (mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
                return;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public String[] getPermissions() {
        // The two permissions requested by this screen's PermissionHelper.
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    }

    @Override
    public void requestPermissionsSuccess() {
        // goNextActivity runs first; the report and the optional init follow even when the jump
        // has already started.
        goNextActivity();
        reportGDT();
        initQYZ(getApplicationContext(), "true");
    }

    @Override
    public void requestPermissionsFail() {
        // A denial still moves on, but skips reportGDT and initQYZ.
        goNextActivity();
    }

    private void goNextActivity() {
        // Set before the try, so the age dialog's close button can jump to the main activity even
        // if the rest of this method throws.
        mHasGoNext = true;
        try {
            mSplashType = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(SPLASH_TYPE_KEY);

            Log.e(TAG, TAG + " goNextActivity splash type:" + mSplashType + "  mOrientation:" + mOrientation);

            // Only the exact string "true" enables the splash on every launch.
            boolean showSplashAlways = "true".equals(TalnenixPropertiesUtils.getInstance().getBasicConfigValue(SHOW_SPLASH));

            if (showSplashAlways) {
                //总是显示闪屏
                Log.e(TAG, TAG + " goNextActivity 配置了每次都展示开屏");
            } else {
                // On a fresh install the flag defaults to true, so the main activity opens with no
                // splash and the flag is cleared; from the next launch on, the splash-type checks
                // below run.
                boolean firstOpenSplash = SpUtils.getBooleanValueFromSP(getApplicationContext(), SP_FIRST_OPEN_SPLASH, true);
                if (firstOpenSplash) {
                    //第一次不显示开屏
                    goToMainActivity();
                    SpUtils.setParam(getApplicationContext(), SP_FIRST_OPEN_SPLASH, false);
                    Log.e(TAG, TAG + " goNextActivity 第一次启动游戏不展示开屏");
                    return;
                }
            }

            // Splash types are compared in order; a type whose adapter class is missing falls back
            // to the main activity.
            if (SPLASH_TYPE_UPARPU.equals(mSplashType)) {
                Log.e(TAG, TAG + " 显示uparpu的 splash");
                //uparpu 的开屏
                boolean hasAddUparpu = CheckUtils.checkClassExist(UPSDK_AD_ADAPTER_CLASS);

                if (hasAddUparpu) {
                    Log.e(TAG, TAG + " 打开uparpu splash hasAddUparpu:" + hasAddUparpu);
                    goToUpSplashActivity();
                } else {
                    Log.e(TAG, TAG + " 没有集成uparpu 打开mainactivity hasAddUparpu:" + hasAddUparpu);
                    goToMainActivity();
                }

            } else if (SPLASH_TYPE_OPPO.equals(mSplashType)) {
                Log.e(TAG, TAG + " 显示oppo的 splash");
                //oppo 的开屏
                boolean hasAddOppo = CheckUtils.checkClassExist(OPPO_AD_ADAPTER_CALSS);
                if (hasAddOppo) {
                    //是否已经集成oppo广告sdk
                    Log.e(TAG, TAG + " 打开oppo的 splash hasOppo:" + hasAddOppo);
                    // Fixed 2000 ms delay before the oppo splash; it does not use
                    // SPLASH_TALNENIX_DELAY_TIME.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.e(TAG, TAG + " 延迟打开 goToOppoSplashActivity");
                            goToOppoSplashActivity();
                        }
                    }, 2000);
                } else {
                    Log.e(TAG, TAG + " 没有集成oppo 打开mainactivity hasOppo:" + hasAddOppo);
                    goToMainActivity();
                }
            } else if (SPLASH_TYPE_4399.equals(mSplashType)) {
                Log.e(TAG, TAG + " 显示4399的 splash");
                // No presence check here; if the class is absent, goTo4399SplashActivity catches
                // the error.
                goTo4399SplashActivity();
            } else if (SPLASH_TYPE_VIVO.equals(mSplashType)) {
                //显示vivo splash
                Log.e(TAG, TAG + " 显示vivo的 splash");
                goToVivoSplashActivity();
            } else if (SPLASH_TYPE_TALNENIX.equals(mSplashType)) {
                Log.e(TAG, TAG + " 显示joypac splash");
                //显示自家splash
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // On this channel an open age dialog cancels the timed jump; the dialog's
                        // close button then jumps instead, since mHasGoNext is already true.
                        if ("ohayoo".equals(umengChannel)) {
                            if (mAgeTipDialog != null && mAgeTipDialog.isShowing()) {
                                LogUtils.e(TAG, TAG + " mAgeTipDialog isShowing");
                                return;
                            }
                        }
                        Log.e(TAG, TAG + " 延迟打开 goToMainActivity");
                        goToMainActivity();
                    }
                }, SPLASH_TALNENIX_DELAY_TIME);
            } else {

                // Covers the none and china types, null, and any unknown value.
                Log.e(TAG, TAG + " 马上打开 goToMainActivity");
                goToMainActivity();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void goToUpSplashActivity() {
        try {
            Log.e(TAG, TAG + " goToSplashActivity");
            Class<?> splashClass = Class.forName("com.jp.upsdkplugin.SplashActivity");
            // Each splash launcher starts the target and then finishes this screen; if the class
            // is not found, the catch runs and this screen stays open.
            Intent intent = new Intent(PermissionActivity.this, splashClass);
            startActivity(intent);
            finish();
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.e(TAG, "没有 com.talnenix.upsdkplugin.SplashActivity");
        }
    }

    private void goToOppoSplashActivity() {
        try {
            Log.e(TAG, TAG + " goToOppoSplashActivity");
            Class<?> splashClass = Class.forName("com.jp.oppoadplugin.OppoSplashActivity");
            Intent intent = new Intent(PermissionActivity.this, splashClass);
            startActivity(intent);
            finish();
        } catch (Throwable e) {
            // Unlike the other launchers, this catch only logs and prints no stack trace.
            LogUtils.e(TAG, "没有 集成oppo");
        }

    }

    private void goTo4399SplashActivity() {
        try {
            Log.e(TAG, TAG + " goTo4399SplashActivity");
            Class<?> splashClass = Class.forName("com.jp.ad4399.FourSplashActivity");
            Intent intent = new Intent(PermissionActivity.this, splashClass);
            startActivity(intent);
            finish();
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.e(TAG, "没有 集成4399");
        }
    }


    private void goToVivoSplashActivity() {
        try {
            Log.e(TAG, TAG + " goToVivoSplashActivity");
            Class<?> splashClass = Class.forName("com.jp.vivoadplugin.VivoSplaysActivity");
            Intent intent = new Intent(PermissionActivity.this, splashClass);
            startActivity(intent);
            finish();
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.e(TAG, "没有 集成vivo广告sdk");
        }
    }

    private void goToMainActivity() {
        try {
            Log.e(TAG, TAG + " goToMainActivity");
            // A jump has already started (the age dialog's close and the delayed jump can both
            // get here), so the main activity is not started a second time.
            if (isFinishing()) {
                return;
            }
            // The main class name comes from config; a null or unknown name makes Class.forName
            // throw, which is caught below.
            String mainClassName = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.BASE_GAME_MAIN_ACTIVITY_CLASS_NAME);
            Log.e(TAG, TAG + " goToMainActivity mainClassName:" + mainClassName);
            Class<?> mainClass = Class.forName(mainClassName);
            Intent intent = new Intent(PermissionActivity.this, mainClass);
            startActivity(intent);
            // Passing zero for both resources turns off the transition animation between the
            // splash and the game.
            overridePendingTransition(0, 0);
            finish();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    private void adjustAppWillOpenUrl(Uri uri) {
        try {
            // Resolved by reflection so the analytics library stays optional; the uri may be null
            // when the launch intent carries no data.
            Class<?> adjust = Class.forName("com.adjust.sdk.Adjust");
            Method method = adjust.getMethod("appWillOpenUrl", Uri.class, Context.class);
            method.invoke(null, uri, getApplicationContext());
            LogUtils.e(TAG, TAG + " adjustAppWillOpenUrl uri:" + uri);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Static, so it can be called without an instance; immediateInit is passed through unchanged,
     * and every call in this class passes "true".
     */
    public static void initQYZ(Context context, String immediateInit) {
        try {
            // Only the exact string "true" for useQYZ enables the init; a missing class or method
            // is caught and logged.
            boolean useQYZ = "true".equals(TalnenixPropertiesUtils.getInstance().getBasicConfigValue("useQYZ"));
            if (useQYZ) {
                Log.e(TAG, TAG + " 初始化趣盈子");

                Class<?> qyzClass = Class.forName("com.jp.qyzplugin.QyzdUtils");
                Method initQyz = qyzClass.getMethod("initQyz", Context.class, String.class);
                initQyz.invoke(null, context, immediateInit);
            } else {
                Log.e(TAG, TAG + " 不用初始化趣盈子");
            }

        } catch (Throwable e) {
            Log.e(TAG, TAG + " 没有趣盈子类");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the delayed jumps, so a screen the user left is not opened afterwards.
        mHandler.removeCallbacksAndMessages(null);
        // Dismissing here means the dialog window does not outlive its activity.
        if (mAgeTipDialog != null && mAgeTipDialog.isShowing()) {
            mAgeTipDialog.dismiss();
        }
    }
}

/*
 * Sends a game's ad, popup and reporting calls to one ad adapter object that is found by class
 * name and driven only through reflection. init picks the adapter class from the platform code
 * that SettingController returns and creates it. Each later call looks up a method of the same
 * name on that class and invokes it on the UI thread. Until SettingController reports mSDKHasInit,
 * most calls only store their arguments in fields and set a flag, and the SDKInitListener
 * registered in the constructor replays them in a fixed order. Readiness checks ask
 * ShowADController's strategy first and feed AdActionReport and stat events.
 */
package com.jp.coresdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;

import com.jp.antiaddiction.AntiAddictionController;
import com.jp.antiaddiction.listener.AntiAddictionListener;
import com.jp.commonsdk.base.constans.BaseConstans;
import com.jp.commonsdk.base.listener.MyAdListener;
import com.jp.commonsdk.base.listener.MyRewardListener;
import com.jp.commonsdk.base.listenerImpl.MyAdListenerImpl;
import com.jp.commonsdk.base.listenerImpl.MyRewardListenerImpl;
import com.jp.commonsdk.base.report.AdActionReport;
import com.jp.commonsdk.base.setting.SettingController;
import com.jp.commonsdk.base.setting.SettingEntity;
import com.jp.commonsdk.base.setting.net.impl.SettingRequestListenerImpl;
import com.jp.commonsdk.base.show.ShowADController;
import com.jp.commonsdk.base.show.ShowAdListenerImpl;
import com.jp.commonsdk.base.utils.AdjustUtils;
import com.jp.commonsdk.base.utils.CheckUtils;
import com.jp.commonsdk.base.utils.CommonDeviceUtil;
import com.jp.commonsdk.base.utils.CommonUtils;
import com.jp.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.jp.commonsdk.base.utils.LogUtils;
import com.jp.commonsdk.base.utils.SpUtils;
import com.jp.commonsdk.base.utils.StatHelper;
import com.jp.commonsdk.base.utils.StringUtils;
import com.jp.coresdk.listener.InitAdapterListener;
import com.jp.coresdk.listener.SDKInitListener;
import com.jp.coresdk.utils.CoreHelper;

import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds the adapter, the last activity, the readiness results and the deferred-call
 * state, so all instance calls for one game have to go through the same AdManager. The static
 * helpers near the end need no instance and touch none of that state.
 */
public class AdManager {

	/**
	 * The two default_* keys are read from TalnenixPropertiesUtils basic config and the other two
	 * from SettingController settings. getBannerName and getBannerType combine each pair, with the
	 * basic config value as the fallback.
	 */
	public static final String KEY_DEFAULT_BANNER_NAME = "default_banner_name";
	public static final String KEY_DEFAULT_BANNER_TYPE = "default_banner_type";
	public static final String KEY_BANNER_TYPE = "banner_type";
	public static final String KEY_BANNER_NAME = "banner_name";

	/**
	 * Every banner method compares getBannerType with TYPE_BANNER to choose between two families
	 * of adapter overloads. Any other value, TYPE_NATIVE_BANNER included, takes the other family.
	 */
	public static final String TYPE_BANNER = "banner";
	public static final String TYPE_NATIVE_BANNER = "native_banner";


	/**
	 * setBannerAlign treats only 10 as top. 34, like every other value, maps to Gravity.BOTTOM.
	 */
	public static final int BANNER_TOP_10 = 10;
	public static final int BANNER_BOTTOM_34 =34;

	/**
	 * Event name passed to StatHelper.finderGlobalOnEventV3 by all four readiness checks, together
	 * with the JSON built by getFinderReportJsonArray.
	 */
	public static final String STAT_KEY_GET_AD = "Get_Ad";
	private static final String TAG = "AdManager";
	/**
	 * SpUtils flag that lets ReceiveAdJustData refresh settings only once. It is written before
	 * any of the later checks in that method run.
	 */
	public static final String SP_ADJUST_HAS_CALLBACK = "adjust_has_callback";

	/**
	 * Unit names kept for deferred replay. Each one is shared by the init, load and listener
	 * methods of its ad type (mBannerUnitID and mNativeUnitID work the same way), so the last
	 * deferred call of a type decides which name all of that type's replays use.
	 */
	private String mIntersUnitID;
	private String mRewardUnitID;
	/**
	 * Listeners are stored only while the SDK is not yet initialized. initSuccess replays the
	 * matching setter for each one that is non-null, instead of checking a flag.
	 */
	private MyAdListener mBannerAdListener;
	private MyAdListener mIntersAdListener;
	private MyAdListener mNativeAdListener;
	private MyRewardListener mRewardAdListener;

	//广告适配器对象
	private Object mADAdapterObject;
	//广告适配器类对象
	private Class	mAdapterCLZ;
	/**
	 * Last activity passed to most public methods. initSuccess replays every deferred call with
	 * it, and several methods call getApplicationContext on it, so some earlier call must have set
	 * it before those run.
	 */
	private Activity mActivity;

	//激励视频是否准备好
	private boolean isReadyReward = false;
	/**
	 * The readiness results live in fields because they are written inside strategy callbacks,
	 * sometimes on the UI thread, and read back when the matching isReady method returns.
	 */
	private boolean mIsReadyNative = false;
	/**
	 * Created only by init on its initialized path. Until then, every report call in this class is
	 * skipped by its null check.
	 */
	private AdActionReport mAdActionReport;
	private boolean mIsReadyBanner = false;
	private boolean mIsReadyInstertitial = false;
	private SettingController mSettingController;

	/**
	 * Set by the AntiAddictionController listener in showFCM and cleared at the start of each
	 * showFCMAndPrivacyPop. showNative refuses to show while it is true and the main activity
	 * class name contains "air".
	 */
	private boolean mFCMShowing = false;
	private String mBannerUnitID;

	//初始化完成前调用过init 暂存
	private boolean mInvokeInit;
	//调用广告 如果初始化完成前 暂存
	private boolean mInvokeInitBanner;
	/**
	 * Deferral flags are set when a call arrives before mSDKHasInit. They are never cleared in
	 * this class, so every later initSuccess callback replays each flagged call again.
	 */
	private boolean mInvokeSetBannerAlign;
	private boolean mInvokeInitNative;
	private boolean mInvokeInitInters;
	private boolean mInvokeInitReward;
	private boolean mInvokeLoadBanner;
	private boolean mInvokeLoadNative;
	private boolean mInvokeLoadInters;
	private boolean mInvokeLoadReward;
	/**
	 * Stored by a deferred init together with mInitUnitName and mAdapterInitListener. The replay
	 * passes all three back unchanged.
	 */
	private String mUserType;
	private String mInitUnitName;
	private InitAdapterListener mAdapterInitListener;
	private String mNativeUnitID;
	/**
	 * The position a deferred initBanner replays (1 means top).
	 */
	private int mBannerPosition;
	/**
	 * The align a deferred setBannerAlign replays (10 means top).
	 */
	private int mBannerAlign;
	/**
	 * The direction and ad position a deferred loadBanner replays.
	 */
	private int mBannerDirection;
	private String mBannerAdPosition;

	/**
	 * Deferred calls are replayed only through the listener registered here. The AdManager
	 * therefore has to be constructed before it receives any call that could be deferred.
	 */
	public AdManager() {
		mSettingController = SettingController.getInstance();
		MyApplicationManager.getInstance().setSDKInitListener(new SDKInitListener() {
			@Override
			public void initSuccess() {
				try {
					// Replay order matters. init goes first so that its runnable creates the
					// adapter before the runnables posted by the init, load and listener replays
					// check mADAdapterObject. runOnUiThread runs them in posting order, or at once
					// when already on the UI thread.
					if (mInvokeInit) {
						LogUtils.e(TAG, "===============AdManager sdk初始化成功 回调里 执行init");
						// talneNixAppId is only logged inside init, so the empty string here changes
						// nothing.
						init(mActivity, "", mUserType, mInitUnitName, mAdapterInitListener);
					}

					if (mInvokeInitBanner) {
						LogUtils.e(TAG, "===AdManager sdk初始化成功 回调里 执行 initBanner");
						initBanner(mActivity, mBannerUnitID, mBannerPosition);
					}

					if(mInvokeInitNative){
						LogUtils.e(TAG, "===AdManager sdk初始化成功 回调里 执行 initNative");
						initNative(mActivity,mNativeUnitID);
					}

					if (mInvokeInitInters) {
						LogUtils.e(TAG, "===AdManager sdk初始化成功 回调里 执行 initInterstitial");
						initInterstitial(mActivity, mIntersUnitID);
					}

					if (mInvokeInitReward) {
						LogUtils.e(TAG, "===AdManager sdk初始化成功 回调里 执行 initReward");
						initReward(mActivity, mRewardUnitID);
					}

					if (mInvokeLoadBanner) {
						LogUtils.e(TAG, "===AdManager sdk初始化成功 回调里 执行 loadBanner");
						// The deferred load replays with the direction and ad position the original
						// loadBanner call passed.
						loadBanner(mActivity, mBannerDirection, mBannerUnitID, mBannerAdPosition);
					}

					// The alignment is replayed after loadBanner, so a deferred setBannerAlign
					// reaches the adapter only after the deferred banner load was issued.
					if (mInvokeSetBannerAlign) {
						LogUtils.e(TAG, "===AdManager sdk初始化成功 回调里 执行 setBannerAlign");
						setBannerAlign(mActivity, mBannerAlign);
					}

					if(mInvokeLoadNative){
						LogUtils.e(TAG, "===AdManager sdk初始化成功 回调里 执行 loadNative");
						loadNative(mActivity,mNativeUnitID);
					}

					if (mInvokeLoadInters) {
						LogUtils.e(TAG, "===AdManager sdk初始化成功 回调里 执行 loadInterstitial");
						loadInterstitial(mActivity, mIntersUnitID);
					}

					if (mInvokeLoadReward) {
						LogUtils.e(TAG, "===AdManager sdk初始化成功 回调里 执行 loadReward");
						loadReward(mActivity, mRewardUnitID);
					}

					// Listener setters replay last. They pass the shared unit name fields, which
					// the deferred init and load calls of the same type may have overwritten.
					if (mNativeAdListener != null) {
						LogUtils.e(TAG, "===AdManager sdk初始化成功 回调里 执行 setNativeListener");
						setNativeListener(mActivity, mNativeUnitID, mNativeAdListener);
					}

					if (mBannerAdListener != null) {
						LogUtils.e(TAG, "===AdManager sdk初始化成功 回调里 执行 setBannerListener");
						setBannerListener(mActivity, mBannerUnitID, mBannerAdListener);
					}

					if (mIntersAdListener != null) {
						LogUtils.e(TAG, "===AdManager sdk初始化成功 回调里 执行 setIntersListener");
						setInterstitialListener(mActivity, mIntersUnitID, mIntersAdListener);
					}

					if (mRewardAdListener != null) {
						LogUtils.e(TAG, "===AdManager sdk初始化成功 回调里 执行 setRewardAdListener");
						setRewardListener(mActivity, mRewardUnitID, mRewardAdListener);
					}
				} catch (Throwable exc) {
					exc.printStackTrace();
				}
			}
		});
	}

	/**
	 * Loads the named class, creates an instance through its no-argument constructor and calls its
	 * declared initAd(Activity, String) with the given app id. A new adapter is built only when
	 * none exists yet or a non-null activity differs from mActivity. Otherwise the existing
	 * adapter is kept and true is still returned. Any failure, such as a missing class,
	 * constructor or method, is printed and yields false.
	 */
	private boolean initAdapterInstance(String adapterCLZName,Activity activity,String appId) {
		try {
				if (mADAdapterObject == null || (activity != null && activity != mActivity)) {
					TalnenixPropertiesUtils.getInstance().initProperties(activity);
					mAdapterCLZ = Class.forName(adapterCLZName);
					// getDeclaredMethod finds initAd only if the adapter class itself declares it
					// with exactly these parameter types. An inherited or differently typed method
					// throws NoSuchMethodException, which the catch turns into false.
					Method initAdcMethod = mAdapterCLZ.getDeclaredMethod("initAd", Activity.class, String.class);
					mADAdapterObject = mAdapterCLZ.newInstance();
					initAdcMethod.invoke(mADAdapterObject, activity,appId);
					LogUtils.e(TAG,"AdManager initAdapterInstance adapterClassName:" + adapterCLZName);
				}
				return true;
			}catch (Throwable exc){
			exc.printStackTrace();
			return false;
		}
	}

	/**
	 * Does its work on the UI thread. Before mSDKHasInit it only stores its arguments for replay.
	 * Afterwards it creates the report helper, builds the adapter chosen by the platform code,
	 * persists userType, hands the app and unit extras to the listener and finally decides on the
	 * popup.
	 */
	public void init(Activity activity, String talneNixAppId, String userType, String talnenixUnitName, final InitAdapterListener adapterInitListener) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (!SettingController.getInstance().mSDKHasInit) {
						LogUtils.e(TAG, "===AdManager init sdk尚未初始化 ,sdk初始化成功再执行init");
						mInvokeInit = true;
						// The activity is stored on the deferred path so that the replay in
						// initSuccess has an activity to post to.
						mActivity = activity;
						mUserType = userType;
						mInitUnitName = talnenixUnitName;
						mAdapterInitListener = adapterInitListener;
						return;
					}

					LogUtils.e(TAG, "===AdManager sdk已经初始化 马上执行 init userType:" + userType + "  talnenixUnitName:" + talnenixUnitName + "  talnenixAppID:" + talneNixAppId);
					// Each initialized init replaces the report helper with one bound to this
					// activity.
					mAdActionReport = new AdActionReport(activity);
					// The app id goes to most adapters. The app key is read as well because three
					// platform codes below pass it instead.
					String thirdPartyAppId = mSettingController.getThridPartAppID(activity);
					String thirdPartyAppKey = mSettingController.getThridPartAppKey(activity);

					LogUtils.e(TAG, "===AdManager init mIsUserServerID:" + mSettingController.mIsUserServerID + " thridPartAppId:" + thirdPartyAppId);

					String sdkPlatform = mSettingController.getThridPartPlatFormName(activity);
					LogUtils.e(TAG, "===AdManager init sdkPlatform:" + sdkPlatform);
					// Each platform code string is compared on its own, and an adapter is
					// attempted only when CheckUtils finds its class. When the class is absent,
					// mADAdapterObject stays as it was and later ad calls return early. Because
					// the comparison is literal.equals, a null platform name matches no branch.
					if("106".equals(sdkPlatform)){
						//b站的初始化
						if(CheckUtils.checkClassExist("com.jp.biliplugin.adapter.BiliAdAdapter")){
							if(initAdapterInstance("com.jp.biliplugin.adapter.BiliAdAdapter", activity, thirdPartyAppId)){
								LogUtils.e(TAG,"=============AdManager init 初始化bili sdk");
							}
						}
					}

					if("102".equals(sdkPlatform)){
						if(CheckUtils.checkClassExist("com.jp.taptapplugin.adapter.TapAdAdapter")){
							if(initAdapterInstance("com.jp.taptapplugin.adapter.TapAdAdapter", activity, thirdPartyAppId)){
								LogUtils.e(TAG,"=============AdManager init 初始化taptap sdk");
							}
						}
					}

					if("107".equals(sdkPlatform)){
						if(CheckUtils.checkClassExist("com.jp.aliplugin.adapter.AliADAdapter")){
							if(initAdapterInstance("com.jp.aliplugin.adapter.AliADAdapter", activity, thirdPartyAppId)){
								LogUtils.e(TAG,"=============AdManager init 初始化ali sdk");
							}
						}
					}

					if("9".equals(sdkPlatform)){
						if(CheckUtils.checkClassExist("com.jp.a4399plugin.a4399ADAdapter")){
							if(initAdapterInstance("com.jp.a4399plugin.a4399ADAdapter", activity, thirdPartyAppId)){
								LogUtils.e(TAG,"=============AdManager init 初始化4399 sdk");
							}
						}
					}

					if("109".equals(sdkPlatform)){
						if(CheckUtils.checkClassExist("com.jp.yybadplugin.YYBADAdapter")){
							if(initAdapterInstance("com.jp.yybadplugin.YYBADAdapter", activity, thirdPartyAppId)){
								LogUtils.e(TAG,"=============AdManager init 初始化yyb sdk");
							}
						}
					}

					if("5".equals(sdkPlatform)){
						if(CheckUtils.checkClassExist("com.jp.oppoadplugin.OppoAdAdapter")){
							if(initAdapterInstance("com.jp.oppoadplugin.OppoAdAdapter", activity, thirdPartyAppId)){
								LogUtils.e(TAG,"=============AdManager init 初始化oppo sdk");
							}
						}
					}



					if("6".equals(sdkPlatform)){
						if(CheckUtils.checkClassExist("com.jp.miadplugin.MiADAdapter")){
							if(initAdapterInstance("com.jp.miadplugin.MiADAdapter", activity, thirdPartyAppId)){
								LogUtils.e(TAG,"=============AdManager init 初始化mi sdk");
							}
						}
					}

					if ("17".equals(sdkPlatform)) {
						if(CheckUtils.checkClassExist("com.jp.ohayooadplugin.OhayooAdapter")){
							if(initAdapterInstance("com.jp.ohayooadplugin.OhayooAdapter", activity, thirdPartyAppId)){
								LogUtils.e(TAG,"=============AdManager init 初始化OHAYOO sdk");
							}
						}
					}

					if("4".equals(sdkPlatform)){
						if(CheckUtils.checkClassExist("com.jp.vivoadplugin.VIVOADAdapter")){
							if(initAdapterInstance("com.jp.vivoadplugin.VIVOADAdapter", activity, thirdPartyAppId)){
								LogUtils.e(TAG,"=============AdManager init 初始化vivo sdk");
							}
						}
					}

					if("1".equals(sdkPlatform)){
						if(CheckUtils.checkClassExist("com.jp.upsdkplugin.UpSDKADAdapter")){
							if(initAdapterInstance("com.jp.upsdkplugin.UpSDKADAdapter", activity, thirdPartyAppId)){
								LogUtils.e(TAG,"=============AdManager init 初始化uparpu sdk");
							}
						}
					}

					if("7".equals(sdkPlatform)){
						if(CheckUtils.checkClassExist("com.jp.adhuawei.HuaweiAdAdapter")){
							if(initAdapterInstance("com.jp.adhuawei.HuaweiAdAdapter", activity, thirdPartyAppId)){
								LogUtils.e(TAG,"=============AdManager init 初始化huawei sdk");
							}
						}
					}

					//魅族
					if("8".equals(sdkPlatform)){
						if(CheckUtils.checkClassExist("com.jp.mzadplugin.MZADAdapter")){
							if(initAdapterInstance("com.jp.mzadplugin.MZADAdapter", activity, thirdPartyAppId)){
								LogUtils.e(TAG,"=============AdManager init 初始化魅族 sdk");
							}
						}
					}

					// Code "9" also matches an earlier branch, and both run. If both classes
					// exist, initAdapterInstance's replacement rule decides whether this call
					// replaces the adapter the first one made.
					if ("9".equals(sdkPlatform)) {
						if(CheckUtils.checkClassExist("com.jp.ad4399.FourAdAdapter")){
							if(initAdapterInstance("com.jp.ad4399.FourAdAdapter", activity, thirdPartyAppId)){
								LogUtils.e(TAG,"=============AdManager init 初始化4399 sdk");
							}
						}
					}

					if ("12".equals(sdkPlatform)) {
						if(CheckUtils.checkClassExist("com.jp.admax.MaxAdAdapter")){
							if(initAdapterInstance("com.jp.admax.MaxAdAdapter", activity, thirdPartyAppId)){
								LogUtils.e(TAG,"=============AdManager init 初始化max sdk");
							}
						}
					}

					if("13".equals(sdkPlatform)){
						if(CheckUtils.checkClassExist("com.jp.chuanyin.ChuanYinADAdapter")){
							if(initAdapterInstance("com.jp.chuanyin.ChuanYinADAdapter", activity, thirdPartyAppId)){
								LogUtils.e(TAG,"=============AdManager init 初始化传音 sdk");
							}
						}
					}

					// For codes "14", "15" and "16", the adapter's initAd receives the third-party
					// app key rather than the app id.
					if("14".equals(sdkPlatform)){
						if(CheckUtils.checkClassExist("com.jp.ad233.TwoThreeAdAdapter")){
							if(initAdapterInstance("com.jp.ad233.TwoThreeAdAdapter", activity, thirdPartyAppKey)){
								LogUtils.e(TAG,"=============AdManager init 初始化233 sdk");
							}
						}
					}

					if("15".equals(sdkPlatform)){
						if(CheckUtils.checkClassExist("com.jp.adhyperbid.HyperBidADAdapter")){
							if(initAdapterInstance("com.jp.adhyperbid.HyperBidADAdapter", activity, thirdPartyAppKey)){
								LogUtils.e(TAG,"=============AdManager init 初始化HB sdk");
							}
						}
					}

					if("16".equals(sdkPlatform)){
						if(CheckUtils.checkClassExist("com.jp.momoyuadplguin.MomoyuAdAdapter")){
							if(initAdapterInstance("com.jp.momoyuadplguin.MomoyuAdAdapter", activity, thirdPartyAppKey)){
								LogUtils.e(TAG,"=============AdManager init 初始化摸摸鱼 sdk");
							}
						}
					}

					// mActivity is assigned only after all the adapter branches. During them,
					// initAdapterInstance compares the new activity with the one left by a
					// previous call.
					mActivity = activity;

					// A userType that StringUtils.isEmpty rejects leaves the stored
					// setting_request_user_type value as it was.
					if (!StringUtils.isEmpty(userType)) {
						SpUtils.setParam(mActivity, "setting_request_user_type", userType);
					}

					if (adapterInitListener != null) {
						String appExtra = SettingController.getInstance().getAppExtra(mActivity);
						String unitExtra = SettingController.getInstance().getUnitExtra(mActivity, talnenixUnitName);
						// Null extras become empty strings, so the listener never receives null.
						appExtra = null == appExtra ? "" : appExtra;
						unitExtra = null == unitExtra ? "" : unitExtra;
						LogUtils.e(TAG,"=============AdManager init 回调给unity appExtra:"+appExtra+"  unitExtra:"+unitExtra);
						adapterInitListener.initSuccess(appExtra, unitExtra);
					}
					// The popup decision is reached only on this initialized path, after the
					// listener has been called.
					showFCMAndPrivacyPop(activity);
				} catch (Throwable exc) {
					exc.printStackTrace();
				}

			}
		});

	}

	/**
	 * Decides on a popup from two basic config values, checked in order. A no_fcmPop value equal
	 * to "false" stops everything. Two umeng_channel values stop as well, one hands off to the
	 * static helper defined further down, and any other channel, including a missing one, goes to
	 * showFCM.
	 */
	private void showFCMAndPrivacyPop(Activity activity) {
		try {
			// The flag is cleared before any early return. A run that shows nothing therefore
			// never leaves showNative blocked by an earlier popup.
			mFCMShowing = false;
			String noFcmPop = TalnenixPropertiesUtils.getInstance().getBasicConfigValue("no_fcmPop");
			if ("false".equals(noFcmPop)) {
				LogUtils.e(TAG, "本地设置不显示防沉迷弹窗 noFcmPop："+noFcmPop);
				return;
			}

			String channel = TalnenixPropertiesUtils.getInstance().getBasicConfigValue("umeng_channel");

			if ("googleplay".equals(channel)) {
				LogUtils.e(TAG, "谷歌渠道不显示防沉迷和隐私弹窗");
				return;
			}

			if ("ohayoo".equals(channel)) {
				LogUtils.e(TAG, "OHAYOO渠道不显示咱的防沉迷和隐私弹窗，走自带的防沉迷和隐私弹窗");
				return;
			}

			if ("oppo".equals(channel)) {
				LogUtils.e(TAG, "OPPO渠道显示oppo自带的实名认证");
				openOppoFCM();
				return;
			}

			showFCM(activity);
		} catch (Throwable thr) {
			thr.printStackTrace();
		}
	}

	/**
	 * Shows the AntiAddictionController dialog unless server settings turn it off. The defaults,
	 * realName true and userName "on", hold unless mIsUserServerID is set and getAppExtra returns
	 * non-empty JSON. In that case an Identity of "off" suppresses the dialog, and LegalName
	 * replaces userName, becoming an empty string when the key is absent because optString returns
	 * "". Malformed JSON throws in the constructor, which is caught, so no dialog appears.
	 */
	private void showFCM(Activity activity){
		try {
			boolean realName = true;
			String userName = "on";
			if (mSettingController.mIsUserServerID) {
				String appExtra = SettingController.getInstance().getAppExtra(mActivity);
				if (!StringUtils.isEmpty(appExtra)) {
					JSONObject appExtraJson = new JSONObject(appExtra);
					String needRealName = appExtraJson.optString("Identity");
					if ("off".equals(needRealName)) {
						realName = false;
						LogUtils.e(TAG, "服务端关闭防沉迷窗口");
					}
					userName = appExtraJson.optString("LegalName");
				}
			}

			if (realName) {
				LogUtils.e(TAG, "显示防沉迷窗口");
				// The listener keeps mFCMShowing true only between showSuccess and close or
				// showFailed. That flag is what showNative consults.
				AntiAddictionController.init(activity, userName, new AntiAddictionListener() {
					@Override
					public void showFailed() {
						mFCMShowing = false;
					}

					@Override
					public void showSuccess() {
						mFCMShowing = true;
					}

					@Override
					public void close() {
						mFCMShowing = false;
					}
				});
			}

		} catch (Throwable thr) {
			thr.printStackTrace();
		}

	}

	//初始化banner
	public void initBanner(final Activity activity, final String talnenixUnitName, final int bannerPosition) {
		// Runs on the UI thread. bannerPosition 1 becomes Gravity.TOP and any other value becomes
		// Gravity.BOTTOM, so 0 or 2 both give bottom. The adapter's initBanner(Activity, String,
		// int) receives that gravity with the third-party banner id looked up for the configured
		// banner name.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					mActivity = activity;
					// The banner name always comes from getBannerName, so the talnenixUnitName
					// argument is never used.
					String bannerUnitName = getBannerName(mActivity.getApplicationContext());
					LogUtils.e(TAG, "===AdManager initBanner start position:" + bannerPosition + " talnenixUnitName:" + bannerUnitName);
					// On replay only the stored position really matters, because initBanner looks
					// the banner name up again anyway.
					if (!SettingController.getInstance().mSDKHasInit) {
						LogUtils.e(TAG, "===AdManager initBanner 还没初始化 初始化成功后再initBanner");
						mInvokeInitBanner = true;
						mBannerUnitID = bannerUnitName;
						mBannerPosition = bannerPosition;
						return;
					}
					// Without an adapter, for example when init found no class for the platform,
					// the call is dropped rather than deferred. The same holds in every method
					// here that has this check.
					if(mADAdapterObject == null || mAdapterCLZ == null){
						return;
					}

					Method initBannerMethod = mAdapterCLZ.getDeclaredMethod("initBanner", Activity.class, String.class, int.class);
					int bannerGravity = bannerPosition == 1 ? Gravity.TOP : Gravity.BOTTOM;

					String bannerUnitId = mSettingController.getThridPartUnitID(activity,"banner",bannerUnitName);
					LogUtils.i(TAG, "AdManager initBanner bannerUnitId:"+bannerUnitId+" talnenixUnitName:"+bannerUnitName);

					initBannerMethod.invoke(mADAdapterObject, activity, bannerUnitId, bannerGravity);

				} catch (Throwable exc) {
					exc.printStackTrace();
				}
			}
		});

	}


	/**
	 * Top-10
	 * 其它值为Bottom
	 * @param activity
	 * @param position
	 */
	public void setBannerAlign(final Activity activity, final int position) {
		Log.e(TAG,"===setBannerAlign:"+position);

		// Unlike initBanner, which treats 1 as top, this method uses BANNER_TOP_10. The adapter's
		// setBannerAlign(int) receives a Gravity constant, never the raw position.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					mActivity = activity;

					if (!SettingController.getInstance().mSDKHasInit) {
						LogUtils.e(TAG, "===AdManager setBannerAlign 还没初始化 初始化成功后再 setBannerAlign");
						mInvokeSetBannerAlign = true;
						mBannerAlign = position;
						return;
					}
					LogUtils.e(TAG, "===AdManager setBannerAlign sdk已经初始化 执行 setBannerAlign");
					if(mADAdapterObject == null || mAdapterCLZ == null){
						return;
					}
					Method setBannerAlignMethod = mAdapterCLZ.getDeclaredMethod("setBannerAlign", int.class);
					int bannerGravity = Gravity.BOTTOM;

					if(position == BANNER_TOP_10){
						bannerGravity = Gravity.TOP;
						LogUtils.e(TAG,"===setBannerAlign setTop");
					}else{
						LogUtils.e(TAG,"===setBannerAlign setBottom");
						bannerGravity = Gravity.BOTTOM;
					}
					setBannerAlignMethod.invoke(mADAdapterObject, bannerGravity);
				} catch (Throwable exc) {
					exc.printStackTrace();
				}
			}
		});
	}

	//初始化插屏
	public void initInterstitial(final Activity activity, final String talnenixUnitName) {

		LogUtils.e(TAG, "===AdManager initInterstitial start talnenixUnitName:" + talnenixUnitName);
		// mActivity is set before the init check, so even a deferred call leaves behind the
		// activity the replay will use. The third-party id is looked up under the type key
		// "intertitial", the spelling every interstitial call in this class uses for lookups and
		// reports.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					mActivity = activity;

					if (!SettingController.getInstance().mSDKHasInit) {
						LogUtils.e(TAG, "===AdManager initInterstitial 还没初始化 初始化成功后再 initInterstitial");
						mInvokeInitInters = true;
						mIntersUnitID = talnenixUnitName;
						return;
					}
					LogUtils.e(TAG, "===AdManager initInterstitial sdk已经初始化 执行 initInterstitial");
					if(mAdapterCLZ == null || mADAdapterObject == null){
						return;
					}
					Method initInterstitialMethod = mAdapterCLZ.getDeclaredMethod("initInterstitial", Activity.class, String.class);
					String intertitialUnitId = mSettingController.getThridPartUnitID(activity,"intertitial",talnenixUnitName);
					LogUtils.i(TAG, "AdManager initInterstitial intertitialUnitId:"+intertitialUnitId+" talnenixUnitName:"+talnenixUnitName);
					initInterstitialMethod.invoke(mADAdapterObject, activity, intertitialUnitId);
				} catch (Throwable exc) {
					exc.printStackTrace();
				}
			}
		});
	}

	//初始化激励
	public void initReward(final Activity activity, final String talnenixUnitName) {

		LogUtils.e(TAG, "===AdManager initReward start talnenixUnitName:" + talnenixUnitName);
		// Same pattern as initInterstitial. The type key here is "rewardvideo", which every reward
		// call in this class uses for unit lookups and reports.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					mActivity = activity;

					if (!SettingController.getInstance().mSDKHasInit) {
						LogUtils.e(TAG, "===AdManager initReward 还没初始化 初始化成功后再 initReward");
						mInvokeInitReward = true;
						mRewardUnitID = talnenixUnitName;
						return;
					}
					LogUtils.e(TAG, "===AdManager initReward sdk已经初始化 执行 initReward");
					if(mAdapterCLZ == null || mADAdapterObject == null){
						return;
					}
					Method initRewardMethod = mAdapterCLZ.getDeclaredMethod("initReward", Activity.class, String.class);
					String rewardUnitId = mSettingController.getThridPartUnitID(activity,"rewardvideo",talnenixUnitName);
					LogUtils.i(TAG, "AdManager initReward rewardUnitId:"+rewardUnitId+"  talnenixUnitName:"+talnenixUnitName);
					initRewardMethod.invoke(mADAdapterObject, activity, rewardUnitId);
				} catch (Throwable exc) {
					exc.printStackTrace();
				}
			}
		});
	}

	/**
	 * Chooses the adapter overload from getBannerType. TYPE_BANNER calls loadBanner(Activity,
	 * String) and drops direction and adPosition. Any other type calls loadBanner(Activity, int,
	 * String, String) with both. A load that reaches the adapter is reported under the configured
	 * banner name.
	 */
	public void loadBanner(final Activity activity, final int direction,final String talnenixUnitName,final String adPosition) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// mActivity must already be set by an earlier call. If it is not, the
					// exception is caught and printed and nothing loads. Like initBanner, this
					// uses the configured banner name, not talnenixUnitName.
					String bannerName = getBannerName(mActivity.getApplicationContext());
					LogUtils.e(TAG, "===AdManager loadBanner start talnenixUnitName:" + bannerName+" position:"+adPosition);

					if (!SettingController.getInstance().mSDKHasInit) {
						LogUtils.e(TAG, "===AdManager loadBanner 还没初始化 初始化成功后再 loadBanner");
						// Unlike initBanner, this deferral does not store the activity. The replay
						// uses whichever activity an earlier call left in mActivity.
						mInvokeLoadBanner = true;
						mBannerUnitID = bannerName;
						mBannerDirection = direction;
						mBannerAdPosition = adPosition;
						return;
					}

					LogUtils.e(TAG, "===AdManager loadBanner sdk已经初始化 马上执行load");
					if(mAdapterCLZ == null || mADAdapterObject == null){
						return;
					}

					mActivity = activity;

					String bannerID = mSettingController.getThridPartUnitID(activity,"banner",bannerName);
					LogUtils.e(TAG,"===AdManager runOnUiThread loadBanner bannerid:"+bannerID+" talnenixUnitName:"+bannerName);

					String bannerType = getBannerType(mActivity.getApplicationContext());

					if (TYPE_BANNER.equals(bannerType)){
						LogUtils.e(TAG, "===AdManager loadBanner sdk已经初始化 马上执行load 原生banner loadbanner");
						Method loadBannerMethod = mAdapterCLZ.getDeclaredMethod("loadBanner",Activity.class,String.class);
						loadBannerMethod.invoke(mADAdapterObject,activity,bannerID);
					}else{
						LogUtils.e(TAG, "===AdManager loadBanner sdk已经初始化 马上执行load 拼的banner loadbanner");
						Method loadBannerMethod = mAdapterCLZ.getDeclaredMethod("loadBanner",Activity.class,int.class,String.class,String.class);
						loadBannerMethod.invoke(mADAdapterObject,activity,direction,bannerID,adPosition);
					}

					if(mAdActionReport != null){
						//加载触发上报
						mAdActionReport.triggerLoadAPI("banner",bannerName);
					}
				} catch (Throwable exc) {
					exc.printStackTrace();
				}
			}
		});
	}

	/**
	 * The deferred path stores only the unit name and leaves mActivity unchanged, so the replay
	 * runs with an activity set by some other call. On the initialized path, the adapter's
	 * loadInterstitial(String) receives only the third-party id, with no activity.
	 */
	public void loadInterstitial(final Activity activity, final String talnenixUnitName) {
		LogUtils.e(TAG, "===AdManager loadInterstitial start talnenixUnitName:" + talnenixUnitName);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (!SettingController.getInstance().mSDKHasInit) {
						LogUtils.e(TAG, "===AdManager loadInterstitial 还没初始化 初始化成功后再执行 loadInterstitial");
						mInvokeLoadInters = true;
						mIntersUnitID = talnenixUnitName;
						return;
					}

					LogUtils.e(TAG, "===AdManager loadInterstitial sdk已经初始化 马上执行load");
					if(mAdapterCLZ == null || mADAdapterObject == null){
						return;
					}
					mActivity = activity;

					String intertitialID = mSettingController.getThridPartUnitID(activity,"intertitial",talnenixUnitName);
					LogUtils.e(TAG, "===AdManager runOnUiThread loadInterstitial intertitialID:" + intertitialID+"  talnenixUnitName:"+talnenixUnitName);
					Method method = mAdapterCLZ.getDeclaredMethod("loadInterstitial", String.class);
					method.invoke(mADAdapterObject, intertitialID);

					if(mAdActionReport != null){
						//加载触发上报
						mAdActionReport.triggerLoadAPI("intertitial",talnenixUnitName);
					}
				} catch (Throwable exc) {
					exc.printStackTrace();
				}
			}
		});
	}

	/**
	 * Works like loadInterstitial, except that the adapter's loadReward also receives the
	 * activity.
	 */
	public void loadReward(final Activity activity, final String talnenixUnitName) {
		LogUtils.e(TAG, "===AdManager loadReward start talnenixUnitName:" + talnenixUnitName);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (!SettingController.getInstance().mSDKHasInit) {
						//还没初始化 初始化成功后再执行 loadReward
						LogUtils.e(TAG, "===AdManager loadReward 还没初始化 初始化成功后再 loadReward");
						mInvokeLoadReward = true;
						mRewardUnitID = talnenixUnitName;
						return;
					}
					LogUtils.e(TAG, "===AdManager loadReward sdk已经初始化 马上执行load");
					if(mAdapterCLZ == null || mADAdapterObject == null){
						return;
					}
					mActivity = activity;

					String rewardVideoID = mSettingController.getThridPartUnitID(activity,"rewardvideo",talnenixUnitName);
					LogUtils.e(TAG, "===AdManager  runOnUiThread loadReward rewardVideoID:" + rewardVideoID);

					Method method = mAdapterCLZ.getDeclaredMethod("loadReward", Activity.class, String.class);
					method.invoke(mADAdapterObject, activity, rewardVideoID);

					if(mAdActionReport != null){
						//加载触发上报
						mAdActionReport.triggerLoadAPI("rewardvideo",talnenixUnitName);
					}
				}catch (Throwable exc){
					exc.printStackTrace();
				}
			}
		});
	}

	/**
	 * Close, destroy and hide calls are never deferred and never check mSDKHasInit. They only
	 * require an adapter and otherwise do nothing.
	 */
	public void closeInterstitial(final Activity activity) {
		LogUtils.e(TAG, "===AdManager closeInterstitial start");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					mActivity = activity;
					if(mAdapterCLZ != null && mADAdapterObject != null){
						Method method = mAdapterCLZ.getDeclaredMethod("closeInterstitial");
						method.invoke(mADAdapterObject);
					}

				}catch (Throwable exc){
					exc.printStackTrace();
				}
			}
		});
	}

	public void destroyInterstitial(final Activity activity) {
		LogUtils.e(TAG, "===AdManager destroyInterstitial start");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					mActivity = activity;
					if(mAdapterCLZ != null && mADAdapterObject != null){
						Method method = mAdapterCLZ.getDeclaredMethod("destroyInterstitial");
						method.invoke(mADAdapterObject);
					}

				}catch (Throwable exc){
					exc.printStackTrace();
				}
			}
		});
	}


	/**
	 * 策略允许时在主线程查询插屏是否准备好，等待300毫秒后返回结果
	 * @param activity
	 * @param talnenixUnitName
	 * @return
	 */
	public boolean isReadyInterstitial(Activity activity, final String talnenixUnitName) {
		// Resets the result to false, asks the strategy whether the ad may show, then sleeps 300
		// ms on the calling thread and returns the field. On strategy success the adapter check is
		// posted to the UI thread, so the result is true only if that runnable finished within the
		// sleep. Without an adapter, false comes back after the sleep.
		try {
			LogUtils.e(TAG, "====AdManager isReadyInterstitial start talnenixUnitName:" + talnenixUnitName);
			try {
				mActivity = activity;
				mIsReadyInstertitial = false;
				if(mAdapterCLZ != null && mADAdapterObject != null){

					// Before mSDKHasInit this returns false at once. The return sits inside the
					// inner try, so the 300 ms sleep is skipped.
					if (!mSettingController.mSDKHasInit) {
						LogUtils.e(TAG, "AdManager isReadyInterstitial sdk尚未初始化 return false");
						mIsReadyInstertitial = false;
						return mIsReadyInstertitial;
					}

					// A strategy refusal reports "0". The success path below reports the result as
					// the string "true" or "false".
					new ShowADController().showAdByStrategy(mActivity, "intertitial", talnenixUnitName, new ShowAdListenerImpl() {
						@Override
						public void onShowFail(String reason) {
							LogUtils.e(TAG, "AdManager isReadyInterstitial 策略设置不展示 showFail reason:"+reason);
							mIsReadyInstertitial = false;
							if(mAdActionReport != null){
								mAdActionReport.isReadyAds("intertitial", talnenixUnitName, "0");
							}
						}

						@Override
						public void onShowSuccess(final String talnenixShowAdReason) {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										LogUtils.e(TAG, "AdManager isReadyInterstitial talnenixShowAdReason:"+talnenixShowAdReason);

										TalnenixPropertiesUtils propertiesUtils = TalnenixPropertiesUtils.getInstance();
										// The get-ad event is tracked on every allowed check, and
										// the success event only when the adapter reports ready.
										// Both event tokens come from basic config keys.
										String getAdAdjustEvent = propertiesUtils.getBasicConfigValue("key_get_ad_adjust");
										AdjustUtils.trackEventReflect(getAdAdjustEvent);

										Method method = mAdapterCLZ.getDeclaredMethod("isReadyInterstitial");

										// The adapter method has to return a boolean. A null or
										// any other type fails the cast, the exception is caught,
										// and the field keeps the false set earlier.
										mIsReadyInstertitial = (boolean) method.invoke(mADAdapterObject);

										if(mIsReadyInstertitial){
											String getAdSuccAdjustEvent = propertiesUtils.getBasicConfigValue("key_get_ad_succ_adjust");
											AdjustUtils.trackEventReflect(getAdSuccAdjustEvent);
										}

										LogUtils.e(TAG, "====AdManager isReadyInterstitial:" + mIsReadyInstertitial);
										String finderEvent = getFinderReportJsonArray("Interstitial",mIsReadyInstertitial? 1 : 0);
										StatHelper.finderGlobalOnEventV3(activity, STAT_KEY_GET_AD, finderEvent);

										if(mAdActionReport != null){
											//是否准备好上报
											mAdActionReport.isReadyAds("intertitial",talnenixUnitName, mIsReadyInstertitial + "");
										}
									}catch (Throwable exc){
										exc.printStackTrace();
									}
								}
							});
						}
					});
				}

			} catch (Throwable exc) {
				exc.printStackTrace();
				LogUtils.e(TAG, "AdManager isReadyInterstitial 异常");
			}
			LogUtils.e(TAG, "AdManager isReadyInterstitial 等待300毫秒");
			Thread.sleep(300);
		} catch (Throwable exc) {
			exc.printStackTrace();
		}

		LogUtils.e(TAG, "AdManager isReadyInterstitial isAndroidReady end:" + mIsReadyInstertitial);
		return mIsReadyInstertitial;
	}

	/**
	 * Shows without a strategy check, unlike showBanner. The adapter's showInterstitial runs
	 * first, and the unit id is looked up afterwards only for the show report. Before mSDKHasInit,
	 * or without an adapter, the call is dropped, not deferred.
	 */
	public void showInterstitial(Activity activity,final String talnenixUnitName) {
		LogUtils.i(TAG, "===AdManager showInterstitial start talnenixUnitName"+talnenixUnitName);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if(mAdapterCLZ == null || mADAdapterObject == null){
						return;
					}
					mActivity = activity;

					if (!mSettingController.mSDKHasInit) {
						LogUtils.e(TAG, "AdManager showInterstitial sdk尚未初始化 return");
						return;
					}

					Method method = mAdapterCLZ.getDeclaredMethod("showInterstitial", Activity.class);
					method.invoke(mADAdapterObject, activity);
					String intertitalID = mSettingController.getThridPartUnitID(activity,"intertitial",talnenixUnitName);
					LogUtils.i(TAG, "===AdManager showInterstitial intertitalID"+intertitalID+"  talnenixUnitName:"+talnenixUnitName);
					if(mAdActionReport != null){
						//展示接口调用上报
						mAdActionReport.triggerShowAPI("intertitial",intertitalID,talnenixUnitName,"");
					}
				}catch (Throwable exc){
					exc.printStackTrace();
				}
			}
		});

	}


	/**
	 * Reads the local default_banner_name and passes it as the fallback for the banner_name
	 * setting. initBanner, loadBanner and showBanner use this name whatever unit name their caller
	 * passes. isReadyBanner and setBannerListener use the caller's name instead.
	 */
	private String getBannerName(Context context){
		String bannerName = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(KEY_DEFAULT_BANNER_NAME);
		return SettingController.getInstance().getSettingValueByKey(context,KEY_BANNER_NAME,bannerName);
	}

	//获取banner类型
	private String getBannerType(Context context){
		// Read afresh on each call, so loadBanner, showBanner and hideBanner each pick their
		// overload family from the value at the moment they run.
		String bannerType = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(KEY_DEFAULT_BANNER_TYPE);
		return SettingController.getInstance().getSettingValueByKey(context,KEY_BANNER_TYPE,bannerType);
	}


	/**
	 * Relies on the boolean that showAdByStrategy returns, with a do-nothing listener. A false
	 * return drops both the show and its report. TYPE_BANNER calls showBanner(Activity, String)
	 * with the unit id, and any other type calls the no-argument showBanner. Both paths report
	 * under the configured name.
	 */
	public void showBanner(Activity activity, final String talnenixUnitName) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if(mAdapterCLZ == null || mADAdapterObject == null){
						return;
					}
					mActivity = activity;
					if (!mSettingController.mSDKHasInit) {
						LogUtils.e(TAG, "AdManager showBanner sdk尚未初始化 return");
						return;
					}

					String bannerName = getBannerName(mActivity.getApplicationContext());
					LogUtils.e(TAG, "===AdManager showBanner start talnenixUnitName:"+bannerName);

					if (!new ShowADController().showAdByStrategy(mActivity, "banner", bannerName,new ShowAdListenerImpl())) {
						return;
					}

					String bannerID = mSettingController.getThridPartUnitID(activity,"banner",bannerName);


					if (TYPE_BANNER.equals(getBannerType(mActivity.getApplicationContext()))){
						Method method = mAdapterCLZ.getDeclaredMethod("showBanner",Activity.class,String.class);
						method.invoke(mADAdapterObject, activity, bannerID);
						LogUtils.i(TAG,"===AdManager 原生的banner showBanner talnenixUnitName:"+bannerName+"  bannerID:"+bannerID);
					}else{
						Method method = mAdapterCLZ.getDeclaredMethod("showBanner");
						method.invoke(mADAdapterObject);
						LogUtils.i(TAG,"===AdManager 拼的banner showBanner talnenixUnitName:"+bannerName+"  bannerID:"+bannerID);
					}

					if(mAdActionReport != null){
						//展示接口调用上报
						mAdActionReport.triggerShowAPI("banner",bannerID,bannerName,"");
					}
				}catch (Throwable exc){
					exc.printStackTrace();
				}
			}
		});

	}

	public void hideBanner(final Activity activity) {
		LogUtils.e(TAG, "====AdManager hideBanner start");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					mActivity = activity;
					if(mAdapterCLZ != null && mADAdapterObject != null){
						// The TYPE_BANNER overload receives an empty string as its second
						// argument, while the other family takes only the activity.
						if (TYPE_BANNER.equals(getBannerType(mActivity.getApplicationContext()))){
							Method method = mAdapterCLZ.getDeclaredMethod("hideBanner",Activity.class,String.class);
							method.invoke(mADAdapterObject,activity,"");
						}else{
							Method method = mAdapterCLZ.getDeclaredMethod("hideBanner",Activity.class);
							method.invoke(mADAdapterObject,activity);
						}

					}
				}catch (Throwable exc){
					exc.printStackTrace();
				}
			}
		});
	}

	public void destroyBanner(final Activity activity) {
		LogUtils.e(TAG, "====AdManager destroyBanner start");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					mActivity = activity;
					if(mAdapterCLZ != null && mADAdapterObject != null){
						Method method = mAdapterCLZ.getDeclaredMethod("destroyBanner");
						method.invoke(mADAdapterObject);
					}
				}catch (Throwable exc){
					exc.printStackTrace();
				}
			}
		});
	}

	/**
	 * Unlike the interstitial and reward checks, this one neither waits nor posts its adapter
	 * check to the UI thread. It returns the field as it stands when showAdByStrategy returns, so
	 * the result reflects the adapter only if the callback ran before that return. Without an
	 * adapter the field is not reset, and the previous result comes back.
	 */
	public boolean isReadyBanner(final Activity activity, final String talnenixUnitName) {
		try {
			LogUtils.e(TAG, "====AdManager isReadyBanner start talnenixUnitName:" + talnenixUnitName);
			try {
				mActivity = activity;
				if(mAdapterCLZ != null && mADAdapterObject != null){
					mIsReadyBanner = false;

					if (!mSettingController.mSDKHasInit) {
						mIsReadyBanner = false;
						LogUtils.e(TAG, "AdManager isReadyBanner sdk尚未初始化 return false");
						return mIsReadyBanner;
					}

					new ShowADController().showAdByStrategy(mActivity, "banner", talnenixUnitName, new ShowAdListenerImpl() {
						@Override
						public void onShowFail(String reason) {
							LogUtils.e(TAG, "AdManager isReadyBanner 策略设置不展示 showFail reason:"+reason);
							mIsReadyBanner = false;
							if(mAdActionReport != null){
								//是否准备好上报
								mAdActionReport.isReadyAds("banner", talnenixUnitName, "0");
							}
						}

						@Override
						public void onShowSuccess(final String talnenixShowAdReason) {
							try {
								LogUtils.e(TAG, "AdManager isReadyBanner talnenixShowAdReason:"+talnenixShowAdReason);

								TalnenixPropertiesUtils propertiesUtils = TalnenixPropertiesUtils.getInstance();
								String getAdAdjustEvent = propertiesUtils.getBasicConfigValue("key_get_ad_adjust");
								AdjustUtils.trackEventReflect(getAdAdjustEvent);

								// Only the TYPE_BANNER overload receives the activity and a unit
								// id. That id comes from the caller's unit name, not from
								// getBannerName.
								if (TYPE_BANNER.equals(getBannerType(mActivity.getApplicationContext()))) {
									String bannerID = mSettingController.getThridPartUnitID(activity,"banner",talnenixUnitName);
									Method isReadyBannerMethod = mAdapterCLZ.getDeclaredMethod("isReadyBanner", Activity.class,String.class);
									mIsReadyBanner = (boolean) isReadyBannerMethod.invoke(mADAdapterObject,activity,bannerID);

									LogUtils.e(TAG,"====AdManager 原生banner isReadyBanner:"+mIsReadyBanner);
								} else {
									Method isReadyBannerMethod = mAdapterCLZ.getDeclaredMethod("isReadyBanner");
									mIsReadyBanner = (boolean) isReadyBannerMethod.invoke(mADAdapterObject);
									LogUtils.e(TAG,"====AdManager 拼的banner isReadyBanner:"+mIsReadyBanner);
								}


								if(mIsReadyBanner){
									String getAdSuccAdjustEvent = propertiesUtils.getBasicConfigValue("key_get_ad_succ_adjust");
									AdjustUtils.trackEventReflect(getAdSuccAdjustEvent);
								}

								String finderEvent = getFinderReportJsonArray("Banner",mIsReadyBanner? 1 : 0);
								StatHelper.finderGlobalOnEventV3(activity, STAT_KEY_GET_AD, finderEvent);

								if(mAdActionReport != null){
									//是否准备好上报
									mAdActionReport.isReadyAds("banner",talnenixUnitName, "" + mIsReadyBanner);
								}
							}catch (Throwable throwable){
								throwable.printStackTrace();
							}
						}
					});
				}

			} catch (Throwable exc) {
				exc.printStackTrace();
				LogUtils.e(TAG, "AdManager isReadyBanner 异常");
			}
		} catch (Throwable exc) {
			exc.printStackTrace();
		}

		LogUtils.e(TAG, "AdManager isReadyBanner isAndroidReady: end:" + mIsReadyBanner);
		return mIsReadyBanner;
	}

	/**
	 * eventPosition goes both to the adapter's showReward and into the show report. No strategy
	 * check is made here, and the call is dropped before mSDKHasInit or without an adapter.
	 */
	public void showReward(Activity activity,final String talnenixUnitName, final String eventPosition) {
		LogUtils.i(TAG, "===AdManager showReward start talnenixUnitName"+talnenixUnitName+"  eventPosition:"+eventPosition);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if(mAdapterCLZ == null || mADAdapterObject == null){
						return;
					}
					mActivity = activity;

					if (!mSettingController.mSDKHasInit) {
						LogUtils.e(TAG, "AdManager showReward sdk尚未初始化 return");
						return;
					}

					Method method = mAdapterCLZ.getDeclaredMethod("showReward", Activity.class, String.class);
					method.invoke(mADAdapterObject, activity, eventPosition);
					String rewardVideolID = mSettingController.getThridPartUnitID(activity,"rewardvideo",talnenixUnitName);

					LogUtils.i(TAG, "===AdManager showReward talnenixUnitName"+talnenixUnitName+"  rewardVideolID:"+rewardVideolID);

					if(mAdActionReport != null){
						//展示接口调用上报
						mAdActionReport.triggerShowAPI("rewardvideo",rewardVideolID,talnenixUnitName,eventPosition);
					}
				}catch (Throwable exc){
					exc.printStackTrace();
				}
			}
		});
	}

	/**
	 * Reward check with the same 300 ms sleep as isReadyInterstitial, but the reset sits inside
	 * the adapter check, so without an adapter the previous result is returned. On strategy
	 * success, the adapter's isReady(String) receives the third-party reward id.
	 */
	public boolean isReady(Activity activity, final String talnenixUnitName) {
		try {
			LogUtils.e(TAG, "====AdManager isReady start talnenixUnitName:" + talnenixUnitName);
			try {
				mActivity = activity;
				if(mAdapterCLZ != null && mADAdapterObject != null){
					isReadyReward = false;

					if (!mSettingController.mSDKHasInit) {
						isReadyReward = false;
						LogUtils.e(TAG, "AdManager isReady sdk尚未初始化 return false");
						return isReadyReward;
					}

					new ShowADController().showAdByStrategy(mActivity, "rewardvideo", talnenixUnitName, new ShowAdListenerImpl() {
						@Override
						public void onShowFail(String reason) {
							LogUtils.e(TAG, "AdManager showReward onShowFail 策略设置不展示 showFail reason:"+reason);
							isReadyReward = false;
							if(mAdActionReport != null){
								mAdActionReport.isReadyAds("rewardvideo",talnenixUnitName,"0");
							}
						}
						@Override
						public void onShowSuccess(final String talnenixShowAdReason) {
							// Posts to mActivity rather than to the activity argument. If another
							// call replaced mActivity before this callback ran, the check runs on
							// that activity's UI thread.
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										LogUtils.e(TAG, "AdManager showReward onShowSuccess:"+talnenixShowAdReason);

										String getAdAdjustEvent = TalnenixPropertiesUtils.getInstance().getBasicConfigValue("key_get_ad_adjust");
										AdjustUtils.trackEventReflect(getAdAdjustEvent);

										String rewardVideoID = mSettingController.getThridPartUnitID(mActivity,"rewardvideo",talnenixUnitName);
										LogUtils.i(TAG, "===AdManager onShowSuccess rewardVideoID:" + rewardVideoID);

										Method method = mAdapterCLZ.getDeclaredMethod("isReady", String.class);

										isReadyReward = (boolean) method.invoke(mADAdapterObject, rewardVideoID);
										if(isReadyReward){
											String getAdSuccessEvent = TalnenixPropertiesUtils.getInstance().getBasicConfigValue("key_get_ad_succ_adjust");
											AdjustUtils.trackEventReflect(getAdSuccessEvent);
										}
										String finderEvent = getFinderReportJsonArray("Reward",isReadyReward? 1 : 0);
										StatHelper.finderGlobalOnEventV3(activity, STAT_KEY_GET_AD, finderEvent);

										LogUtils.e(TAG, "AdManager isReady isAndroidReady:" + isReadyReward);
										if(mAdActionReport != null){
											//是否准备好上报
											mAdActionReport.isReadyAds("rewardvideo",talnenixUnitName,""+isReadyReward);
										}
									}catch (Throwable exc){
										exc.printStackTrace();
									}
								}
							});
						}
					});
				}

			} catch (Throwable exc) {
				exc.printStackTrace();
				Log.e(TAG, "AdManager isReady 异常");
			}
			LogUtils.e(TAG, "AdManager 激励视频 isReady 等待300毫秒");
			Thread.sleep(300);
		} catch (Throwable exc) {
			exc.printStackTrace();
		}

		Log.e(TAG, "AdManager isReady isAndroidReady end:" + isReadyReward);
		return isReadyReward;

	}

	/**
	 * Sets mActivity on the calling thread, unlike the other destroy calls, which set it inside
	 * their UI-thread runnable.
	 */
	public void destroyReward(final Activity activity) {
		LogUtils.e(TAG, "====AdManager destroyReward start");
		mActivity = activity;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if(mAdapterCLZ != null && mADAdapterObject != null){
						Method method = mAdapterCLZ.getDeclaredMethod("destroyReward");
						method.invoke(mADAdapterObject);
					}
				}catch (Throwable exc){
					exc.printStackTrace();
				}
			}
		});
	}

	/**
	 * Native calls follow the banner pattern without the type split. The id is looked up under
	 * "native" and passed to initNative(Activity, String), and mActivity is set before the
	 * deferral check.
	 */
	public void initNative(final Activity activity,final String talnenixUnitName){
		Log.e(TAG,"====AdManager initNative start talnenixUnitName:"+talnenixUnitName);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					mActivity = activity;
					if (!SettingController.getInstance().mSDKHasInit) {
						//还没初始化 初始化成功后再执行
						LogUtils.e(TAG, "===AdManager initNative 还没初始化 初始化成功后再 initNative");
						mInvokeInitNative = true;
						mNativeUnitID = talnenixUnitName;
						return;
					}

					if(mADAdapterObject == null || mAdapterCLZ == null){
						return;
					}
					String nativeUnitId = mSettingController.getThridPartUnitID(activity,"native",talnenixUnitName);
					LogUtils.e(TAG,"AdManager initNative nativeUnitId:"+nativeUnitId+"  talnenixUnitName:"+talnenixUnitName);
					Method method = mAdapterCLZ.getDeclaredMethod("initNative",Activity.class,String.class);
					method.invoke(mADAdapterObject,activity,nativeUnitId);

				}catch (Throwable exc){
					exc.printStackTrace();
				}
			}
		});
	}

	/**
	 * The adapter's loadNative takes only the third-party id. The load is reported under the
	 * caller's unit name.
	 */
	public void loadNative(final Activity activity,final String talnenixUnitName){
		Log.e(TAG,"loadNative start talnenixUnitName:"+talnenixUnitName);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					mActivity = activity;
					if (!SettingController.getInstance().mSDKHasInit) {
						//还没初始化 初始化成功后再执行 loadNative
						LogUtils.e(TAG, "===AdManager loadNative 还没初始化 初始化成功后再 loadNative");
						mInvokeLoadNative = true;
						mNativeUnitID = talnenixUnitName;
						return;
					}
					LogUtils.e(TAG, "===AdManager loadNative sdk已经初始化 马上执行load");
					if(mAdapterCLZ == null || mADAdapterObject == null){
						return;
					}

					String nativeUnitId = mSettingController.getThridPartUnitID(activity,"native",talnenixUnitName);

					LogUtils.e(TAG,"===AdManager runOnUiThread loadNativeAfter nativeUnitid:"+nativeUnitId+" talnenixUnitName:"+talnenixUnitName);
					Method method = mAdapterCLZ.getDeclaredMethod("loadNative",String.class);
					method.invoke(mADAdapterObject,nativeUnitId);

					if(mAdActionReport != null){
						mAdActionReport.triggerLoadAPI("native",talnenixUnitName);
					}
				}catch (Throwable exc){
					exc.printStackTrace();
				}
			}
		});
	}

	/**
	 * Passes the four floats unchanged to the adapter's showNative(float, float, float, float).
	 * This class does not check their range. The popup check comes before mActivity is updated and
	 * before the adapter and init checks.
	 */
	public void showNative(final Activity activity, final String talnenixUnitName, final float adLeft,final float adTop,final float adWidth,final float adHeight){
		Log.e(TAG,"AdManager showNative start talnenixUnitName:"+talnenixUnitName+"  leftRadio:"+adLeft+"  topRadio:"+adTop+"  widthRatio:"+adWidth+"  heightRadio:"+adHeight);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					String flashGameMainActivityClass = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.BASE_GAME_MAIN_ACTIVITY_CLASS_NAME);
					// With mFCMShowing true and a main activity class name containing "air",
					// nothing is shown or reported. The && means the class name matters only while
					// the popup flag is set.
					if (mFCMShowing && flashGameMainActivityClass.contains("air")) {
						LogUtils.e(TAG, "flash游戏 正在展示防沉迷窗口 不展示native广告");
						return;
					}
					mActivity = activity;
					if(mAdapterCLZ == null || mADAdapterObject == null){
						return;
					}

					if (!mSettingController.mSDKHasInit) {
						LogUtils.e(TAG, "AdManager showNative sdk尚未初始化 return");
						return;
					}
					Method method = mAdapterCLZ.getDeclaredMethod("showNative",float.class, float.class, float.class, float.class);
					method.invoke(mADAdapterObject,adLeft,adTop,adWidth,adHeight);

					// The unit id is looked up only when a report will actually be sent.
					if(mAdActionReport != null){
						String nativeUnitId = mSettingController.getThridPartUnitID(activity,"native",talnenixUnitName);
						LogUtils.i("AdManager","===AdManager showNative show接口调用上报 nativeUnitid:"+nativeUnitId+"  talnenixUnitName:"+talnenixUnitName);
						mAdActionReport.triggerShowAPI("native",nativeUnitId,talnenixUnitName,"");
					}
				}catch (Throwable exc){
					exc.printStackTrace();
				}
			}
		});
	}



	public void hideNative(final Activity activity) {
		Log.e(TAG,"AdManager hideNative start");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					mActivity = activity;
					if(mADAdapterObject != null && mAdapterCLZ != null){
						Method method = mAdapterCLZ.getDeclaredMethod("hideNative");
						method.invoke(mADAdapterObject);
					}

				}catch (Throwable exc){
					exc.printStackTrace();
				}
			}
		});
	}

	/**
	 * Same shape as isReadyBanner: no wait, no UI-thread post, and the reset happens only when an
	 * adapter exists. The adapter's isReadyNative takes no arguments, so the unit name affects
	 * only the strategy check and the reports.
	 */
	public boolean isReadyNative(final Activity activity, final String talnenixUnitName) {
		try {
			LogUtils.e(TAG, "====AdManager isReadyNative start talnenixUnitName:" + talnenixUnitName);
			try {
				mActivity = activity;
				if(mAdapterCLZ != null && mADAdapterObject != null){
					mIsReadyNative = false;

					if (!mSettingController.mSDKHasInit) {
						LogUtils.e(TAG, "AdManager isReadyNative sdk尚未初始化 return false");
						mIsReadyNative = false;
						return mIsReadyNative;
					}

					new ShowADController().showAdByStrategy(mActivity, "native", talnenixUnitName, new ShowAdListenerImpl() {
						@Override
						public void onShowFail(String reason) {
							LogUtils.e(TAG, "AdManager isReadyNative 策略设置不展示 showFail reason:"+reason);
							mIsReadyNative = false;
							if (mAdActionReport != null) {
								//是否准备好上报
								mAdActionReport.isReadyAds("native", talnenixUnitName, "0");
							}
						}

						@Override
						public void onShowSuccess(final String talnenixShowAdReason) {
							try {
								LogUtils.e(TAG, "AdManager isReadyNative talnenixShowAdReason:"+talnenixShowAdReason);
								String getAdAdjustEvent = TalnenixPropertiesUtils.getInstance().getBasicConfigValue("key_get_ad_adjust");
								AdjustUtils.trackEventReflect(getAdAdjustEvent);

								Method method = mAdapterCLZ.getDeclaredMethod("isReadyNative");

								mIsReadyNative = (boolean) method.invoke(mADAdapterObject);

								if(mIsReadyNative){
									String getAdSuccAdjustEvent = TalnenixPropertiesUtils.getInstance().getBasicConfigValue("key_get_ad_succ_adjust");
									AdjustUtils.trackEventReflect(getAdSuccAdjustEvent);
								}

								LogUtils.e(TAG, "====AdManager isReadyNative:" + mIsReadyNative);
								String finderEvent = getFinderReportJsonArray("Native",mIsReadyNative? 1 : 0);
								StatHelper.finderGlobalOnEventV3(activity, STAT_KEY_GET_AD, finderEvent);

								if(mAdActionReport != null){
									//是否准备好上报
									mAdActionReport.isReadyAds("native",talnenixUnitName, mIsReadyNative + "");
								}
							}catch (Throwable throwable){
								throwable.printStackTrace();
							}
						}
					});
				}

			} catch (Throwable exc) {
				exc.printStackTrace();
				LogUtils.e(TAG, "AdManager isReadyNative 异常");
			}
		} catch (Throwable exc) {
			exc.printStackTrace();
		}
		LogUtils.e(TAG, "AdManager isReadyNative isAndroidReady:" + mIsReadyNative);
		return mIsReadyNative;
	}

	public void destroyNative(Activity activity) {
		Log.e(TAG,"AdManager destroyNative start");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					mActivity = activity;
					if(mADAdapterObject != null && mAdapterCLZ != null){
						Method method = mAdapterCLZ.getDeclaredMethod("destroyNative");
						method.invoke(mADAdapterObject);
					}

				}catch (Throwable exc){
					exc.printStackTrace();
				}
			}
		});
	}

	/**
	 * Ends in CommonUtils.exitApp in two cases: before mSDKHasInit and when the strategy refuses.
	 * Without an adapter it returns having neither exited nor shown anything. On strategy success,
	 * the adapter's showExitAd receives the activity, the third-party app id and the exit unit id,
	 * and this method itself does not exit.
	 */
	public void showExitAd(final Activity activity) {
		Log.e(TAG,"AdManager showExitAd start");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					mActivity = activity;
					if (!mSettingController.mSDKHasInit) {
						CommonUtils.exitApp(activity);
						LogUtils.e(TAG, "AdManager showExitAd sdk尚未初始化 直接退出");
						return;
					}

					if(mADAdapterObject == null || mAdapterCLZ == null){
						return;
					}

					final String appid = mSettingController.getThridPartAppID(activity);
					// The exit unit name comes from local basic config, not from the caller, and
					// its id is looked up under the "native_exit" type.
					final String talnenixUnitExitName = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.UNIT_EXIT_SETTING_NAME);
					final String exitUnitId = mSettingController.getThridPartUnitID(activity, "native_exit",talnenixUnitExitName);
					new ShowADController().showAdByStrategy(activity, "native_exit", talnenixUnitExitName, new ShowAdListenerImpl() {
						@Override
						public void onShowFail(String reason) {
							if(mAdActionReport != null){
								mAdActionReport.isReadyAds("native_exit", talnenixUnitExitName, "0");
							}
							CommonUtils.exitApp(activity);
							LogUtils.e(TAG, "AdManager showExitAd onShowFail 策略设置不展示 直接退出 showFail reason:"+reason+"  talnenixUnitExitName:"+talnenixUnitExitName+"  exitUnitId:"+exitUnitId);
						}

						@Override
						public void onShowSuccess(String talnenixShowAdReason) {
							try {
								LogUtils.e(TAG, "AdManager showExitAd onShowSuccess appid:"+appid+"  talnenixUnitExitName:"+talnenixUnitExitName+"  exitUnitId:"+exitUnitId);
								Method method = mAdapterCLZ.getDeclaredMethod("showExitAd"
										, Activity.class, String.class, String.class);
								method.invoke(mADAdapterObject, activity, appid, exitUnitId);
							}catch (Throwable exc){
								exc.printStackTrace();
							}
						}
					});
					// This show report is sent after showAdByStrategy returns, whether the
					// strategy allowed or refused the ad.
					if(mAdActionReport != null){
						mAdActionReport.triggerShowAPI("native_exit", exitUnitId,talnenixUnitExitName, "");
					}


				}catch (Throwable exc){
					exc.printStackTrace();
				}

			}
		});
	}


	/**
	 * Wraps the game's listener in a MyAdListenerImpl tagged with the unit name and "native"
	 * before handing it to the adapter. Deferral stores the raw listener. Unlike the other
	 * listener setters, this one never updates mActivity.
	 */
	public void setNativeListener(final Activity activity, final String talnenixUnitName, final MyAdListener nativeAdListener){
		Log.e(TAG,"AdManager setNativeListener start:"+talnenixUnitName);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {

					if (!SettingController.getInstance().mSDKHasInit) {
						mNativeAdListener = nativeAdListener;
						mNativeUnitID = talnenixUnitName;
						LogUtils.e(TAG, "===AdManager setNativeListener 还没初始化 初始化成功后再 setNativeListener");
						return;
					}
					LogUtils.e(TAG, "===AdManager setNativeListener sdk已经初始化 马上执行");
					if(mAdapterCLZ == null || mADAdapterObject == null){
						return;
					}

					LogUtils.e(TAG,"====AdManager setNativeListener run");

					Method method = mAdapterCLZ.getDeclaredMethod("setNativeListener", MyAdListener.class);
					method.invoke(mADAdapterObject, new MyAdListenerImpl(activity,talnenixUnitName,"native",nativeAdListener));
				}catch (Throwable exc){
					exc.printStackTrace();
				}
			}
		});
	}

	/**
	 * TYPE_BANNER uses setBannerListener(MyAdListener, String) with an empty string, and any other
	 * type uses the one-argument form. Either way the wrapper is tagged "banner" with the caller's
	 * unit name, not the configured banner name.
	 */
	public void setBannerListener(final Activity activity, final String talnenixUnitName, final MyAdListener bannerAdListener){
		LogUtils.e(TAG,"====AdManager setBannerListener start:"+talnenixUnitName);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (!SettingController.getInstance().mSDKHasInit) {
						mBannerAdListener = bannerAdListener;
						mBannerUnitID = talnenixUnitName;
						LogUtils.e(TAG, "===AdManager setBannerListener 还没初始化 初始化成功后再 setBannerListener");
						return;
					}

					LogUtils.e(TAG, "===AdManager setBannerListenerAfter sdk已经初始化 马上执行");
					mActivity = activity;
					if(mAdapterCLZ == null || mADAdapterObject == null){
						return;
					}
					LogUtils.e(TAG,"====AdManager setBannerListenerAfter run");

					Method method;

					if (TYPE_BANNER.equals(getBannerType(mActivity.getApplicationContext()))){
						LogUtils.e(TAG,"====AdManager setBannerListenerAfter run 原生的banner");

						method = mAdapterCLZ.getDeclaredMethod("setBannerListener", MyAdListener.class,String.class);
						method.invoke(mADAdapterObject,
								new MyAdListenerImpl(activity,talnenixUnitName,"banner",bannerAdListener),"");
					}else{
						LogUtils.e(TAG,"====AdManager setBannerListenerAfter run 拼的banner");

						method = mAdapterCLZ.getDeclaredMethod("setBannerListener", MyAdListener.class);
						method.invoke(mADAdapterObject,
								new MyAdListenerImpl(activity,talnenixUnitName,"banner",bannerAdListener));
					}



				}catch (Throwable exc){
					exc.printStackTrace();
				}
			}
		});
	}



	/**
	 * 设置插屏监听
	 * @param activity
	 * @param talnenixUnitName
	 * @param interstitialAdListener
	 */
	public void setInterstitialListener(Activity activity,final String talnenixUnitName, final MyAdListener interstitialAdListener) {
		LogUtils.e(TAG,"====AdManager setInterstitialListener start:"+talnenixUnitName);
		// The wrapper is tagged "intertitial". mActivity is updated only on the initialized path,
		// after the deferral check.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (!SettingController.getInstance().mSDKHasInit) {
						mIntersAdListener = interstitialAdListener;
						mIntersUnitID = talnenixUnitName;
						LogUtils.e(TAG, "===AdManager setInterstitialListener 还没初始化 初始化成功后再 setInterstitialListener");
						return;
					}
					LogUtils.e(TAG, "===AdManager setInterstitialListener sdk已经初始化 马上执行");
					mActivity = activity;

					LogUtils.e(TAG," AdManager setInterstitialListener 反射 参数判断前"+mAdapterCLZ+"-"+mADAdapterObject);
					if(mAdapterCLZ == null || mADAdapterObject == null){
						return;
					}

					Method method = mAdapterCLZ.getDeclaredMethod("setInterstitialListener", MyAdListener.class);
					method.invoke(mADAdapterObject,
							new MyAdListenerImpl(activity,talnenixUnitName,"intertitial",interstitialAdListener)
					);
					LogUtils.e(TAG," AdManager setInterstitialListener 反射 完成后");

				}catch (Throwable exc){
					exc.printStackTrace();
				}
			}
		});
	}


	/**
	 * Reward listeners are wrapped in MyRewardListenerImpl, which takes no ad type argument, and
	 * go to the adapter's setRewardListener(MyRewardListener).
	 */
	public void setRewardListener(Activity activity,final String talnenixUnitName, final MyRewardListener rewardListener) {
		LogUtils.e(TAG,"====AdManager setRewardListener start :"+talnenixUnitName);

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (!SettingController.getInstance().mSDKHasInit) {
						mRewardAdListener = rewardListener;
						mRewardUnitID = talnenixUnitName;
						LogUtils.e(TAG, "===AdManager setRewardListener 还没初始化 初始化成功后再 setRewardListener");
						return;
					}

					LogUtils.e(TAG, "===AdManager setRewardListener sdk已经初始化 马上执行setRewardListener");
					mActivity = activity;
					if(mAdapterCLZ == null || mADAdapterObject == null){
						return;
					}
					LogUtils.e(TAG,"====AdManager setRewardListenerAfter run setRewardListener");
					Method method = mAdapterCLZ.getDeclaredMethod("setRewardListener", MyRewardListener.class);
					method.invoke(mADAdapterObject,
							new MyRewardListenerImpl(activity,talnenixUnitName, rewardListener));

				}catch (Throwable exc){
					exc.printStackTrace();
				}
			}
		});
	}

	/**
	 * Static, so it builds its own AdActionReport on every call. It therefore works before init
	 * and does not depend on mAdActionReport.
	 */
	public static void talnenixEventLog(Activity activity, final String eventSort, final String eventType, final String eventPosition,final String eventExtra) {
		try {
			LogUtils.e(TAG, "===AdManager talnenixEventLog-----------eventSort:"+eventSort+" eventType:"+eventType+"  eventPosition:"+eventPosition+"  eventExtra:"+eventExtra);
			AdActionReport adActionReport = new AdActionReport(activity);
			adActionReport.talnenixEventLog(eventSort,eventType,eventPosition,eventExtra);
		} catch (Throwable exc) {
			exc.printStackTrace();
		}
	}

	/**
	 * Only stores the group id under setting_request_c_group_id on the UI thread. Nothing in this
	 * class reads it back.
	 */
	public static void ReceiveGameGroupId(final Activity activity,final String cGroupId) {
		try {
			LogUtils.e(TAG,"====AdManager ReceiveGameGroupId start:"+cGroupId);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						SpUtils.setParam(activity,"setting_request_c_group_id",cGroupId);
						LogUtils.e(TAG,"====AdManager ReceiveGameGroupId end"+cGroupId);
					} catch (Throwable exc) {
						exc.printStackTrace();
					}
				}
			});
		} catch (Throwable exc) {
			exc.printStackTrace();
		}
	}


	/**
	 * 包装成json 上报
	 * @param adType
	 * @param state 是否获取广告成功 0 1
	 */
	private static String getFinderReportJsonArray(String adType, int state){
		// For ("Reward", 1) the result is an array holding one object with AdType "Reward" and
		// success 1. A JSONException from put is printed, and the array is returned as built so
		// far, which may be empty.
		JSONArray finderArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("AdType",adType);
			jsonObject.put("success",state);
			finderArray.put(jsonObject);
		} catch (JSONException exc) {
			exc.printStackTrace();
		}
		return finderArray.toString();
	}

	/**
	 * Never returns null: an exception and a null from CommonDeviceUtil both yield an empty
	 * string.
	 */
	public static String getJPID(Activity activity){
		String jpid = "";
		try {
			LogUtils.e(TAG, "====AdManager getJPID start");
			jpid = CommonDeviceUtil.getJPID(activity);
			LogUtils.e(TAG, "getJPID :" + jpid);
		} catch (Throwable exc) {
			exc.printStackTrace();
		}
		if (null == jpid) {
			jpid = "";
		}
		return jpid;
	}


	/**
	 * Always stores the raw JSON under adjust_callback_json. After that it acts at most once while
	 * the SpUtils flag stays set. With the adapter class present, it requests fresh settings and,
	 * on success, reports the fetch and, if the SDK is initialized, refreshes the segment. A
	 * failed request is only logged.
	 */
	public static void ReceiveAdJustData(final Activity activity, final String jsonAdJustData) {
		try {
			LogUtils.e(TAG, "====AdManager ReceiveAdJustData start:" + jsonAdJustData);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						SpUtils.setParam(activity, "adjust_callback_json", jsonAdJustData);
						LogUtils.e(TAG, "====AdManager ReceiveAdJustData sdk存储到sp:" + jsonAdJustData);

						// getBooleanValueFromSP defaults to false, so the first call with no
						// stored flag passes this check.
						boolean adjustHasCallback = SpUtils.getBooleanValueFromSP(activity, SP_ADJUST_HAS_CALLBACK,false);
						if(adjustHasCallback){
							LogUtils.e(TAG,"====AdManager ReceiveAdJustData adjus已经回调过 不再刷新topon");
							return;
						}
						// Written before the class check and the request, so a missing class or a
						// failed request still uses up the one allowed refresh.
						SpUtils.setParam(activity,SP_ADJUST_HAS_CALLBACK,true);

						String upSdkClassName = "com.jp.upsdkplugin.UpSDKADAdapter";
						boolean hasToponSegment = CheckUtils.checkClassExist(upSdkClassName);
						if(!hasToponSegment){
							LogUtils.e(TAG,"=======AdManager ReceiveAdJustData 没有集成topon adjust回来不刷新topon segment");
							return ;
						}
						SettingController.getInstance().requestSetting(activity.getApplicationContext(), new SettingRequestListenerImpl() {
									@Override
									public void onSuccess(int statusCode, SettingEntity entity) {
										try {
											LogUtils.e(TAG, "=======AdManager ReceiveAdJustData request setting onSuccess");
											LogUtils.e(TAG,"=======AdManager ReceiveAdJustData onSuccess 请求服务端回来刷新topon segment");
											CoreHelper.reportFetchRemoteConfig(activity.getApplicationContext());
											if(SettingController.getInstance().mSDKHasInit){
												LogUtils.e(TAG,"=======AdManager onSuccess  请求服务端回来 sdk已经初始化完,刷新topon");

												Class clz = Class.forName("com.jp.upsdkplugin.UpSDKAdApplication");
												Object upSdkObject = clz.newInstance();
												// initToponSegment is looked up as a declared method
												// and invoked on a freshly created instance, with
												// the activity's Application as its argument.
												Method initMethod = clz.getDeclaredMethod("initToponSegment", Application.class);
												initMethod.invoke(upSdkObject, activity.getApplication());
											}else{
												LogUtils.e(TAG,"=======AdManager onSuccess 请求服务端回来 sdk没有初始化完, 不用刷新topon");
											}
										} catch (Throwable exc) {
											exc.printStackTrace();
										}
								}

								@Override
										public void onFaile(String errorMsg) {
											try {
												LogUtils.e(TAG, "=======AdManager ReceiveAdJustData request setting onFaile msg:" + errorMsg);
											} catch (Throwable exc) {
												exc.printStackTrace();
											}
									}
								});
					} catch (Throwable exc) {
						exc.printStackTrace();
					}
				}
			});
		} catch (Throwable exc) {
			exc.printStackTrace();
		}
	}


	/**
	 * invoke(null) works only if the looked-up method is static. A missing class or method is
	 * printed and ignored.
	 */
	public static void openOppoGameCenter(Activity activity) {
		try {
			LogUtils.e(TAG, "====AdManager openOppoGameCenter");
			Class loginCLZ = Class.forName("com.jp.oppoplugin.OppoLoginAdpter");
			Method method = loginCLZ.getDeclaredMethod("openOppoGameCenter");
			method.invoke(null);
			LogUtils.e(TAG, "====AdManager openOppoGameCenter end");
		} catch (Throwable exc) {
			exc.printStackTrace();
		}
	}

	/**
	 * Called from showFCMAndPrivacyPop for one channel. It makes the same static reflective call
	 * as the method above, on the same class, and failures are likewise printed and ignored.
	 */
	public static void openOppoFCM(){
		try {
			LogUtils.e(TAG, "====AdManager openOppoFCM");
			Class loginCLZ = Class.forName("com.jp.oppoplugin.OppoLoginAdpter");
			Method method = loginCLZ.getDeclaredMethod("openOppoFCM");
			method.invoke(null);
			LogUtils.e(TAG, "====AdManager openOppoFCM end");
		} catch (Throwable exc) {
			exc.printStackTrace();
		}
	}

	/**
	 * Forwards the unit id and state to the report helper on the UI thread. Until init has created
	 * that helper, the call is dropped.
	 */
	public void triggerRewardUnitPage(Activity activity,final String unitID,final String state) {
		LogUtils.e(TAG, "====AdManager triggerRewardUnitPage start unitID:"+unitID+" state:"+state);
		try {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(mAdActionReport != null){
						mAdActionReport.triggerRewardUnitPage(unitID,state);
					}
				}
			});
		}catch (Throwable exc){
			exc.printStackTrace();
		}

	}
}

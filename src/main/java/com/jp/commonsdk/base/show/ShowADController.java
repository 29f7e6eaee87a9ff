/*
 * Decides whether an ad may show for a unit and reports the outcome to a listener. It does this by
 * checking the unit's open switch, then a rewarded-video gap for interstitials, then a minimum gap
 * and a maximum-gap bypass, and finally a repeating on/off pattern in adOrder. Per-unit state
 * lives in shared preferences: the last show time and a show counter. The decision bumps the
 * counter but never writes show times. Callers must call updateAdShowTime once an ad really
 * appears, or the interval checks keep seeing the old time.
 */
package com.jp.commonsdk.base.show;

import android.content.Context;
import android.util.Log;

import com.jp.commonsdk.base.setting.SettingController;
import com.jp.commonsdk.base.setting.SettingEntity;
import com.jp.commonsdk.base.utils.LogUtils;
import com.jp.commonsdk.base.utils.SpUtils;
import com.jp.commonsdk.base.utils.StringUtils;

public class ShowADController {
    private static final String TAG = "ShowADController";

    /**
     * Failure codes passed to onShowFail; each matches one early exit in showAdByStrategy, and "0"
     * is used only by the catch-all.
     */
    public static final String SHOW_FAILURE_REASON_ADORDER_CLOSE = "1";
    public static final String SHOW_FAILURE_REASON_UNIT_STATUS_CLOSE = "2";
    public static final String SHOW_FAILURE_REASON_NO_ENOUGN_MIN_TIME_INTERVAL = "3";//展示时间小于最小展示间隔时间
    public static final String SHOW_FAILURE_REASON_NO_ENOUGN_RV_TIME_INTERVAL = "4";//插屏展示少于激励展示间隔
    public static final String SHOW_FAILURE_REASON_OTHER = "0";

    /**
     * Success codes passed to onShowSuccess: "1" when the maximum-interval bypass fires, "0" when
     * the adOrder pattern allows the show.
     */
    public static final String SHOW_SUCCESS_REASON_ENOUGN_MAX_TIME_INTERVAL = "1";//超过最大展示间隔时间
    public static final String SHOW_SUCCESS_REASON_OTHER = "0";


    public static final String SHOW_ADCONTROLLER = "ShowADController";


    /**
     * Returns true if the ad may show, and calls exactly one of onShowSuccess or onShowFail on the
     * listener when it is non-null. It reads config and stored times and applies the checks in a
     * fixed order. The first check that decides the outcome returns.
     */
    public boolean showAdByStrategy(Context context, String adType, String talnenixUnitID, ShowAdListenerImpl showAdListener) {
        try {
            LogUtils.e(SHOW_ADCONTROLLER, "============ShowADController 进来了 adtype:" + adType);
            SettingController settingController = SettingController.getInstance();
            long maxTimeInterval = 0;
            long minTimeInterval = 0;
            long rvTimeInterval = 0;
            // Defaults used when no unit config is found: the unit is open, the pattern "1" allows
            // every pass, and the zero intervals disable every time check.
            String adOrder = "1";
            String unitStatus = "1";//1为开
            //拿到当前广告位的设置信息
            SettingEntity.UnitBean unitBean = null;
            // Server settings are used only when the controller flag is set; otherwise the
            // built-in default settings are looked up for the same unit ID.
            if (SettingController.getInstance().mIsUserServerID) {//1.先判断是否使用服务端的设置信息
                SettingEntity serverAppSetting = settingController.getServerAppSetting(context);
                unitBean = settingController.getUnitBean(serverAppSetting, talnenixUnitID);
                LogUtils.e(SHOW_ADCONTROLLER, "============ShowADController 获取服务端的unitBean adtype:" + adType);
            } else {//服务端状态不开启 使用默认配置
                SettingEntity defSetting = settingController.getDefSetting();
                unitBean = settingController.getUnitBean(defSetting, talnenixUnitID);
                LogUtils.e(SHOW_ADCONTROLLER, "============ShowADController 获取默认的unitBean adtype:" + adType);
            }
            if (unitBean != null) {
                // Config intervals are in seconds and are converted to milliseconds to compare
                // with currentTimeMillis, e.g. "30" becomes 30000.
                maxTimeInterval = StringUtils.strParseLong(unitBean.getMaxTimeInterval()) * 1000;//最大间隔
                minTimeInterval = StringUtils.strParseLong(unitBean.getMinTimeInterval()) * 1000;//最小间隔
                rvTimeInterval = StringUtils.strParseLong(unitBean.getRvTimeInterval()) * 1000;//插屏优先展示激励后间隔
                unitStatus = unitBean.getStatus();
                adOrder = unitBean.getAdOrder();
            }

            //获取当前广告的上次展示时间
            long preShowTime = getAdPreShowTime(context, adType, talnenixUnitID);
            LogUtils.e(SHOW_ADCONTROLLER, "============ShowADController unitStatus:" + unitStatus + " mIsUserServerID:" + settingController.mIsUserServerID + "  adType:" + adType);
            // The status check runs before any counter update, so a closed unit fails with code
            // "2" and leaves the show count unchanged.
            if (!"1".equals(unitStatus)) {//开关判断
                LogUtils.e(SHOW_ADCONTROLLER, "ShowADController 广告位开关关闭 返回false 不显示广告 unitStatus:" + unitStatus + " adType:" + adType);
                if (showAdListener != null) {
                    showAdListener.onShowFail(SHOW_FAILURE_REASON_UNIT_STATUS_CLOSE);
                }
                return false;
            }
            long curTime = System.currentTimeMillis();
            // Only an adType exactly equal to "intertitial" is gated by the time since the last
            // rewarded video; that time is written by updateAdShowTime for "rewardvideo".
            if ("intertitial".equals(adType)) {
                long preRVShowTime = SpUtils.getLongValueFromSP(context, "rv_pre_show_time");
                long intervalRvTime = curTime - preRVShowTime;//记录下这次插屏和激励视频的时间间隔
                LogUtils.e(SHOW_ADCONTROLLER, "preRVShowTime:" + preRVShowTime + "  intervalRvTime:" + intervalRvTime + " rvTimeInterval:" + rvTimeInterval);
                // A zero rvTimeInterval turns this gate off. Example: a 60 s gap is set and a
                // rewarded video showed 20 s ago, so 20000 < 60000 and the call fails with code
                // "4".
                if (intervalRvTime < rvTimeInterval && rvTimeInterval != 0) {
                    LogUtils.e(SHOW_ADCONTROLLER, "intervalRvTime <rvTimeInterval 不展示插屏");
                    if (showAdListener != null) {
                        showAdListener.onShowFail(SHOW_FAILURE_REASON_NO_ENOUGN_RV_TIME_INTERVAL);
                    }
                    return false;//不显示插屏
                } else {
                    LogUtils.e(SHOW_ADCONTROLLER, "intervalRvTime >=rvTimeInterval 往下执行");
                }
            }


            // For a unit that never showed, preShowTime is 0, so the gap equals the current epoch
            // time and passes any minimum.
            long intervalTime = curTime - preShowTime;//时间间隔
            LogUtils.e(SHOW_ADCONTROLLER, "ShowADController adOrder:" + adOrder + "  maxTimeInterval: " + maxTimeInterval + "  minTimeInterval: " + minTimeInterval + "  preShowTime:" + preShowTime + " curTime:" + curTime + "  intervalTime:" + intervalTime);

            // Example: min 30 s with the last show 10 s ago gives 10000 < 30000, so the call fails
            // with code "3" and the counter is not touched.
            if (intervalTime >= minTimeInterval) {//展示的时间间隔大于最小间隔 就继续执行
                LogUtils.i(SHOW_ADCONTROLLER, "ShowADController 展示间隔时间大于等于minTimeInterval");
                // The bypass needs a previous show (preShowTime > 0) and a positive maximum, so a
                // first show or a zero max always falls through to the adOrder pattern.
                if (intervalTime >= maxTimeInterval && preShowTime > 0 && maxTimeInterval > 0) {//展示的时间间隔大于最大展示间隔 并且这个最大间隔的设置是大于0的 并且不是首次展示 才会走这个步骤 直接显示广告
                    LogUtils.e(SHOW_ADCONTROLLER, "ShowADController 展示间隔时间大于等于maxTimeInterval 并且maxTimeInterval>0 并且不是首次播放 返回true 直接显示广告");
                    if (showAdListener != null) {
                        showAdListener.onShowSuccess(SHOW_SUCCESS_REASON_ENOUGN_MAX_TIME_INTERVAL);
                    }
                    return true;
                } else {
                    // The counter is bumped before it is read, so the value used includes this
                    // decision. It advances even when the pattern then refuses, but not on the
                    // bypass or min-interval exits.
                    upadteAdOrderNum(context, adType, talnenixUnitID);//展示后自增计数，并保存
                    int adorderNum = getAdOrderNum(context, adType, talnenixUnitID);
                    LogUtils.i(SHOW_ADCONTROLLER, "ShowADController 展示间隔时间小于maxTimeInterval 或者maxTimeInterval<=0 adorderNum:" + adorderNum);
                    if (!StringUtils.isEmpty(adOrder)) {
                        // The count is mapped to a 1-based pattern position, with 0 wrapped to the
                        // last one. For "101", counts 1, 2, 3, 4 give positions 1, 2, 3, 1, which
                        // allow, refuse, allow, allow.
                        int index = adorderNum % adOrder.length();
                        if (index == 0) {
                            LogUtils.i(SHOW_ADCONTROLLER, "ShowADController index=0 index的值取adorder长度:" + adOrder.length());
                            index = adOrder.length();
                        }

                        char value = adOrder.charAt(index - 1);
                        Log.i(SHOW_ADCONTROLLER, "ShowADController adorderNum:" + adorderNum + "======取第" + index + " 位的adorder   adorder中取值:" + value);
                        // Only the character '1' allows the show; any other character at that
                        // position refuses with code "1".
                        if ("1".equals(String.valueOf(value))) {
                            LogUtils.e(SHOW_ADCONTROLLER, "ShowADController adorder 为1 return true 显示广告");
                            if (showAdListener != null) {
                                showAdListener.onShowSuccess(SHOW_SUCCESS_REASON_OTHER);
                            }
                            return true;
                        }
                        LogUtils.e(SHOW_ADCONTROLLER, "ShowADController adorder 为0 return false 不显示广告");
                        if (showAdListener != null) {
                            showAdListener.onShowFail(SHOW_FAILURE_REASON_ADORDER_CLOSE);
                        }
                        return false;
                    }
                    LogUtils.e(SHOW_ADCONTROLLER, "ShowADController adOrder值为空 不显示广告 返回false adOrder:" + adOrder);
                    if (showAdListener != null) {
                        showAdListener.onShowFail(SHOW_FAILURE_REASON_ADORDER_CLOSE);
                    }
                    return false;
                }
            } else {
                LogUtils.e(SHOW_ADCONTROLLER, "ShowADController 展示间隔时间小于minTimeInterval 直接返回false 不展示广告");
                if (showAdListener != null) {
                    showAdListener.onShowFail(SHOW_FAILURE_REASON_NO_ENOUGN_MIN_TIME_INTERVAL);
                }
                return false;
            }
        } catch (Throwable e) {
            // Any exception anywhere in the decision ends as a refusal with code "0".
            e.printStackTrace();
            if (showAdListener != null) {
                showAdListener.onShowFail(SHOW_FAILURE_REASON_OTHER);
            }
            LogUtils.e(SHOW_ADCONTROLLER, "ShowADController 最后return false");
            return false;
        }
    }


    /**
     * 广告位展示计数加一并保存
     *
     * @param context
     * @param adType
     * @param talnenixUnitID
     */
    public static void upadteAdOrderNum(Context context, String adType, String talnenixUnitID) {
        try {
            // The key uses only the unit ID, so units with the same ID share a count whatever
            // adType is passed; adType is only logged.
            int adorderNum = SpUtils.getIntValueFromSP(context, "unit_show_count" + talnenixUnitID);
            adorderNum++;
            SpUtils.setParam(context, "unit_show_count" + talnenixUnitID, adorderNum);
            LogUtils.i(SHOW_ADCONTROLLER, "ShowADController upadteAdOrderNum   存储adorderNum:" + adorderNum + "  adType:" + adType + "  talnenixUnitID:" + talnenixUnitID);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取广告位展示计数【记录次数】
     *
     * @param context
     * @param adType
     * @param talnenixUnitID
     * @return
     */
    public static int getAdOrderNum(Context context, String adType, String talnenixUnitID) {
        // Returns 0 if reading the preference throws.
        int adorderNum = 0;
        try {
            adorderNum = SpUtils.getIntValueFromSP(context, "unit_show_count" + talnenixUnitID);
            LogUtils.i(SHOW_ADCONTROLLER, "ShowADController getAdOrderNum banner:  获取adorderNum:" + adorderNum);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return adorderNum;
    }

    /**
     * 记录各个广告真实展示时间
     *
     * @param context
     * @param adType
     * @param talnenixUnitID
     */
    public static void updateAdShowTime(Context context, String adType, String talnenixUnitID) {
        try {
            LogUtils.i(SHOW_ADCONTROLLER, "ShowADController updateAdShowTime adType:" + adType + "  unitID:" + talnenixUnitID);
            // This is the only writer of the last-show time read by getAdPreShowTime. It must run
            // after a real show for the min and max intervals to take effect.
            SpUtils.setParam(context, "unit_pre_show_time" + talnenixUnitID, System.currentTimeMillis());//记录广告位本次展示时间
            // The rewarded-video time is one global key, not per unit, so every interstitial unit
            // measures its gap from the latest rewarded video of any unit.
            if ("rewardvideo".equals(adType)) {//如果是激励视频 就把激励视频的展示时间单独记录下 给插屏做间隔使用
                SpUtils.setParam(context, "rv_pre_show_time", System.currentTimeMillis());//记录激励视频本次展示时间
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取广告位真实展示时间
     *
     * @param context
     * @param adType
     * @param talnenixUnitID
     * @return
     */
    public static long getAdPreShowTime(Context context, String adType, String talnenixUnitID) {
        // Stays 0 if the read throws, which showAdByStrategy treats the same as a unit that has
        // never shown.
        long preShowTime = 0;
        try {
            preShowTime = SpUtils.getLongValueFromSP(context, "unit_pre_show_time" + talnenixUnitID);//获取广告位上次展示的时间
            LogUtils.i(SHOW_ADCONTROLLER, "ShowADController getAdPreShowTime preShowTime:" + preShowTime + "  adType:" + adType + "  talnenixUnitID:" + talnenixUnitID);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return preShowTime;
    }
}

/*
 * Builds analytics events for the ad lifecycle: SDK init, load trigger and result, show trigger
 * and result, reward, click, readiness check and reward-page entry. It also builds events for
 * setting-request timing, session start and end, and free-form game events, then hands each one to
 * an analytics reporter loaded by reflection. Each public reporting method fills a JSONObject with
 * its event fields plus group_id, log_id and cgroup_id, and passes it to generateParam.
 * generateParam wraps that object in a device and app envelope string, which reportPost forwards.
 * The only state is the context and the settings singleton captured at construction, so no call
 * order is needed between the reporting methods. Each reporting method catches Throwable, so a
 * failure only prints a stack trace and that event is dropped.
 */
package com.jp.commonsdk.base.report;

import android.content.Context;

import com.jp.commonsdk.base.constans.BaseConstans;
import com.jp.commonsdk.base.setting.SettingController;
import com.jp.commonsdk.base.show.ShowADController;
import com.jp.commonsdk.base.utils.CommonDeviceUtil;
import com.jp.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.jp.commonsdk.base.utils.LogUtils;
import com.jp.commonsdk.base.utils.SpUtils;
import com.jp.commonsdk.base.utils.StringUtils;

import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * Stateless apart from its two fields, so one instance can report any number of events; each call
 * rebuilds its JSON from current settings and preferences.
 */
public class AdActionReport {
    /**
     * Used for every settings, preference and device lookup, and passed as the first argument to
     * the reflected reporter.
     */
    private Context mContext;
    /**
     * Fetched once in the constructor; generateParam is static and reads
     * SettingController.getInstance() itself instead of using this field.
     */
    private SettingController mSettingController;

    private static final String TAG = "AdActionReport";

    /**
     * Stores the context as given; only the settings singleton is fetched here, and nothing is
     * reported until a reporting method is called.
     */
    public AdActionReport(Context context) {
        this.mContext = context;
        this.mSettingController = SettingController.getInstance();
    }

    /**
     * 游戏调用 SDK 的初始化接口
     * result: 如果初始化的结果成功，该字段填 success ，否则传 false
     * reason: 如果初始化的结果为 false ，该字段需要申明，否则需要留空
     */
    public void initSDK(String result, String reason) {
        try {
            JSONObject jo = new JSONObject();
            // Platform name and app id are looked up from settings on every call, so a settings
            // change is reflected in the next event.
            jo.put("mediation_name", mSettingController.getThridPartPlatFormName(mContext));
            jo.put("mediation_appid", mSettingController.getThridPartAppID(mContext));
            jo.put("result", result);
            jo.put("reason", reason);
            // App-level event, so the sid comes from getAppSID rather than the per-placement
            // getUnitSID used by the unit events below.
            jo.put("sid", mSettingController.getAppSID(mContext));
            jo.put("group_id", mSettingController.getGrouID(mContext));
            jo.put("log_id", mSettingController.getLogID(mContext));
            jo.put("cgroup_id", SpUtils.getStrValueFromSP(mContext,"setting_request_c_group_id"));
            LogUtils.e(TAG, "ReportController initSDK eventExtraJson:" + jo);
            // No ad type applies to SDK init, so adType and event_position are both empty strings
            // in the envelope.
            String param = generateParam(mContext, "", "unitAdEvent", "initSDK", "", jo);
            reportPost(param);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报触发 loadAPI 的触发
     * placementid:该字段需传当前广告位在广告平台的 Key ，游戏侧需要从配置中根据当前的 Key ，查找到在广告平台对应的 Placement ID ，并设置到此处。
     * JPCPlacementID:该字段需传当前广告在我们平台配置的 ID，填充该代码位的唯一标识
     */
    public void triggerLoadAPI(String adType , String jpcPlacementID) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("mediation_name", mSettingController.getThridPartPlatFormName(mContext));
            jo.put("mediation_appid", mSettingController.getThridPartAppID(mContext));
            // The third-party placement id is resolved from settings by ad type and our placement
            // id, rather than passed in by the caller.
            jo.put("placementid", mSettingController.getThridPartUnitID(mContext, adType, jpcPlacementID));
            jo.put("JPCPlacementID", jpcPlacementID);
            jo.put("sid", mSettingController.getUnitSID(mContext, jpcPlacementID));
            jo.put("group_id", mSettingController.getGrouID(mContext));
            jo.put("log_id", mSettingController.getLogID(mContext));
            jo.put("cgroup_id", SpUtils.getStrValueFromSP(mContext,"setting_request_c_group_id"));
            LogUtils.e(TAG, "ReportController triggerLoadAPI eventExtraJson:" + jo);
            // The envelope's eventType is "triggerLoadAd", which differs from the method name, so
            // the method name alone does not tell you which string the server sees.
            String param = generateParam(mContext, adType , "unitAdEvent", "triggerLoadAd", "", jo);
            reportPost(param);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报获取 loadAPI 的状态回调
     * placementid:该字段需传当前广告位在广告平台的 Key ，游戏侧需要从配置中根据当前的 Key ，查找到在广告平台对应的 Placement ID ，并设置到此处
     * JPCPlacementID:该字段需传当前广告在我们平台配置的 ID，填充该代码位的唯一标识
     * result: 如果加载的结果成功，该字段填 success ，否则传 false
     * reason: 如果加载的结果为 false ，该字段需要申明，否则需要留空
     */
    public void loadCallBack(String adType , String jpcPlacementID, String result, String reason, String customTimestamp) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("mediation_name", mSettingController.getThridPartPlatFormName(mContext));
            jo.put("mediation_appid", mSettingController.getThridPartAppID(mContext));
            jo.put("placementid", mSettingController.getThridPartUnitID(mContext,adType, jpcPlacementID));
            jo.put("result", result);
            jo.put("reason", reason);
            jo.put("JPCPlacementID", jpcPlacementID);
            jo.put("sid", mSettingController.getUnitSID(mContext, jpcPlacementID));
            jo.put("group_id", mSettingController.getGrouID(mContext));
            jo.put("log_id", mSettingController.getLogID(mContext));
            jo.put("cgroup_id",SpUtils.getStrValueFromSP(mContext,"setting_request_c_group_id"));
            LogUtils.e(TAG, "ReportController getLoadCallBackData eventExtraJson:" + jo);
            // customTimestamp becomes the envelope's event_position; the envelope's own timestamp
            // field is always the current time in seconds, taken inside generateParam.
            String param = generateParam(mContext, adType, "unitAdEvent", "loadAdCallBack", customTimestamp, jo);
            reportPost(param);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报获取触发 showAPI 的触发
     * placementid:该字段需传当前广告位在广告平台的 Key ，游戏侧需要从配置中根据当前的 Key ，查找到在广告平台对应的 Placement ID ，并设置到此处
     * JPCPlacementID:该字段需传当前广告在我们平台配置的 ID，填充该代码位的唯一标识
     */
    public void triggerShowAPI(String adType , String placementid, String jpcPlacementID,String timestamp) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("mediation_name", mSettingController.getThridPartPlatFormName(mContext));
            jo.put("mediation_appid", mSettingController.getThridPartAppID(mContext));
            // The order number from ShowADController is appended to "", so the field is stored as
            // a string.
            jo.put("ad_order_number", ShowADController.getAdOrderNum(mContext, adType, jpcPlacementID) + "");
            jo.put("ad_order", mSettingController.getAdOrder(mContext, jpcPlacementID));
            // Both interval values come from settings for this placement and are stored as
            // returned.
            jo.put("max_time_interval", mSettingController.getmaxTimeInterval(mContext, jpcPlacementID));
            jo.put("min_time_interval", mSettingController.getMinTimeInterval(mContext, jpcPlacementID));
            // Unlike the other unit events, the placement id here is the caller's value and is not
            // looked up from settings.
            jo.put("placementid", placementid);
            jo.put("JPCPlacementID", jpcPlacementID);
            jo.put("sid", mSettingController.getUnitSID(mContext, jpcPlacementID));
            jo.put("group_id", mSettingController.getGrouID(mContext));
            jo.put("log_id", mSettingController.getLogID(mContext));
            jo.put("cgroup_id", SpUtils.getStrValueFromSP(mContext,"setting_request_c_group_id"));
            LogUtils.e(TAG, "ReportController getTriggerShowADData eventExtraJson:" + jo);
            // The caller's timestamp goes into event_position under the eventType "triggerShowAd".
            String param = generateParam(mContext, adType,"unitAdEvent", "triggerShowAd", timestamp, jo);
            reportPost(param);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报获取展示广告调用是否成功的结果
     * ad_order_number：当前广告在激励视频中的播放顺序 每个周期中的从0开始自增 Number
     * min_time_interval：当前时间戳距离下次拉取配置最小的间隔时间（毫秒），从拉取配置时间点开始计算
     * result: 如果加载的结果成功，该字段填 success ，否则传 false
     * reason: 如果加载的结果为 false ，该字段需要申明，否则需要留空
     */

    public void triggerShowAPIResult(String adType , String jpcPlacementID, String result, String reason, String timestamp) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("mediation_name", mSettingController.getThridPartPlatFormName(mContext));
            jo.put("mediation_appid", mSettingController.getThridPartAppID(mContext));
            // Same ordering and interval fields as triggerShowAPI, so show-trigger and show-result
            // events for one placement can be matched on them.
            jo.put("ad_order_number", ShowADController.getAdOrderNum(mContext,adType,jpcPlacementID) + "");
            jo.put("ad_order", mSettingController.getAdOrder(mContext, jpcPlacementID));
            jo.put("min_time_interval", mSettingController.getMinTimeInterval(mContext, jpcPlacementID));
            jo.put("max_time_interval", mSettingController.getmaxTimeInterval(mContext, jpcPlacementID));
            // Here the placement id is looked up from settings, whereas triggerShowAPI takes it
            // from the caller.
            jo.put("placementid", mSettingController.getThridPartUnitID(mContext,adType, jpcPlacementID));
            jo.put("result", result);
            jo.put("reason", reason);
            jo.put("JPCPlacementID", jpcPlacementID);
            jo.put("sid", mSettingController.getUnitSID(mContext, jpcPlacementID));
            jo.put("group_id", mSettingController.getGrouID(mContext));
            jo.put("log_id", mSettingController.getLogID(mContext));
            jo.put("cgroup_id", SpUtils.getStrValueFromSP(mContext,"setting_request_c_group_id"));
            // The envelope is built before logging; jo is not changed afterwards, so the log shows
            // exactly what is sent.
            String param = generateParam(mContext, adType,"unitAdEvent", "showAdResult", timestamp, jo);

            LogUtils.e(TAG, "ReportController getShowADResultData " + " eventExtraJson:" + jo + "  eventPosition:" + timestamp);
            reportPost(param);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开广告成功并获得奖励，该字段只在奖励视频广告适用
     * JPCPlacementID:该字段需传当前广告在我们平台配置的 ID
     * result: 获得奖励的结果
     * info: 结果的说明
     * timestamp: 触发该事件的时间戳
     */
    public void rewardedInfo(String jpcPlacementID, String result, String info ,String timestamp) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("mediation_appid", mSettingController.getThridPartAppID(mContext));
            jo.put("mediation_name", mSettingController.getThridPartPlatFormName(mContext));
            // The ad type is fixed to "rewardvideo" for both this lookup and the envelope, because
            // this event only applies to rewarded video.
            jo.put("placementid", mSettingController.getThridPartUnitID(mContext, "rewardvideo", jpcPlacementID));
            // The caller's info text is sent under the "reason" key, matching the result and
            // reason pair used by the other events.
            jo.put("reason", info);
            jo.put("result", result);
            jo.put("sid", mSettingController.getUnitSID(mContext, jpcPlacementID));
            jo.put("group_id", mSettingController.getGrouID(mContext));
            jo.put("log_id", mSettingController.getLogID(mContext));
            jo.put("cgroup_id",SpUtils.getStrValueFromSP(mContext,"setting_request_c_group_id"));
            LogUtils.e(TAG, "ReportController rewardedInfo eventExtraJson:" + jo + "  eventPosition:" + timestamp);
            String param = generateParam(mContext, "rewardvideo", "unitAdEvent", "rewardedInfo", timestamp, jo);
            reportPost(param);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户点击广告时的上报
     * placementid:该字段需传当前广告位在广告平台的 Key ，游戏侧需要从配置中根据当前的 Key ，查找到在广告平台对应的 Placement ID ，并设置到此处
     * JPCPlacementID:该字段需传当前广告在我们平台配置的 ID，游戏侧需要从配置中，拿到从广告获取回调中获取的广告 JPCPlacementID（例如：setAdListener 中 onAdClicked 回调中的第一个参数 Key ）
     */
    public void clickInfo(String adType , String jpcPlacementID,String timestamp) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("mediation_name", mSettingController.getThridPartPlatFormName(mContext));
            jo.put("mediation_appid", mSettingController.getThridPartAppID(mContext));
            // The placement lookup and the envelope below both use the caller's adType.
            jo.put("placementid", mSettingController.getThridPartUnitID(mContext, adType, jpcPlacementID));
            jo.put("JPCPlacementID", jpcPlacementID);
            jo.put("sid", mSettingController.getUnitSID(mContext, jpcPlacementID));
            jo.put("group_id", mSettingController.getGrouID(mContext));
            jo.put("log_id", mSettingController.getLogID(mContext));
            jo.put("cgroup_id",SpUtils.getStrValueFromSP(mContext,"setting_request_c_group_id"));
            LogUtils.e(TAG, "ReportController getClickData eventExtraJson:" + jo);
            // The caller's timestamp becomes event_position under the eventType "kDidClickAd".
            String param = generateParam(mContext, adType, "unitAdEvent", "kDidClickAd", timestamp, jo);
            reportPost(param);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取广告 isReadyAds 调用的结果
     * placementid:该字段需传当前广告位在广告平台的 Key ，游戏侧需要从配置中根据当前的 Key ，查找到在广告平台对应的 Placement ID ，并设置到此处
     * JPCPlacementID:该字段需传当前广告在我们平台配置的 ID，填充该代码位的唯一标识
     * result: 如果加载的结果成功，该字段填 success ，否则传 false
     * reason: 如果加载的结果为 false ，该字段需要申明，否则需要留空
     */

    public void isReadyAds(String adType , String jpcPlacementID, String result) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("mediation_name", mSettingController.getThridPartPlatFormName(mContext));
            jo.put("mediation_appid", mSettingController.getThridPartAppID(mContext));
            jo.put("placementid", mSettingController.getThridPartUnitID(mContext, adType, jpcPlacementID));
            jo.put("JPCPlacementID", jpcPlacementID);
            // The result is passed through unchanged, and the reason is always sent as an empty
            // string because this method takes no reason argument.
            jo.put("result", result);
            jo.put("reason", "");
            jo.put("sid", mSettingController.getUnitSID(mContext, jpcPlacementID));
            jo.put("group_id", mSettingController.getGrouID(mContext));
            jo.put("log_id", mSettingController.getLogID(mContext));
            jo.put("cgroup_id",SpUtils.getStrValueFromSP(mContext,"setting_request_c_group_id"));
            LogUtils.e(TAG, "ReportController isReadyAds eventExtraJson:" + jo);
            // No position is recorded for readiness checks, so event_position is empty.
            String param = generateParam(mContext, adType,"unitAdEvent", "isReadyAds", "", jo);
            reportPost(param);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求 setting 时耗时监测
     * requestID:请求的 ID
     * startTime:请求开始时间
     * endTime:请求结束时间
     * requestCompileTime:接口返回请求的时间
     */
    public void appSettingReqTime(String requestID, String startTime, String endTime, String requestCompileTime ) {
        try {
            JSONObject jo = new JSONObject();
            // A fixed request path string identifies which request the timing belongs to.
            jo.put("reqPath","https://server.adsdk.example/setting/batch");
            jo.put("reqId", requestID);
            // The start, end and server-reported times are forwarded as the strings the caller
            // gave, with no parsing or arithmetic.
            jo.put("cstMs", startTime);
            jo.put("cetMs", endTime);
            jo.put("ctcMs", requestCompileTime);
            jo.put("group_id", mSettingController.getGrouID(mContext));
            jo.put("log_id", mSettingController.getLogID(mContext));
            jo.put("cgroup_id",SpUtils.getStrValueFromSP(mContext,"setting_request_c_group_id"));
            jo.put("sid", mSettingController.getAppSID(mContext));
            LogUtils.e(TAG, "ReportController getLoadCallBackData eventExtraJson:" + jo);
            // Sent under the "jpEvent" sort with eventType "requestTime" and no ad type, which
            // separates timing data from unit ad events.
            String param = generateParam(mContext, "", "jpEvent", "requestTime", "", jo);
            reportPost(param);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * 当进入奖励视频的页面
     * placementid:该字段需传当前广告位在广告平台的 Key ，游戏侧需要从配置中根据当前的 Key ，查找到在广告平台对应的 Placement ID ，并设置到此处
     * state:播放的状态 0-fail，1-success
     * JPCPlacementID:该字段需传当前广告在我们平台配置的 ID，游戏侧需要从配置中，拿到从广告获取回调中获取的广告 JPCPlacementID（例如：setAdListener 中 onAdRewarded 回调中的第二个参数`）
     */

    public void triggerRewardUnitPage(String jpcPlacementID, String state) {

        try {
            JSONObject jo = new JSONObject();
            jo.put("mediation_name", mSettingController.getThridPartPlatFormName(mContext));
            jo.put("mediation_appid", mSettingController.getThridPartAppID(mContext));
            // As in rewardedInfo, the placement lookup and the envelope both use the fixed
            // "rewardvideo" ad type.
            jo.put("placementid", mSettingController.getThridPartUnitID(mContext, "rewardvideo", jpcPlacementID));
            // The state string is forwarded as given; the method itself does not check it.
            jo.put("state", state);
            jo.put("JPCPlacementID", jpcPlacementID);
            jo.put("sid", mSettingController.getUnitSID(mContext, jpcPlacementID));
            jo.put("group_id", mSettingController.getGrouID(mContext));
            jo.put("log_id", mSettingController.getLogID(mContext));
            jo.put("cgroup_id",SpUtils.getStrValueFromSP(mContext,"setting_request_c_group_id"));
            LogUtils.e(TAG, "ReportController triggerRewardUnitPage eventExtraJson:" + jo);
            // The envelope's eventType is "enterRewardVideoPage", which differs from the method
            // name.
            String param = generateParam(mContext, "rewardvideo","unitAdEvent", "enterRewardVideoPage", "", jo);
            reportPost(param);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /***
     *应用启动上报
     */
    public void sessionStart() {

        try {
            JSONObject jo = new JSONObject();
            jo.put("group_id", mSettingController.getGrouID(mContext));
            jo.put("log_id", mSettingController.getLogID(mContext));
            jo.put("cgroup_id",SpUtils.getStrValueFromSP(mContext,"setting_request_c_group_id"));
            LogUtils.e(TAG, "ReportController sessionStart eventExtraJson:" + jo);
            // Start and end events share the eventType "lifeMs" and differ only in event_position:
            // "session_start" here, "session_end" in sessionEnd.
            String param = generateParam(mContext, "", "jpEvent", "lifeMs", "session_start", jo);
            reportPost(param);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /***
     *应用关闭上报
     */
    public void sessionEnd(String timeDifferent) {

        try {
            JSONObject jo = new JSONObject();
            jo.put("group_id", mSettingController.getGrouID(mContext));
            jo.put("log_id", mSettingController.getLogID(mContext));
            jo.put("cgroup_id",SpUtils.getStrValueFromSP(mContext,"setting_request_c_group_id"));
            // The duration string is forwarded verbatim, and the app-side value is never computed
            // here.
            jo.put("timeDifferent", timeDifferent);
            LogUtils.e(TAG, "ReportController sessionEnd eventExtraJson:" + jo);
            String param = generateParam(mContext, "", "jpEvent", "lifeMs", "session_end", jo);
            reportPost(param);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * talnenix 其他的一些事件打点上面没有包含的数据
     * eventSort：具体类型
     * eventType：回调类型
     * eventPosition：事件携带参数，是否拉取
     * gameExtra：其他事件属性 jsonString
     */
    public void talnenixEventLog(String eventSort, String eventType, String eventPosition, String gameExtra) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("group_id", mSettingController.getGrouID(mContext));
            jo.put("log_id", mSettingController.getLogID(mContext));
            jo.put("cgroup_id",SpUtils.getStrValueFromSP(mContext,"setting_request_c_group_id"));
            // gameExtra is stored as a plain string, not parsed, so a JSON payload reaches the
            // server as an escaped string nested inside event_extra.
            jo.put("game_extra", gameExtra);
            LogUtils.e(TAG, "ReportController talnenixEventLog" + " eventSort:" + eventSort + "  eventType:" + eventType + "  eventPosition:" + eventPosition + "  gameExtra:" + gameExtra + "  eventExtraJson:" + jo);
            // The caller's sort, type and position go straight into the envelope with an empty ad
            // type, which lets the game send events the methods above do not cover.
            String param = generateParam(mContext, "", eventSort, eventType, eventPosition, jo);
            reportPost(param);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The analytics class and method are looked up by name on every call. If the analytics library
     * is not present, the lookup throws, the error is caught and printed, and the event is
     * dropped.
     */
    private void reportPost(final String content) {
        try {
            LogUtils.e(TAG, "ReportController " + "reportPost");
           /* 打点上传规则如下：
            * 在 analyticssdk 中实现的类为  com.jp.analyticssdk.report.ReportController
            * 调用的方法为  public static void reportPost(Context mContext, String param)
            * param 参数为统一的上报参数
            */
            Class<?> reportControllerClass = Class.forName("com.jp.analyticssdk.report.ReportController");
            Method reportPostMethod = reportControllerClass.getMethod("reportPost", Context.class, String.class);
            // The receiver is null because the target is a static method taking the context and
            // the envelope string.
            reportPostMethod.invoke(null, mContext, content);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the event-specific JSON in a shared envelope of app, device, session and setting
     * fields and returns it as a JSON string. Any exception returns "" instead, and reportPost
     * still forwards that empty string.
     */
    private static String generateParam(Context context, String adType,String eventSort,String eventType,String eventPosition,JSONObject eventExtraJson) {
        try {
            JSONObject product = new JSONObject();
            //reqId: current time in milliseconds followed by the JPID
            String timeStamp = (System.currentTimeMillis() / 1000) + "";
            String appName = CommonDeviceUtil.getAppName(context);
            // The token is derived from the same seconds value that is written to the timestamp
            // field below, so the two stay consistent within one envelope.
            String token = CommonDeviceUtil.getToken(timeStamp,appName,"android");
            // This is a separate clock read in milliseconds, so reqId need not equal the timestamp
            // field times 1000.
            product.put("reqId",System.currentTimeMillis()+CommonDeviceUtil.getJPID(context));
            product.put("sdk_version", BaseConstans.SDK_VERSION);
            product.put("app_id",TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.APP_SETTING_APPID));
            product.put("api_version", BaseConstans.API_VERSION);
            // The event session and update time are read from shared preferences on every call, so
            // they reflect the most recently stored setting response.
            product.put("event_session",SpUtils.getStrValueFromSP(context,"setting_request_event_session"));
            product.put("adType",adType);
            product.put("appName",appName);
            product.put("appVersion",CommonDeviceUtil.getAppVersionName(context));
            product.put("appVersionCode",CommonDeviceUtil.getAppVersionCode(context));
            product.put("brand",CommonDeviceUtil.getPhoneBrand());
            product.put("channel",CommonDeviceUtil.getChannel(context));
            product.put("devids",CommonDeviceUtil.getDevids(context));
            product.put("language",CommonDeviceUtil.getLanguage(context));
            product.put("model",CommonDeviceUtil.getModel());
            product.put("networkType",CommonDeviceUtil.getNetworkType(context));
            product.put("osVersion",CommonDeviceUtil.getOsVersion());
            product.put("packageName",CommonDeviceUtil.getPackageName(context));
            product.put("platform","android");
            product.put("session",CommonDeviceUtil.getSessionID());
            product.put("timeZone",CommonDeviceUtil.getmTimeZone());
            product.put("timestamp",timeStamp);
            product.put("token",token);
            product.put("ua",CommonDeviceUtil.getDefaultUserAgent_UI(context));
            product.put("event_sort",eventSort);
            product.put("event_position",eventPosition);
            // Passed as a JSONObject, so toString serializes it as a nested object rather than as
            // a quoted string.
            product.put("event_extra",eventExtraJson);
            product.put("eventType",eventType);
            // The data field is always sent as an empty string.
            product.put("data","");
            product.put("updateTime",SpUtils.getStrValueFromSP(context,"setting_request_update_time"));
            product.put("system_id",CommonDeviceUtil.getSysID(context));
            product.put("sysbkup_id",CommonDeviceUtil.getSysBkUpID(context));

            // The stored callback JSON is sent as-is under adjustTrack, and its presence also
            // decides the two channel fields below.
            String adjustCallbackJson = SpUtils.getStrValueFromSP(context,"adjust_callback_json");
            product.put("adjustTrack",adjustCallbackJson);
            // An empty stored value gives channel_callback "0" and user_channel "notrecv";
            // otherwise channel_callback is "1" and user_channel comes from
            // getAdjustChannelCategory.
            if (StringUtils.isEmpty(adjustCallbackJson)) {
                product.put("channel_callback","0");
                product.put("user_channel","notrecv");
            } else {
                product.put("channel_callback","1");
                product.put("user_channel", CommonDeviceUtil.getAdjustChannelCategory(context));
            }
            //0-未使用本地/线上配置  1-使用的线上配置 2-使用的本地配置
            if (SettingController.getInstance().mIsUserServerID) {
                if (SettingController.getInstance().mUsePreSetting) {
                    product.put("setting_category","2");
                } else {
                    product.put("setting_category","1");
                }
            } else {
                product.put("setting_category","0");
            }
            return product.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Reached only after an exception; the empty string is still passed on to reportPost by
        // every caller.
        return "";
    }
}

/*
 * Holds a configuration response as a tree of plain mutable beans. The root carries status, API
 * version, message and ids, and its DetailBean carries session and update data plus a SettingBean.
 * The SettingBean holds lists of app, unit, segment-map and install-scheme entries. No class here
 * validates, parses or copies anything: getters return the stored references and setters replace
 * them, so callers share and may change the same lists. Calling toString on the root walks the
 * whole tree through each nested toString, with AppBean masking its two secret fields, and nearly
 * every value, numbers included, is kept as a String that readers must parse themselves.
 */
package com.jp.commonsdk.base.setting;

import java.util.List;

public class SettingEntity {
    private static final String TAG = "SettingEntity";
    /**
     * String constants "1" and "0" named for is_gen; nothing in this class compares against them,
     * so code checking is_gen must use equals, since == on strings compares references.
     */
    public final static String IS_GEN = "1";
    public final static String NOT_GEN = "0";
    /**
     * Null until set, so readers must check it before going deeper, as printLog does before
     * reaching the setting.
     */
    private DetailBean detail;
    /**
     * Unlike the rest of the tree this is a primitive int, so an unset status reads as 0 rather
     * than null.
     */
    private int status;
    private String api_version;
    private String message;
    /**
     * Kept as a String, not a boolean; IS_GEN and NOT_GEN are the only values this class names for
     * it.
     */
    private String is_gen;
    private String system_id;
    private String sysbkup_id;

    public String getSysbkup_id() {
        return sysbkup_id;
    }

    public void setSysbkup_id(String sysbkup_id) {
        this.sysbkup_id = sysbkup_id;
    }

    public String getSystem_id() {
        return system_id;
    }

    public void setSystem_id(String system_id) {
        this.system_id = system_id;
    }

    public String getIs_gen() {
        return is_gen;
    }

    public void setIs_gen(String is_gen) {
        this.is_gen = is_gen;
    }

    public DetailBean getDetail() {
        return detail;
    }

    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getApi_version() {
        return api_version;
    }

    public void setApi_version(String api_version) {
        this.api_version = api_version;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // Concatenation calls toString on detail, so printing the root prints every nested bean,
        // and a null detail appears as the text null instead of throwing.
        return "SettingEntity{" +
                "detail=" + detail +
                ", status=" + status +
                ", api_version='" + api_version + '\'' +
                ", message='" + message + '\'' +
                ", is_gen='" + is_gen + '\'' +
                ", system_id='" + system_id + '\'' +
                ", sysbkup_id='" + sysbkup_id + '\'' +
                '}';
    }

    /**
     * Middle layer between the root and SettingBean; every field starts null and is only filled
     * through the setters.
     */
    public static class DetailBean {
        /**
         * The only link from DetailBean to the app, unit, segment and install-scheme lists;
         * printLog stops early when this is null.
         */
        private SettingBean setting;
        private String updateTime;
        private String session;
        private String group_id;
        private String log_id;
        private String install_scheme_hash;


        public SettingBean getSetting() {
            return setting;
        }

        public void setSetting(SettingBean setting) {
            this.setting = setting;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getSession() {
            return session;
        }

        public void setSession(String session) {
            this.session = session;
        }

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public String getLog_id() {
            return log_id;
        }

        public void setLog_id(String log_id) {
            this.log_id = log_id;
        }

        public String getInstall_scheme_hash() {
            return install_scheme_hash;
        }

        public void setInstall_scheme_hash(String install_scheme_hash) {
            this.install_scheme_hash = install_scheme_hash;
        }

        @Override
        public String toString() {
            // Prints setting through SettingBean.toString, so every list below it, with AppBean's
            // masked secrets, appears in this output too.
            return "DetailBean{" +
                    "setting=" + setting +
                    ", updateTime='" + updateTime + '\'' +
                    ", session='" + session + '\'' +
                    ", group_id='" + group_id + '\'' +
                    ", log_id='" + log_id + '\'' +
                    ", install_scheme_hash='" + install_scheme_hash + '\'' +
                    '}';
        }
    }

    /**
     * Groups four independent lists; any of them may be null or empty, and no order or uniqueness
     * among entries is enforced here.
     */
    public static class SettingBean {

        /**
         * Each list is stored and returned by reference: setters do not copy and getters do not
         * wrap, so a change made through a returned list is seen by every holder of this bean.
         */
        private List<AppBean> app;
        private List<UnitBean> unit;
        private List<SegmentMap> segment;
        private List<InstallSchemeBean> install_scheme;

        public List<InstallSchemeBean> getInstall_scheme() {
            return install_scheme;
        }

        public void setInstall_scheme(List<InstallSchemeBean> install_scheme) {
            this.install_scheme = install_scheme;
        }

        public List<AppBean> getApp() {
            return app;
        }

        public void setApp(List<AppBean> app) {
            this.app = app;
        }

        public List<UnitBean> getUnit() {
            return unit;
        }

        public void setUnit(List<UnitBean> unit) {
            this.unit = unit;
        }

        public List<SegmentMap> getSegment() {
            return segment;
        }

        public void setSegment(List<SegmentMap> segment) {
            this.segment = segment;
        }

        @Override
        public String toString() {
            // Each list prints through its elements' toString, giving output like
            // app=[AppBean{...}, AppBean{...}], or app=null when the list was never set.
            return "SettingBean{" +
                    "app=" + app +
                    ", unit=" + unit +
                    ", segment=" + segment +
                    ", install_scheme=" + install_scheme +
                    '}';
        }
    }

    /**
     * Wraps one list of key/value Segment pairs; SettingBean keeps a list of these, so segments
     * sit two lists deep.
     */
    public static class SegmentMap {
        private List<Segment> segment_map;

        /**
         * The accessors are named for segmentMapList while the field is segment_map, so binding by
         * bean property sees segmentMapList and binding by field sees segment_map.
         */
        public List<Segment> getSegmentMapList() {
            return segment_map;
        }

        public void setSegmentMapList(List<Segment> segmentMapList) {
            this.segment_map = segmentMapList;
        }

        @Override
        public String toString() {
            return "SegmentMap{" +
                    "segment_map=" + segment_map +
                    '}';
        }
    }

    /**
     * One key/value pair of strings; nothing here stops duplicate keys within a segment_map list,
     * so a reader building a map must pick which duplicate wins.
     */
    public static class Segment {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "Segment{" +
                    "key='" + key + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }

    /**
     * Per-unit settings in which the order and interval values are Strings, so null or non-numeric
     * text must be handled by whoever parses them.
     */
    public static class UnitBean {
        private String adOrder;
        private String maxTimeInterval;
        private String minTimeInterval;

        private String extra;// 透传信息
        private String rvTimeInterval;// 激励视频间隔
        private String name;
        private String sid;
        private String status;
        private String unitID;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAdOrder() {
            return adOrder;
        }

        public void setAdOrder(String adOrder) {
            this.adOrder = adOrder;
        }

        public String getMaxTimeInterval() {
            return maxTimeInterval;
        }

        public void setMaxTimeInterval(String maxTimeInterval) {
            this.maxTimeInterval = maxTimeInterval;
        }

        public String getMinTimeInterval() {
            return minTimeInterval;
        }

        public void setMinTimeInterval(String minTimeInterval) {
            this.minTimeInterval = minTimeInterval;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getUnitID() {
            return unitID;
        }

        public void setUnitID(String unitID) {
            this.unitID = unitID;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public String getRvTimeInterval() {
            return rvTimeInterval;
        }

        public void setRvTimeInterval(String rvTimeInterval) {
            this.rvTimeInterval = rvTimeInterval;
        }

        @Override
        public String toString() {
            // All nine fields print as stored; none are masked here, unlike AppBean.
            return "UnitBean{" +
                    "adOrder='" + adOrder + '\'' +
                    ", maxTimeInterval='" + maxTimeInterval + '\'' +
                    ", minTimeInterval='" + minTimeInterval + '\'' +
                    ", rvTimeInterval='" + rvTimeInterval + '\'' +
                    ", extra='" + extra + '\'' +
                    ", name='" + name + '\'' +
                    ", sid='" + sid + '\'' +
                    ", status='" + status + '\'' +
                    ", unitID='" + unitID + '\'' +
                    '}';
        }
    }

    /**
     * Per-app ids, keys and timing values, with a second set of game_ ids and keys beside the main
     * ones; cacheTimeS and requestTimeoutMs are Strings, so readers must parse them.
     */
    public static class AppBean {


        private String appID;
        private String appKey;
        /**
         * Masked in toString, and printLog masks it the same way when logging.
         */
        private String appSecret;

        private String cacheTimeS;// 配置缓存
        private String name;
        private String extra;
        private String requestTimeoutMs;
        private String sdkPlatform;
        private String sid;

        private String game_appid;
        private String game_appkey;
        /**
         * Masked in toString like appSecret; game_appid and game_appkey are not.
         */
        private String game_appSecret;

        /**
         * Kept as a String like the other flags; this class does not interpret it.
         */
        private String timeout_use_cache;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAppID() {
            return appID;
        }

        public void setAppID(String appID) {
            this.appID = appID;
        }

        public String getAppKey() {
            return appKey;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public String getAppSecret() {
            return appSecret;
        }

        public void setAppSecret(String appSecret) {
            this.appSecret = appSecret;
        }

        public String getCacheTimeS() {
            return cacheTimeS;
        }

        public void setCacheTimeS(String cacheTimeS) {
            this.cacheTimeS = cacheTimeS;
        }

        public String getRequestTimeoutMs() {
            return requestTimeoutMs;
        }

        public void setRequestTimeoutMs(String requestTimeoutMs) {
            this.requestTimeoutMs = requestTimeoutMs;
        }

        public String getSdkPlatform() {
            return sdkPlatform;
        }

        public void setSdkPlatform(String sdkPlatform) {
            this.sdkPlatform = sdkPlatform;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public void setTimeout_use_cache(String timeout_use_cache) {
            this.timeout_use_cache = timeout_use_cache;
        }

        public String getTimeout_use_cache() {
            return timeout_use_cache;
        }

        public String getGame_appid() {
            return game_appid;
        }

        public void setGame_appid(String game_appid) {
            this.game_appid = game_appid;
        }

        public String getGame_appkey() {
            return game_appkey;
        }

        public void setGame_appkey(String game_appkey) {
            this.game_appkey = game_appkey;
        }

        public String getGame_appSecret() {
            return game_appSecret;
        }

        public void setGame_appSecret(String game_appSecret) {
            this.game_appSecret = game_appSecret;
        }

        /**
         * Only appSecret and game_appSecret are masked: a set secret such as abc prints as
         * appSecret='***', while an unset one prints as appSecret='null', because the ternary
         * yields null and concatenation turns it into that text; every other field prints as
         * stored.
         */
        @Override
        public String toString() {
            // 密钥不输出明文
            return "AppBean{" +
                    "appID='" + appID + '\'' +
                    ", appKey='" + appKey + '\'' +
                    ", appSecret='" + (appSecret == null ? null : "***") + '\'' +
                    ", cacheTimeS='" + cacheTimeS + '\'' +
                    ", name='" + name + '\'' +
                    ", extra='" + extra + '\'' +
                    ", requestTimeoutMs='" + requestTimeoutMs + '\'' +
                    ", sdkPlatform='" + sdkPlatform + '\'' +
                    ", sid='" + sid + '\'' +
                    ", game_appid='" + game_appid + '\'' +
                    ", game_appkey='" + game_appkey + '\'' +
                    ", game_appSecret='" + (game_appSecret == null ? null : "***") + '\'' +
                    ", timeout_use_cache='" + timeout_use_cache + '\'' +
                    '}';
        }
    }

    /**
     * Pairs a list of scheme keys with one target string; the key list may be null or empty and is
     * handed out by reference.
     */
    public static class InstallSchemeBean {

        private List<String> scheme_keys;
        private String scheme_target;

        public List<String> getScheme_keys() {
            return scheme_keys;
        }

        public void setScheme_keys(List<String> scheme_keys) {
            this.scheme_keys = scheme_keys;
        }

        public String getScheme_target() {
            return scheme_target;
        }

        public void setScheme_target(String scheme_target) {
            this.scheme_target = scheme_target;
        }

        @Override
        public String toString() {
            // Prints scheme_target before scheme_keys, the reverse of field order; a null key list
            // prints as null.
            return "InstallSchemeBean{" +
                    "scheme_target='" + scheme_target + '\'' +
                    ", scheme_keys=" + scheme_keys +
                    '}';
        }
    }
}

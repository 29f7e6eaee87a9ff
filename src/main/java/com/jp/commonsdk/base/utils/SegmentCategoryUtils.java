/*
 * Derives audience segment labels for the device from two sources, an install channel stored
 * earlier as a JSON string in shared preferences and the list of installed app packages.
 * getAdjustChannelCategory reads the stored JSON through SpUtils and returns its "network" field
 * or an empty string. getInstallCategory matches installed package names against a table of
 * category targets and key lists, and falls back to the fixed table from getLocalInstallSchemeList
 * when the caller passes none. Every method catches all Throwables and returns an empty or partial
 * result instead of failing, so callers never see an exception.
 */
package com.jp.commonsdk.base.utils;

import android.content.Context;

import com.jp.commonsdk.base.setting.SettingEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 分组工具类
 */
public class SegmentCategoryUtils {
    private static final String TAG = "SegmentCategoryUtils";

    /**
     * 获取adjust下发的安装渠道作为cohort
     * "adjust_callback_json" 保存了adjust回传字段 取network
     */
    public static String getAdjustChannelCategory(Context context) {
        try {
            // Read from the default preferences file; a missing key comes back as "", and a
            // whitespace-only value also counts as empty in the check below.
            String adjustCallbackJson = SpUtils.getStrValueFromSP(context, "adjust_callback_json");
            LogUtils.e(TAG, "getAdjustInstallChannel adjust回传data:" + adjustCallbackJson);
            if (StringUtils.isEmpty(adjustCallbackJson)) {
                LogUtils.e(TAG, "getAdjustInstallChannel adjust回传为空 返回默认空的字符串");
                return "";
            }
            // Malformed JSON throws here, and the catch turns it into the empty-string result at
            // the end.
            JSONObject jsonObject = new JSONObject(adjustCallbackJson);
            // optString yields "" when the key is absent, so a payload without "network" takes the
            // empty branch below.
            String channelSource = jsonObject.optString("network");
            LogUtils.e(TAG, "getAdjustInstallChannel adjust回传 安装来源 channelSource:" + channelSource);
            if (StringUtils.isEmpty(channelSource)) {
                LogUtils.e(TAG, "getAdjustInstallChannel adjust回传 安装来源是空返回 返回空的字符串" );
                return "";
            }
            // The value passes through unchanged, so a payload {"network":"Organic"} returns
            // "Organic".
            LogUtils.e(TAG, "getAdjustChannelCategory 都没有命中 返回channel原始值:" + channelSource);
            return channelSource;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 安装分类标识
     */
    private static final String INSTALL_CATEGORY_TENCENT = "cohort_install_tencent";
    /**
     * These category identifiers are used only as scheme targets in the fallback table, so they
     * are what getInstallCategory returns whenever the caller supplies no table.
     */
    private static final String INSTALL_CATEGORY_GOOGLE = "cohort_install_google";
    private static final String INSTALL_CATEGORY_FB = "cohort_install_facebook";
    private static final String INSTALL_CATEGORY_TOUTIAO = "cohort_install_toutiao";
    private static final String INSTALL_CATEGORY_BAIDU = "cohort_install_baidu";
    private static final String INSTALL_CATEGORY_ALIBABA = "cohort_install_alibaba";

    /**
     * 根据本地安装列表获取安装分类
     *
     * @param installSchemeList 安装映射实体类列表
     */
    public static ArrayList<String> getInstallCategory(Context context, List<SettingEntity.InstallSchemeBean> installSchemeList) {
        // Created before the try so the method always returns a non-null list, which holds
        // whatever was collected before a failure.
        ArrayList<String> installCategory = new ArrayList<String>();
        try {
            long startTime = System.currentTimeMillis();
            //获取本地安装列表
            List<String> localInstallAppList = CommonDeviceUtil.getLocalInstallAppList(context);
            // With no installed packages nothing can match, so the scheme table is never
            // consulted.
            if (localInstallAppList == null || localInstallAppList.size() == 0) {
                LogUtils.e(TAG, "getInstallCategory 本地安装列表为空 返回空集合" );
                return installCategory;
            }
            //映射表为空 使用本地生成的映射集合
            if(installSchemeList == null || installSchemeList.size() == 0){
                // The parameter is reassigned, so a null or empty table from the caller is
                // replaced by the six-entry local table.
                installSchemeList = getLocalInstallSchemeList();
                LogUtils.e(TAG, "getInstallCategory install映射表为空 生成一个本地的install映射集合");
            }
            // The label lets one match end all work for the current entry, so each entry adds its
            // target at most once and results keep table order. Work is entries × keys × packages
            // string comparisons.
            schemeLoop:
            for (SettingEntity.InstallSchemeBean installScheme : installSchemeList) {
                String schemeTarget = installScheme.getScheme_target();
                // schemeKeys is iterated without a null check; a null list throws, and the catch
                // returns the categories collected so far.
                List<String> schemeKeys = installScheme.getScheme_keys();

                LogUtils.e(TAG, "getInstallCategory scheme_target:"+schemeTarget );
                for (String schemeKey : schemeKeys) {
                    for (String packageName : localInstallAppList) {
                        //本地app包把分类的关键 都包含了 添加了 且立刻跳出 不用接着再判断了
                        if (packageName.contains(schemeKey)) {
                            // Matching is by substring, so a key matches any package name
                            // containing it. With the local table and installed ["com.tencent.mm",
                            // "com.android.chrome"], the first entry hits on its first key and the
                            // second on chrome, giving ["cohort_install_tencent",
                            // "cohort_install_google"].
                            installCategory.add(schemeTarget);
                            LogUtils.e(TAG, "getInstallCategory 分类是:"+schemeTarget+"  因为安装了:"+packageName );
                            continue schemeLoop;
                        }
                    }
                }
            }
            // Elapsed time is logged only when the loop finishes without throwing.
            LogUtils.e(TAG, "getInstallCategory 耗时:"+(System.currentTimeMillis() - startTime) );
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return installCategory;
    }

    /**
     * 生成本地的install映射集合
     */
    public static List<SettingEntity.InstallSchemeBean> getLocalInstallSchemeList() {
        // A fresh list is built on every call, so a caller may modify it. Its entry order sets the
        // order of the labels getInstallCategory returns.
        List<SettingEntity.InstallSchemeBean> installSchemeBeans = new ArrayList<>();
        try {
            //腾讯系 install应用映射集合
            List<String> tencentPkgList = new ArrayList<>();
            tencentPkgList.add("com.tencent.mm");//微信
            tencentPkgList.add("com.tencent.mobileqq");//QQ
            tencentPkgList.add("com.tencent.qqlive");//腾讯视频
            tencentPkgList.add("com.tencent.news");//腾讯新闻
            tencentPkgList.add("com.qq.ac.android");
            tencentPkgList.add("com.tencent.tmgp.sgame");
            tencentPkgList.add("com.tencent.weread");//微信读书

            // Each entry pairs one category target with its package keys; the keys are full
            // package names but are compared as substrings.
            SettingEntity.InstallSchemeBean tencentScheme = new SettingEntity.InstallSchemeBean();
            tencentScheme.setScheme_target(SegmentCategoryUtils.INSTALL_CATEGORY_TENCENT);
            tencentScheme.setScheme_keys(tencentPkgList);
            installSchemeBeans.add(tencentScheme);

            //谷歌系 install应用映射集合
            List<String> googlePkgList = new ArrayList<>();
            googlePkgList.add("com.android.chrome");//谷歌浏览器
            googlePkgList.add("com.google.android.youtube");//Youtube

            SettingEntity.InstallSchemeBean googleScheme = new SettingEntity.InstallSchemeBean();
            googleScheme.setScheme_target(SegmentCategoryUtils.INSTALL_CATEGORY_GOOGLE);
            googleScheme.setScheme_keys(googlePkgList);
            installSchemeBeans.add(googleScheme);

            //FB系 install应用映射集合
            List<String> fbPkgList = new ArrayList<>();
            fbPkgList.add("com.instagram.android");//INS
            fbPkgList.add("com.facebook.katana");//facebook
            fbPkgList.add("sk.forbis.messenger");//Messenger

            SettingEntity.InstallSchemeBean facebookScheme = new SettingEntity.InstallSchemeBean();
            facebookScheme.setScheme_target(SegmentCategoryUtils.INSTALL_CATEGORY_FB);
            facebookScheme.setScheme_keys(fbPkgList);
            installSchemeBeans.add(facebookScheme);

            //头条系 install应用映射集合
            List<String> toutiaoPkgList = new ArrayList<>();
            toutiaoPkgList.add("com.ss.android.ugc.aweme");//抖音
            toutiaoPkgList.add("com.ss.android.article.news");//今日头条
            toutiaoPkgList.add("com.ss.android.ugc.live");//火山小视频
            toutiaoPkgList.add("com.ss.android.article.video");//西瓜视频

            SettingEntity.InstallSchemeBean touTiaoScheme = new SettingEntity.InstallSchemeBean();
            touTiaoScheme.setScheme_target(SegmentCategoryUtils.INSTALL_CATEGORY_TOUTIAO);
            touTiaoScheme.setScheme_keys(toutiaoPkgList);
            installSchemeBeans.add(touTiaoScheme);

            //百度系 install应用映射集合
            List<String> baiduPkgList = new ArrayList<>();
            baiduPkgList.add("com.baidu.searchbox");//百度App
            baiduPkgList.add("com.baidu.baidumap");//百度地图
            baiduPkgList.add("com.qiyi.video");//爱奇艺

            SettingEntity.InstallSchemeBean baiduScheme = new SettingEntity.InstallSchemeBean();
            baiduScheme.setScheme_target(SegmentCategoryUtils.INSTALL_CATEGORY_BAIDU);
            baiduScheme.setScheme_keys(baiduPkgList);
            installSchemeBeans.add(baiduScheme);

            //阿里系 install应用映射集合
            List<String> alibabaPkgList = new ArrayList<>();
            alibabaPkgList.add("com.taobao.taobao");//淘宝
            alibabaPkgList.add("com.tmall.wireless");//天猫
            alibabaPkgList.add("com.uc.infoflow");
            alibabaPkgList.add("com.ucmobile.intl");
            alibabaPkgList.add("com.taobao.mobile.dipei");
            alibabaPkgList.add("com.eg.android.alipaygphone");//支付宝
            alibabaPkgList.add("com.alibaba.android.rimet");//钉钉

            SettingEntity.InstallSchemeBean alibabaScheme = new SettingEntity.InstallSchemeBean();
            alibabaScheme.setScheme_target(SegmentCategoryUtils.INSTALL_CATEGORY_ALIBABA);
            alibabaScheme.setScheme_keys(alibabaPkgList);
            installSchemeBeans.add(alibabaScheme);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return installSchemeBeans;
    }
}

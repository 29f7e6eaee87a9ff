package com.talnenix.urljump;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 使用java对url进行跳转的工具类
 */

public class JavaJumpUtils {
    private static final String TAG = "JavaJumpUtils";

    //最大跳转层级
    private static final int DEFAULT_MAX_JUMPS = 8;

    private String mDirectionUrl;

    public JavaJumpUtils() {
    }

    /**
     * 请求跳转, 结果通过 listener 回调: 1 成功, 2 失败
     */
    public void startJavaJump(final Context mContext,String urlStr,
                              final String strType, final JumpListenerImpl listener) {
        try {
            mDirectionUrl = urlStr;
            if(mDirectionUrl != null && !TextUtils.isEmpty(mDirectionUrl)) {
                //判断是否 在跳转之前就是下载链接了
                if (AppStoreUtils.isDownLoadUrl(mDirectionUrl)) {
                    Log.e(TAG, "跳转成功 跳转前判断.apk结尾 直接return:" + mDirectionUrl);
                    if(listener != null){
                        listener.onJumpDone(1,mDirectionUrl);
                    }
                    return;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "进来跳转run方法 mDirectionUrl:" + mDirectionUrl);
                        HttpURLConnection con = null;
                        int jumpNum = 1;
                        while (true) {
                            try {
                                //进入了8次，就结束了
                                if (jumpNum >= DEFAULT_MAX_JUMPS) {
                                    Log.e(TAG, "跳转失败 跳转次数超限 :" + mDirectionUrl);
                                    if(listener != null){
                                        listener.onJumpDone(2,mDirectionUrl);
                                    }
                                    return;
                                }

                                //url不是标准的网络链接，就是又问题，就结束了
                                URL url = null;
                                if (URLUtil.isNetworkUrl(mDirectionUrl)) {
                                    //拼接参数, 只拼在第一跳上, 重定向的地址原样请求
                                    if (jumpNum == 1) {
                                        String imei = URLEncoder.encode(String.valueOf(CommonDeviceUtil.getIMEI(mContext)), "UTF-8");
                                        String gaId = URLEncoder.encode(String.valueOf(CommonDeviceUtil.getGAID(mContext)), "UTF-8");
                                        String packageName = URLEncoder.encode(String.valueOf(CommonDeviceUtil.getPackageName(mContext)), "UTF-8");
                                        String adGroup = URLEncoder.encode(String.valueOf(strType), "UTF-8");
                                        StringBuilder builder = new StringBuilder(mDirectionUrl);
                                        //有问号的话
                                        if (mDirectionUrl.contains("?")) {
                                            builder.append("&imei=" + imei + "&gps_adid=" + gaId + "&campaign=" + packageName + "&adgroup=" + adGroup);
                                        } else {
                                            builder.append("?imei=" + imei + "&gps_adid=" + gaId + "&campaign=" + packageName + "&adgroup=" + adGroup);
                                        }
                                        mDirectionUrl = builder.toString();
                                    }
                                    Log.e(TAG, "拼接url 准备跳转:" + mDirectionUrl);
                                    url = new URL(mDirectionUrl);
                                } else {
                                    Log.e(TAG, "跳转失败 不是url链接 :" + mDirectionUrl);
                                    if(listener != null){
                                        listener.onJumpDone(2,mDirectionUrl);
                                    }
                                    return;
                                }

                                //否则进一跳
                                con = (HttpURLConnection) url.openConnection();
                                con.setRequestMethod("GET");
                                con.setConnectTimeout(5 * 1000);
                                con.setReadTimeout(8 * 1000);
                                con.setDoInput(true);
                                con.setDoOutput(true);
                                con.setUseCaches(false);
                                con.setInstanceFollowRedirects(false);
                                con.setRequestProperty("Accept-Encoding", "gzip");
                                con.connect();
                                //获取跳转之后的状态码
                                int responseCode = con.getResponseCode();
                                Log.e(TAG, "一跳完毕 getResponseCode responseCode:" + responseCode + "  jumpCount:" + jumpNum + "    urlStr:" + mDirectionUrl);
                                //如果是200，那么就是有中间页面
                                if (responseCode == 200) {
                                    Log.e(TAG, "跳转成功 200  url:" + mDirectionUrl);
                                    if(listener != null){
                                        listener.onJumpDone(1,mDirectionUrl);
                                    }
                                    return;
                                } else if (responseCode == 301 ||
                                        responseCode == 302 ||
                                        responseCode == 307 ||
                                        responseCode == 405) {
                                    //取出下一跳, 相对地址按当前地址补全
                                    mDirectionUrl = con.getHeaderField("Location");
                                    if (mDirectionUrl != null && Uri.parse(mDirectionUrl).isRelative()) {
                                        mDirectionUrl = new URL(url, mDirectionUrl).toString();
                                    }
                                    //再判断下一跳是不是market链接，是的话，就结束了
                                    if (AppStoreUtils.isAppStoreUrl(mDirectionUrl)
                                            || AppStoreUtils.isDownLoadUrl(mDirectionUrl)) {
                                        Log.e(TAG, "跳转成功 isAppStoreUrl || downloadUrl url:" + mDirectionUrl);
                                        if(listener != null){
                                            listener.onJumpDone(1,mDirectionUrl);
                                        }
                                        return;
                                    }
                                    //否则就是直接跳转，准备下一跳
                                    //不为空的话，那么就是下一跳
                                    if (mDirectionUrl != null && !TextUtils.isEmpty(mDirectionUrl)) {
                                        Log.e(TAG, "继续下一跳 Location:" + mDirectionUrl);
                                        jumpNum++;
                                        continue;
                                    } else {
                                        Log.e(TAG, "跳转失败 location是空  url:" + mDirectionUrl);
                                        if(listener != null){
                                            listener.onJumpDone(2,mDirectionUrl);
                                        }
                                        return;
                                    }
                                } else {
                                    //如果既不是200 也不是 301 302 307 405 那么就失败了
                                    Log.e(TAG, "跳转失败 responseCode:" + responseCode + "  url:" + mDirectionUrl);
                                    if(listener != null){
                                        listener.onJumpDone(2,mDirectionUrl);
                                    }
                                    return;
                                }

                            } catch (Throwable e) {
                                e.printStackTrace();
                                Log.e(TAG, "跳转失败 跳转发生异常url:" + mDirectionUrl);
                                if(listener != null){
                                    listener.onJumpDone(2,mDirectionUrl);
                                }
                                return;
                            } finally {
                                if (con != null) {
                                    try {
                                        con.disconnect();
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                        Log.e(TAG, "跳转失败 关闭connect 发生异常url:" + mDirectionUrl);
                                        if(listener != null){
                                            listener.onJumpDone(2,mDirectionUrl);
                                        }
                                        return;
                                    }
                                }
                            }

                        }
                    }
                }).start();
            } else {
                Log.e(TAG, "跳转失败 跳转前判断地址为空 直接return url:" + mDirectionUrl);
                if(listener != null){
                    listener.onJumpDone(2,mDirectionUrl);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

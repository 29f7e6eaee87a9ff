/*
 * Wraps a game-supplied MyAdListener for one ad unit and ad type, forwarding each ad callback to
 * it and then reporting the event through an AdActionReport built from the same Context. Load
 * results go to loadCallBack, clicks to clickInfo and show results to triggerShowAPIResult, each
 * with an empty string as the last argument, and a successful show also records the show time
 * through ShowADController. Ready, request and left-application callbacks do nothing. The load,
 * show and close callbacks catch any Throwable, but onClick and onAdOpened do not.
 */
package com.jp.commonsdk.base.listenerImpl;

import android.content.Context;

import com.jp.commonsdk.base.listener.MyAdListener;
import com.jp.commonsdk.base.report.AdActionReport;
import com.jp.commonsdk.base.show.ShowADController;
import com.jp.commonsdk.base.utils.LogUtils;

public class MyAdListenerImpl implements MyAdListener {

    private static final String TAG = "MyAdListenerImpl";

    private String mAdtype;
    private Context mContext;
    private String mTalnenixUnitName;

    /**
     * Game listener that receives the forwarded callbacks; when null, only logging and reporting
     * happen.
     */
    private MyAdListener mMyAdListener;

    /**
     * Created in the constructor and never reassigned in this class, so the null checks before
     * each report always pass here.
     */
    private AdActionReport mAdActionReport;
    public MyAdListenerImpl(Context context,String talnenixUnitName,String adType,MyAdListener myAdListener) {
        mAdtype = adType;
        mMyAdListener = myAdListener;
        mContext = context;
        mTalnenixUnitName = talnenixUnitName;
        mAdActionReport = new AdActionReport(context);
        LogUtils.e(TAG,"MyAdListenerImpl joypacid:" + mTalnenixUnitName + " adType:" + adType);
    }

    /**
     * 广告的准备状态
     */
    @Override
    public void onReadyAd() {

    }

    /**
     * 开始请求广告
     */
    @Override
    public void onRequestAd() {

    }

    /**
     * The game listener is called before the report, so if it throws, the catch swallows the
     * exception and the successful load is not reported.
     */
    @Override
    public void onAdLoaded() {
        try {
            LogUtils.e(TAG,"MyAdListenerImpl onAdLoaded mAdtype:" + mAdtype + " talnenixID:" + mTalnenixUnitName);
            if (mMyAdListener != null) {
                mMyAdListener.onAdLoaded();
            }
            if (mAdActionReport != null) {
                mAdActionReport.loadCallBack(mAdtype,mTalnenixUnitName,"Success","onAdLoaded","");
            }
        } catch (Throwable throwable) {
           throwable.printStackTrace();
        }
    }

    /**
     * On failure the SDK error message takes the report's fourth argument, where a success passes
     * the callback name.
     */
    @Override
    public void onAdFailedToLoad(String errMsg) {
        try {
            LogUtils.e(TAG,"MyAdListenerImpl onAdFailedToLoad mAdtype:" + mAdtype + " errorMsg:" + errMsg +" talnenixID:" + mTalnenixUnitName);
            if (mMyAdListener != null) {
                mMyAdListener.onAdFailedToLoad(errMsg);
            }
            if (mAdActionReport != null) {
                mAdActionReport.loadCallBack(mAdtype,mTalnenixUnitName,"Fail",errMsg,"");
            }
        } catch (Throwable throwable) {
          throwable.printStackTrace();
        }
    }

    /**
     * Reports with the adtype argument rather than mAdtype, and has no try block, so an exception
     * from the game listener or the report reaches the caller.
     */
    @Override
    public void onClick(String adtype, String offer) {
        LogUtils.e(TAG,"MyAdListenerImpl onClick mAdtype:" + mAdtype + " mTalnenixUnitName:" + mTalnenixUnitName);
        if (mMyAdListener != null) {
            mMyAdListener.onClick(adtype,offer);
        }
        if (mAdActionReport != null) {
            mAdActionReport.clickInfo(adtype, mTalnenixUnitName,"");
        }
    }

    /**
     * 广告打开，转发给游戏
     */
    @Override
    public void onAdOpened(String info) {
        LogUtils.e(TAG,"MyAdListenerImpl 游戏需要这个回调 onAdOpened mAdtype:" + mAdtype);
        // Only forwarded; an open produces no report.
        if (mMyAdListener != null) {
            mMyAdListener.onAdOpened(info);
        }
    }

    /**
     * Left-application events are neither forwarded nor reported.
     */
    @Override
    public void onAdLeftApplication() {

    }


    /**
     * 显示广告成功的回调
     */
    @Override
    public void onShowSuccess(String offer) {
        try {
            LogUtils.e(TAG,"MyAdListenerImpl onShowSuccess mAdtype:" + mAdtype +" talnenixID:" + mTalnenixUnitName);
            if (mMyAdListener != null) {
                mMyAdListener.onShowSuccess(offer);
            }
            // Show time is recorded after the game is told and before the report, even when no
            // game listener is set.
            ShowADController.updateAdShowTime(mContext,mAdtype,mTalnenixUnitName);
            if (mAdActionReport != null) {
                LogUtils.e(TAG,"===MyAdListenerImpl 上报完成展示数据 adtype:" + mAdtype);
                mAdActionReport.triggerShowAPIResult(mAdtype, mTalnenixUnitName,"Success","onShowSuccess","");
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 展示失败
     * @param errMsg 失败的错误原因
     */
    @Override
    public void onShowFailed(String errMsg) {
        try {
            LogUtils.e(TAG,"MyAdListenerImpl onShowFailed mAdtype:" + mAdtype + "  sdkErrMsg:" + errMsg + " talnenixID:" + mTalnenixUnitName);
            if (mMyAdListener != null) {
                mMyAdListener.onShowFailed(errMsg);
            }
            if (mAdActionReport != null) {
                mAdActionReport.triggerShowAPIResult(mAdtype,mTalnenixUnitName,"Fail",errMsg,"");
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    /**
     * 关闭 Ad 的回调
     *
     * */
    @Override
    public void onAdClosed(){
        try {
            LogUtils.e(TAG,"MyAdListenerImpl onAdClosed talnenixID:" + mTalnenixUnitName + " mAdtype:" + mAdtype);
            if (mMyAdListener  != null) {
                mMyAdListener.onAdClosed();
            }

            if(mAdActionReport != null){
                LogUtils.e(TAG,"===MyAdListenerImpl 上报完成展示数据 adtype:" + mAdtype);
                // A close is also reported as a successful show result, so an ad that gets both
                // onShowSuccess and onAdClosed produces two Success show reports.
                mAdActionReport.triggerShowAPIResult(mAdtype, mTalnenixUnitName,"Success","onAdClosed","");
            }
        } catch (Throwable throwable) {
           throwable.printStackTrace();
        }
    }

}

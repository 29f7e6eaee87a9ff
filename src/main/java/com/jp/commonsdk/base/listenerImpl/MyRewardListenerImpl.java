/*
 * Wraps a game MyRewardListener for one rewarded-video unit, forwarding callbacks to it and
 * reporting them under the fixed ad type "rewardvideo" with the position last set by
 * setEventPosition. mIsPlayComplete carries playback state between callbacks:
 * onRewardedVideoStarted clears it, onRewardedVideoCompleted sets it, and onRewardedVideoAdClosed
 * reads it to decide whether the game gets the completion callback and a rewarded report is sent.
 * The expected order is therefore start, complete, close. Load results go to loadCallBack, show
 * results to triggerShowAPIResult, clicks to clickInfo and rewards to rewardedInfo.
 */
package com.jp.commonsdk.base.listenerImpl;

import android.content.Context;

import com.jp.commonsdk.base.listener.MyRewardListener;
import com.jp.commonsdk.base.report.AdActionReport;
import com.jp.commonsdk.base.show.ShowADController;
import com.jp.commonsdk.base.utils.LogUtils;

public class MyRewardListenerImpl implements MyRewardListener{

    private static final String TAG = "MyRewardListenerImpl";

    /**
     * False after construction and after each start, and true once completion is seen. A close
     * does not reset it, so a second close without a new start still counts as complete.
     */
    private boolean mIsPlayComplete;
    private MyRewardListener mMyRewardListener;
    private Context mContext;
    private String mTalnenixUnitName;
    /**
     * Null until setEventPosition is called, and passed as the last argument of every report
     * except the one in onRewarded, which uses its own eventPosition parameter.
     */
    private String mEventPosition;

    private AdActionReport  mAdActionReport;

    public MyRewardListenerImpl(Context context,String talnenixUnitName,MyRewardListener myRewardListener){
        mContext = context;
        mMyRewardListener = myRewardListener;
        mAdActionReport = new AdActionReport(context);
        mIsPlayComplete = false;
        mTalnenixUnitName = talnenixUnitName;
        LogUtils.e(TAG,"MyRewardListenerImpl joypacid:" + mTalnenixUnitName);
    }

    /**
     * Left-application, opened and campaign-loaded events are forwarded only; none of them is
     * reported.
     */
    @Override
    public void onRewardedVideoAdLeftApplication() {
        try {
            LogUtils.e(TAG,"===MyRewardListenerImpl reward onRewardedVideoAdLeftApplication");
            if (mMyRewardListener != null) {
                mMyRewardListener.onRewardedVideoAdLeftApplication();
            }
        } catch (Throwable throwable) {
          throwable.printStackTrace();
        }
    }

    /**
     * The error code becomes the detail of a failed load report.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(String errorCode) {
        try {
            LogUtils.e(TAG,"===MyRewardListenerImpl reward onRewardedVideoAdFailedToLoad errorCode:" + errorCode + " talnenixID:" + mTalnenixUnitName);
            if (mMyRewardListener != null) {
                mMyRewardListener.onRewardedVideoAdFailedToLoad(errorCode);
            }
            if (mAdActionReport != null) {
                mAdActionReport.loadCallBack("rewardvideo",mTalnenixUnitName,"Fail",errorCode,mEventPosition);
            }
        } catch (Throwable throwable) {
          throwable.printStackTrace();
        }
    }

    /**
     * Readiness, not onRewardedVideoCampaignLoaded, is what gets reported as a successful load.
     */
    @Override
    public void onRewardedReadyAd() {
        try {
            LogUtils.e(TAG,"===MyRewardListenerImpl reward onRewardedReadyAd" + " talnenixID:" + mTalnenixUnitName);
            if (mMyRewardListener != null) {
                mMyRewardListener.onRewardedReadyAd();
            }
            if (mAdActionReport != null) {
                mAdActionReport.loadCallBack("rewardvideo",mTalnenixUnitName,"Success","onRewardedReadyAd",mEventPosition);
            }
        } catch (Throwable throwable) {
           throwable.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
        try {
            LogUtils.e(TAG,"===MyRewardListenerImpl reward onRewardedVideoAdOpened");
            if (mMyRewardListener != null) {
                mMyRewardListener.onRewardedVideoAdOpened();
            }
        } catch (Throwable throwable) {
           throwable.printStackTrace();
        }
    }

    /**
     * An open failure is reported as a failed show result, with the SDK message as detail.
     */
    @Override
    public void onRewardedVideoAdOpenFailed(String errMsg) {
        try {
            LogUtils.e(TAG,"===MyRewardListenerImpl reward onRewardedVideoAdOpenFailed errMSG:" + errMsg + "  joypacid:" + mTalnenixUnitName);
            if (mMyRewardListener != null) {
                mMyRewardListener.onRewardedVideoAdOpenFailed(errMsg);
            }

            if (mAdActionReport != null) {
                mAdActionReport.triggerShowAPIResult("rewardvideo",mTalnenixUnitName,"Fail",errMsg,mEventPosition);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 激励视频广告已加载
     */
    @Override
    public void onRewardedVideoCampaignLoaded() {
        try {
            LogUtils.e(TAG,"===MyRewardListenerImpl reward onRewardedVideoCampaignLoaded");
            if (mMyRewardListener != null) {
                mMyRewardListener.onRewardedVideoCampaignLoaded();
            }
        } catch (Throwable throwable) {
           throwable.printStackTrace();
        }
    }

    /**
     * 点击
     */
    @Override
    public void onRewardedVideoClickAd(String offerJson) {
        // No try block here, so an exception from the game listener or the report reaches the
        // caller.
        LogUtils.e(TAG,"===MyRewardListenerImpl reward onRewardedVideoClickAd");
        if (mMyRewardListener != null) {
            mMyRewardListener.onRewardedVideoClickAd(offerJson);
        }
        if (mAdActionReport != null) {
            mAdActionReport.clickInfo("rewardvideo",mTalnenixUnitName,mEventPosition);
        }
    }

    /**
     * 激励视频播放完毕，用于统计
     */
    @Override
    public void onRewardedVideoCompleted() {
        try {
            LogUtils.e(TAG,"===MyRewardListenerImpl reward onRewardedVideoCompleted  " +
                    " joypacid:" + mTalnenixUnitName);
            // Completion is not forwarded to the game here. The game gets onRewardedVideoCompleted
            // from onRewardedVideoAdClosed instead, after a play that completed.
            mIsPlayComplete = true;
            if (mAdActionReport != null) {
                mAdActionReport.triggerShowAPIResult("rewardvideo",mTalnenixUnitName,"Success","onRewardedVideoCompleted",mEventPosition);
            }
        } catch (Throwable throwable) {
          throwable.printStackTrace();
        }
    }

    /**
     * Reports the reward with the position supplied by the callback and leaves mIsPlayComplete
     * alone, so a reward without a completion callback sends no completion to the game on close.
     */
    @Override
    public void onRewarded(String offerJson, String eventPosition) {
        try {
            LogUtils.e(TAG,"===MyRewardListenerImpl reward onRewarded offerJson:" + offerJson + "  eventPosition:" + eventPosition + "  talnenixID:" + mTalnenixUnitName);
            if (mMyRewardListener != null) {
                mMyRewardListener.onRewarded(offerJson,eventPosition);
            }
            if (mAdActionReport != null) {
                mAdActionReport.rewardedInfo(mTalnenixUnitName,"Success","onRewarded",eventPosition);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoAdClosed(String rewardResult) {
        try {
            LogUtils.e(TAG,"===MyRewardListenerImpl reward onRewardedVideoAdClosed mIsPlayComplete:" + mIsPlayComplete);
            if (mMyRewardListener != null) {
                mMyRewardListener.onRewardedVideoAdClosed(rewardResult);
                // The game's completion callback follows the close callback only when playback
                // completed since the last start.
                if (mIsPlayComplete) {
                    mMyRewardListener.onRewardedVideoCompleted();
                }
            }
            // Reported even when no game listener is set. If onRewarded also fired, one rewarded
            // play sends two Success rewarded reports, tagged onRewarded and
            // onRewardedVideoAdClosed.
            if (mIsPlayComplete) {//如果播放完成
                //上报信息
                if (mAdActionReport != null) {
                    mAdActionReport.rewardedInfo(mTalnenixUnitName,"Success","onRewardedVideoAdClosed",mEventPosition);
                }
            }

        } catch (Throwable throwable) {
           throwable.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoStarted(String offerJson) {
        LogUtils.e(TAG,"===MyRewardListenerImpl reward onRewardedVideoStarted talnenixID:" + mTalnenixUnitName);
        try {
            if (mMyRewardListener != null) {
                mMyRewardListener.onRewardedVideoStarted(offerJson);
            }
            // Cleared after forwarding so that a completion from an earlier play cannot make this
            // play's close count as complete.
            mIsPlayComplete = false;

            // Show time is recorded at start under the fixed type "rewardvideo", whether or not
            // the video later completes.
            ShowADController.updateAdShowTime(mContext,"rewardvideo",mTalnenixUnitName);

            if (mAdActionReport != null) {
                mAdActionReport.triggerShowAPIResult("rewardvideo",mTalnenixUnitName,"Success","onRewardedVideoStarted",mEventPosition);
            }
        } catch (Throwable throwable) {
           throwable.printStackTrace();
        }
    }


    /**
     * Only later reports carry the new value; reports already sent keep whatever position was set
     * before, or null.
     */
    public void setEventPosition(String pos){
        mEventPosition = pos;
        LogUtils.e(TAG,"===MyRewardListenerImpl setEventPosition:" + mEventPosition);
    }

}

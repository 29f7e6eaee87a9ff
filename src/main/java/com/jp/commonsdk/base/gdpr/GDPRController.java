/*
 * Wraps GDPRRequestController.requestGDPR with a request id built from the current time and the
 * JPID. It relays success or failure to the caller's listener after logging it. Exceptions thrown
 * by the caller's listener are caught and printed so they do not escape into the network callback.
 */
package com.jp.commonsdk.base.gdpr;

import android.content.Context;

import com.jp.commonsdk.base.gdpr.net.GDPRRequestController;
import com.jp.commonsdk.base.gdpr.net.IGDPRRequestListener;
import com.jp.commonsdk.base.utils.CommonDeviceUtil;
import com.jp.commonsdk.base.utils.LogUtils;

public class GDPRController {

    private static final String TAG = "GDPRController";
    /**
     * Builds reqId as the millisecond timestamp with the JPID appended, and forwards success and
     * failure to settingRequestCallBack.
     */
    public void requestGDPR(Context context, final IGDPRRequestListener gdprRequestCallBack){
        // The call returns immediately; the listener fires later from the network callback, or not
        // at all in the cases GDPRRequestController leaves silent.
        GDPRRequestController.requestGDPR(context, System.currentTimeMillis() + CommonDeviceUtil.getJPID(context), new IGDPRRequestListener() {
            @Override
            public void onSuccess(int code, GDPRResponseEntity gdprResponseEntity) {
                try {
                    LogUtils.e(TAG, "GDPRController onSuccess cod:"+code+"  entity:"+gdprResponseEntity);
                    if(gdprRequestCallBack != null){
                        gdprRequestCallBack.onSuccess(code,gdprResponseEntity);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaile(String msg) {
                LogUtils.e(TAG, "GDPRController onFaile msg:"+msg);
                try {
                    if(gdprRequestCallBack != null){
                        gdprRequestCallBack.onFaile(msg);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

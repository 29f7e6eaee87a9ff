/*
 * Shows a non-cancellable health-advice dialog at most once per process and reports the outcome
 * through AntiAddictionListener. showSuccess fires right after the dialog is shown, showFailed
 * fires if building or showing it throws, and close fires when its only button is pressed. A
 * static flag stops repeats, so later init calls only log and return.
 */
package com.jp.antiaddiction;

import android.app.Activity;
import android.app.AlertDialog;

import com.jp.antiaddiction.listener.AntiAddictionListener;
import com.jp.commonsdk.base.utils.LogUtils;

/**
 * The anti-addiction notice, shown once per process as a dialog with a close button.
 */
public class AntiAddictionController {
    private static final String TAG = "AntiAddictionController";
    private static boolean mHasShown = false;

    /**
     * @param legalName "on", or the name the setting gives for the notice
     */
    public static void init(Activity activity, String legalName, AntiAddictionListener listener) {
        if (mHasShown) {
            LogUtils.e(TAG, "防沉迷提示已经展示过");
            return;
        }
        try {
            // An absent, empty or "on" legalName adds no prefix; any other value, e.g. "Foo",
            // makes the message start with "Foo：".
            String name = legalName == null || legalName.isEmpty() || "on".equals(legalName) ? "" : legalName + "：";
            new AlertDialog.Builder(activity)
                    .setTitle("健康游戏忠告")
                    .setMessage(name + "抵制不良游戏，拒绝盗版游戏。注意自我保护，谨防受骗上当。适度游戏益脑，沉迷游戏伤身。合理安排时间，享受健康生活。")
                    .setCancelable(false)
                    .setPositiveButton("关闭", (dialog, which) -> {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.close();
                        }
                    })
                    .show();
            // The flag is set only after show() returns, so an attempt that throws leaves it false
            // and a later init tries again.
            mHasShown = true;
            if (listener != null) {
                listener.showSuccess();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (listener != null) {
                listener.showFailed();
            }
        }
    }
}

/*
 * Shows a full-screen privacy and permission overlay on top of an activity's content. The overlay
 * has a switch for personalized ads and links to the user agreement and privacy policy. The switch
 * state lives in shared preferences and is saved on every toggle, and the links open in an
 * external viewer. Closing the overlay only removes the view.
 */
package com.jp.commonsdk.base.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jp.commonsdk.R;

public class AgreementPermissionPopUtil {

    private static final String TAG = "AgreementPermissionPopUtil";

    /**
     * Preference key for the personalized-ad switch; every read defaults to true, so an unset
     * value counts as on.
     */
    private static final String SP_RECOMMEND = "sp_recommend";

    /**
     * These labels only display the switch state; the stored boolean is what decides it.
     */
    private static final String RECOMMEND_OPEN = "开";
    private static final String RECOMMEND_CLOSE = "关";

    public static void showPop(Activity activity) {
        LogUtils.e(TAG, "showPrivacyPop showPop");
        // All view work is posted to the UI thread, so showPop may be called from any thread. Each
        // call inflates and adds a new overlay.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The overlay is added to the activity's content root at full width and height, so
                // it sits above the existing content.
                ViewGroup rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
                View popView = View.inflate(activity, R.layout.pop_privacy_permission, null);
                TextView tvPrivacyPolicy = popView.findViewById(R.id.tv_pricacy_policy);
                TextView tvUserAgreement = popView.findViewById(R.id.tv_user_agreement);
                ImageView ivClose = popView.findViewById(R.id.iv_close);
                TextView tvSwitch = popView.findViewById(R.id.tv_switch);
                if (SpUtils.getBooleanValueFromSP(activity.getApplicationContext(), SP_RECOMMEND, true)) {
                    tvSwitch.setText(RECOMMEND_OPEN);
                } else {
                    tvSwitch.setText(RECOMMEND_CLOSE);
                }

                tvSwitch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each click reads the stored value instead of the label, then flips both
                        // the label and the stored value together and shows a toast.
                        if (SpUtils.getBooleanValueFromSP(activity.getApplicationContext(), SP_RECOMMEND, true)) {
                            tvSwitch.setText(RECOMMEND_CLOSE);
                            SpUtils.setParam(activity.getApplicationContext(), SP_RECOMMEND, false);
                            ToastUtils.toastLong(activity, "个性化广告已关闭");
                        } else {
                            tvSwitch.setText(RECOMMEND_OPEN);
                            SpUtils.setParam(activity.getApplicationContext(), SP_RECOMMEND, true);
                            ToastUtils.toastLong(activity, "个性化广告已开启");
                        }
                    }
                });
                tvUserAgreement.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String userUrl = activity.getResources().getString(R.string.useragreement_tips_url);
                        // A non-empty URL from the properties config overrides the string
                        // resource; otherwise the resource URL is opened.
                        String userUrlRawConfig = TalnenixPropertiesUtils.getInstance().getBasicConfigValue("url_user_agreement");
                        if (!StringUtils.isEmpty(userUrlRawConfig)) {
                            userUrl = userUrlRawConfig;
                            LogUtils.e(TAG, "用raw配置文件的userUrl:" + userUrl);
                        }
                        goToBrowser(activity, userUrl);
                    }
                });
                tvPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String privacyUrl = activity.getResources().getString(R.string.privacy_tips_url);
                        String privacyUrlRawConfig = TalnenixPropertiesUtils.getInstance().getBasicConfigValue("url_privacy_policy");
                        if (!StringUtils.isEmpty(privacyUrlRawConfig)) {
                            privacyUrl = privacyUrlRawConfig;
                            LogUtils.e(TAG, "用raw配置文件的privacyUrl:" + privacyUrl);
                        }
                        goToBrowser(activity, privacyUrl);
                    }
                });
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing only detaches the overlay; the preference was already saved when
                        // it was toggled.
                        removeView(popView);
                    }
                });
                rootView.addView(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        });
    }

    private static void removeView(View popView) {
        // The parent check makes a repeated close a no-op once the view is detached.
        if (popView != null && popView.getParent() != null) {
            ((ViewGroup) popView.getParent()).removeView(popView);
        }
    }

    private static void goToBrowser(Activity activity, String url) {
        try {
            // Failures such as no app to handle the URL are caught and printed, so a link click
            // never throws.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}

/*
 * Shows a full-screen privacy consent overlay over an activity's content view and reports the
 * outcome through PrivacyPopListener. Two SharedPreferences flags (shown once, agreed) and the
 * privacy switch argument decide whether it appears; when it is skipped the listener gets
 * showFailed. Two clickable spans in the tip text load a PDF into an embedded panel through a
 * PdfManager found by reflection. The reject and agree buttons remove the overlay and call
 * onCommit, but reject is refused while the switch is "on".
 */
package com.jp.commonsdk.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jp.commonsdk.R;
import com.jp.commonsdk.base.listener.PrivacyPopListener;

import java.lang.reflect.Method;

public class PrivacyPopUtils {

    private static final String SP_HAS_SHOW_PRIVATE_POP = "sp_has_show_privacy_pop";
    private static final String SP_PRIVACY_AGREE = "sp_privacy_agree";
    public static final String PRIVACY_SWITCH_ON = "on";

    public static final String PRIVACY_ON = "on";
    private static final String TAG = "PrivacyPopUtils";


    public static void showPrivacyPop(final Activity activity, final String privacy, final PrivacyPopListener listener) {

        boolean hasShowPrivacy = SpUtils.getBooleanValueFromSP(activity.getApplicationContext(), SP_HAS_SHOW_PRIVATE_POP, false);

        LogUtils.e(TAG, "showPrivacyPop privacy:" + privacy + " hasShowPrivacy:" + hasShowPrivacy);

        // On the first call the overlay is shown. On later calls it is skipped with showFailed if
        // the user agreed before or privacy is anything but "on", so only a user who has not
        // agreed, with the switch "on", sees it again.
        if (hasShowPrivacy) {
            boolean privacyAgree = SpUtils.getBooleanValueFromSP(activity.getApplicationContext(), SP_PRIVACY_AGREE, false);

            if (privacyAgree || !PRIVACY_ON.equals(privacy)) {
                LogUtils.e(TAG, "已经弹过隐私弹窗,点击过同意或者隐私协议关闭 不用弹窗 privacyAgree：" + privacyAgree);
                if(listener != null){
                    listener.showFailed();
                }

                return;

            } else {
                LogUtils.e(TAG, "已经弹过隐私弹窗,但是没有点击过同意，并且隐私协议是开的，需要弹出隐私弹窗 privacyAgree：" + privacyAgree);
            }
        } else {
            LogUtils.e(TAG, "没弹过 需要弹隐私弹窗");
        }

        // The shown flag is written before the view is built, so even if the user leaves without
        // answering, the next call takes the already-shown branch and depends on the agree flag.
        SpUtils.setParam(activity.getApplicationContext(), SP_HAS_SHOW_PRIVATE_POP, true);

        ViewGroup contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);

        final View privacyView = View.inflate(activity, R.layout.privacy_port, null);

        TextView tvPrivacyTips = privacyView.findViewById(R.id.tv_privacy_tips);
        TextView tvReject = privacyView.findViewById(R.id.tv_reject);
        TextView tvAgree = privacyView.findViewById(R.id.tv_agree);

        final RelativeLayout rlRootPdf = privacyView.findViewById(R.id.rl_root_pdf);
        final RelativeLayout rlPdf = privacyView.findViewById(R.id.rl_pdf);
        ImageView ivClose = privacyView.findViewById(R.id.iv_close);

        // The PDF panel starts hidden and becomes visible only after a link has loaded a document
        // into rlPdf.
        rlRootPdf.setVisibility(View.INVISIBLE);

        String tips = activity.getResources().getString(R.string.privacy_tips);
        final String priPolicy = activity.getResources().getString(R.string.privacy_tips_policy);

        final String serPolicy = activity.getResources().getString(R.string.privacy_tips_user);

        // Both indexes locate the bracketed titles inside the tip text. The tip must contain these
        // exact phrases, because an index of -1 would make setSpan throw. The span lengths come
        // from the separate title strings, which must match the text at those positions.
        int priPolicyStartIndex = tips.indexOf("《隐私政策》了解详细信息");
        int serPolicyStartIndex = tips.indexOf("《用户协议》和");

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing hides the panel and clears rlPdf so the next link starts from an empty
                // container.
                rlRootPdf.setVisibility(View.INVISIBLE);
                rlPdf.removeAllViews();
            }
        });


        SpannableString spannableString = new SpannableString(tips);
        spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.privacy_policy)), priPolicyStartIndex, priPolicyStartIndex + priPolicy.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {

                // The viewer class and its static showPDF(Context, String, ViewGroup) method are
                // looked up by name at run time; if either is absent, the exception is printed and
                // the panel stays hidden.
                try {
                    Class<?> pdfManager = Class.forName("com.jp.pdfplugin.PdfManager");
                    Method method = pdfManager.getMethod("showPDF", Context.class, String.class, ViewGroup.class);
                    method.invoke(null, activity.getApplicationContext(), "yszc.pdf", rlPdf);
                    rlRootPdf.setVisibility(View.VISIBLE);

                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Not calling super keeps the ForegroundColorSpan colour instead of the theme link
                // colour and leaves the text without an underline.
                ds.setUnderlineText(false);
            }
        }, priPolicyStartIndex, priPolicyStartIndex + priPolicy.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


        spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.privacy_policy)), serPolicyStartIndex, serPolicyStartIndex + serPolicy.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {

                try {
                    Class<?> pdfManager = Class.forName("com.jp.pdfplugin.PdfManager");
                    Method method = pdfManager.getMethod("showPDF", Context.class, String.class, ViewGroup.class);
                    method.invoke(null, activity.getApplicationContext(), "yhsy.pdf", rlPdf);
                    rlRootPdf.setVisibility(View.VISIBLE);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, serPolicyStartIndex, serPolicyStartIndex + serPolicy.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // LinkMovementMethod is what routes taps to the ClickableSpans; the transparent highlight
        // stops the tapped range from flashing a background.
        tvPrivacyTips.setHighlightColor(Color.TRANSPARENT);
        tvPrivacyTips.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivacyTips.setText(spannableString);

        tvReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String text = activity.getResources().getString(R.string.privacy_tips_need_agree);

                // With the switch "on" the user cannot decline: a toast says agreement is needed
                // and the overlay stays. Otherwise rejecting closes it and reports onCommit just
                // as agreeing does, only without storing the agree flag.
                if (PRIVACY_ON.equals(privacy)) {
                    ToastUtils.toastLong(activity, text);

                    return;

                }

                removeView(privacyView);

                if(listener != null){
                    listener.onCommit();
                }

            }
        });


        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored before removal so later calls skip the overlay through the agree flag.
                SpUtils.setParam(activity.getApplicationContext(), SP_PRIVACY_AGREE, true);

                removeView(privacyView);
                if(listener != null){
                    listener.onCommit();
                }


            }
        });

        // Added at full size and brought to the front so it sits above every existing child of the
        // content container.
        contentView.addView(privacyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        privacyView.bringToFront();

    }


    /**
     * Detaches only while the view still has a parent, so a second call after removal does
     * nothing.
     */
    private static void removeView(View privacyView) {
        if (privacyView != null && privacyView.getParent() != null) {
            ((ViewGroup) privacyView.getParent()).removeView(privacyView);
        }
    }

    /**
     * Opens the URL with an ACTION_VIEW intent; parse or start failures, such as no app to handle
     * it, are printed rather than thrown.
     */
    private static void goToBrowser(Activity activity, String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

}

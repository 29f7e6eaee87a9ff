/*
 * Builds the age-rating notice in code, with no layout file: a white vertical column holding the
 * age_tip string above a close button. The button dismisses the dialog first and then calls the
 * listener, which may be null.
 */
package com.jp.coresdk.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jp.coresdk.R;

/**
 * The age-rating notice opened from the launch screen's age icon. Its close button dismisses it
 * and calls the listener.
 */
public class AgeTipDialog extends Dialog {

    public interface OnCloseListener {
        void onClose();
    }

    public AgeTipDialog(Context context, OnCloseListener onCloseListener) {
        super(context);
        // Back presses and outside taps cannot close it, so the button is the only way to reach
        // the listener.
        setCancelable(false);
        // Converts 16 dp to pixels for all four sides; at density 2.0 this gives 32 px, and the
        // int cast truncates any fraction.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(Color.WHITE);
        TextView tip = new TextView(context);
        tip.setTextColor(Color.BLACK);
        tip.setText(R.string.age_tip);
        root.addView(tip);
        Button close = new Button(context);
        close.setText("关闭");
        close.setOnClickListener(v -> {
            dismiss();
            if (onCloseListener != null) {
                onCloseListener.onClose();
            }
        });
        // The tip text is child 0 and this button is child 1 of the root; LaunchScreensTest finds
        // the button by that position.
        root.addView(close);
        setContentView(root);
    }
}

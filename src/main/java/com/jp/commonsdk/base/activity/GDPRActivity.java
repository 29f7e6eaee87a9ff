/*
 * Shows the consent layout with agree and reject buttons; each button only writes a log line when
 * tapped, and no choice is stored or returned.
 */
package com.jp.commonsdk.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jp.commonsdk.R;
import com.jp.commonsdk.base.utils.LogUtils;

public class GDPRActivity extends Activity {

    private static String TAG = "GDPRActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_gdpr);
            // findViewById returns null if these ids are missing from the layout, which makes the
            // setOnClickListener calls below throw into the catch.
            Button agreeBtn = findViewById(R.id.bt_agree);
            Button rejectBtn = findViewById(R.id.bt_reject);

            agreeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.e(TAG,"点击了同意按钮");
                }
            });

            rejectBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.e(TAG,"点击了拒绝按钮");
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

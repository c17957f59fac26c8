/*
 * Shows the about screen. The version text is built from the application's version name, the
 * toolbar's navigation acts as back, and the protocol row opens ProtocolActivity.
 */
package com.ixrovel.ddtc.usercenter.aboutus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExActivity;
import com.ixrovel.ddtc.base.DdtcApplication;

/**
 * 关于我们：the app's name and version, and the way to the user protocol.
 */
public class AboutUsExActivity extends BaseExActivity {

    Toolbar mToolbar;
    TextView mVersionText;
    View mProtocolLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mVersionText = (TextView) findViewById(R.id.text_version);
        mProtocolLayout = findViewById(R.id.layout_protocol);

        // The version name comes from DdtcApplication and gets the prefix "当前版本：v", so a name of
        // 2.1.0 shows as "当前版本：v2.1.0".
        mVersionText.setText("当前版本：v" + DdtcApplication.getAppVersionName(this));

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mProtocolLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the protocol screen on top of this one, so back returns here.
                startActivity(new Intent(AboutUsExActivity.this, ProtocolActivity.class));
            }
        });
    }
}

package com.ixrovel.ddtc.usercenter.homepage;

import android.os.Bundle;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExActivity;

/**
 * 用户中心 as a screen of its own: its layout holds the me tab's UserCenterFragment, which hands
 * its failed requests to this activity's errProc.
 */
public class UserCenterExActivity extends BaseExActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercenter_ex);
    }
}

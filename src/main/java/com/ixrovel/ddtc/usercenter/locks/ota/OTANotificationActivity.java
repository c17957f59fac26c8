/*
 * Opened from the upgrade notification, it finishes at once, first calling quitFlow(false) when it
 * is the root of its task.
 */
package com.ixrovel.ddtc.usercenter.locks.ota;

import android.os.Bundle;

import com.ixrovel.ddtc.base.BaseExActivity;

public class OTANotificationActivity extends BaseExActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(isTaskRoot()) {
            quitFlow(false);
        }
        finish();
    }

}

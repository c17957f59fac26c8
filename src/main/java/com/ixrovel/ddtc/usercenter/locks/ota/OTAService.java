package com.ixrovel.ddtc.usercenter.locks.ota;

import android.app.Activity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * Nordic DFU service whose notification opens OTANotificationActivity.
 */
public class OTAService extends DfuBaseService {

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        // Activity opened when the DFU notification is clicked
        return OTANotificationActivity.class;
    }

}

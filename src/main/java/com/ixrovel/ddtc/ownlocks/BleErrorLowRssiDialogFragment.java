/*
 * An error dialog that tells the user the lock was detected and to move closer or open the car
 * window; the base class provides all other behaviour.
 */
package com.ixrovel.ddtc.ownlocks;

import android.os.Bundle;

public class BleErrorLowRssiDialogFragment extends BleErrorDialogFragment {

    /**
     * Both values go into the arguments, and the base onCreate requires them there.
     */
    public static BleErrorLowRssiDialogFragment newInstance(String lockId,String rssi) {

        Bundle args = new Bundle();
        args.putString(KEY_LOCKID, lockId);
        args.putString(KEY_RSSI, rssi);
        BleErrorLowRssiDialogFragment fragment = new BleErrorLowRssiDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
     }
    @Override
    protected void initTitleAndDescription() {
        mTitle = "已经检测到您的车位锁";
        mDesc = "请靠近车位或打开车窗重试一下";

    }

}

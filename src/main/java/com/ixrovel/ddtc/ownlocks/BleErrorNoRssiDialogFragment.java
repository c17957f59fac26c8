/*
 * An error dialog for the case where the user may be too far from the parking space; besides its
 * texts, it only logs the lock id and signal strength on creation.
 */
package com.ixrovel.ddtc.ownlocks;

import android.os.Bundle;

import com.ixrovel.ddtc.util.LogUtil;

public class BleErrorNoRssiDialogFragment extends BleErrorDialogFragment {

    public static BleErrorNoRssiDialogFragment newInstance(String lockId,String rssi) {

        Bundle args = new Bundle();
        args.putString(KEY_LOCKID, lockId);
        args.putString(KEY_RSSI, rssi);
        BleErrorNoRssiDialogFragment fragment = new BleErrorNoRssiDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate has read both arguments; the lock id and signal strength are
        // joined with no separator, and a null prints as "null".
        LogUtil.e(getClass().toString(),mLockId+mRssi);
     }
    @Override
    protected void initTitleAndDescription() {
        mTitle = "您可能离车位太远了";
        mDesc = "请到车位旁边进行操作";

    }

}

/*
 * An error dialog shown when the lock could not be connected even though signal strength is known.
 * It advises restarting the app and turns the OK button into a quit-app action.
 */
package com.ixrovel.ddtc.ownlocks;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.ixrovel.ddtc.base.BaseActivity;

public class BleErrorHighRssiDialogFragment extends BleErrorDialogFragment {

    /**
     * Stores the lock id and signal strength as arguments, which the base onCreate reads back.
     */
    public static BleErrorHighRssiDialogFragment newInstance(String lockId,String rssi) {

        Bundle args = new Bundle();
        args.putString(KEY_LOCKID, lockId);
        args.putString(KEY_RSSI, rssi);
        BleErrorHighRssiDialogFragment fragment = new BleErrorHighRssiDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
     }

    @Override
    protected void initTitleAndDescription() {
        mTitle = "没有连接到您的车位锁";
        mDesc = "请彻底关闭软件后再次打开重试";
    }

    @Override
    void initViews(View view) {
        super.initViews(view);
        // Runs after super has bound mOkBtn, so the relabel is not overwritten.
        mOkBtn.setText("关闭软件");
    }

    /**
     * Replaces the base behaviour: the dialog is neither dismissed nor the listener told. If the
     * host is not a BaseActivity, the cast fails and the exception is only logged.
     */
    @Override
    protected void onOkClick() {
        try {
            ((BaseActivity)getActivity()).quitApp();
        }catch (Exception e){
            Log.e(getClass().toString(),e.toString());
        }

    }

}

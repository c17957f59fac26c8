/*
 * Shows a non-cancelable dialog after a firmware package has downloaded, telling the user to
 * upgrade while standing next to the parking lock. The host registers a listener through
 * setOTADialogFragmentListener. The positive button forwards to onOTAClick, and the negative
 * button only dismisses the dialog.
 */
package com.ixrovel.ddtc.usercenter.locks.ota;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import com.ixrovel.ddtc.base.BaseDialogFragment;

public class OTADialogFragment extends BaseDialogFragment {

    public interface OTADialogFragmentListener {
        public void onOTAClick();
    }

    private OTADialogFragmentListener mOTADialogFragmentListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With cancelable off, the back key and outside touches do not close the dialog; only its
        // two buttons do.
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("安装包下载成功，请务必在车位锁旁进行升级")
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        OTADialogFragment.this.dismiss();
                    }
                })
                .setPositiveButton("我已在车位旁", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // If no listener was set, tapping the positive button does nothing more
                        // than the AlertDialog's own dismissal.
                        if(null != mOTADialogFragmentListener) {
                            mOTADialogFragmentListener.onOTAClick();
                        }
                    }
                });
        return builder.create();
    }

    /**
     * The listener is kept only in this field, so set it on this instance before the dialog can be
     * tapped.
     */
    public void setOTADialogFragmentListener(OTADialogFragmentListener listener) {
        mOTADialogFragmentListener = listener;
    }

}

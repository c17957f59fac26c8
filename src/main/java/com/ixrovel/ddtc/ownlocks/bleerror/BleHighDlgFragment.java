/*
 * Shows a title-less dialog fragment whose layout holds a retry button. Tapping it dismisses the
 * dialog and then calls the listener's onRetryClick. The listener is held only in a field set by
 * setBleHighDlgListener, so a host must set it again on any fresh instance; with none set, retry
 * just closes the dialog.
 */
package com.ixrovel.ddtc.ownlocks.bleerror;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseDialogFragment;

/**
 * A Bluetooth operation failed although the lock was heard well; retrying restarts
 * Bluetooth first. The retry button closes it and goes to the listener.
 */
public class BleHighDlgFragment extends BaseDialogFragment {

    private BleHighDlgListener mBleHighDlgListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature has to be requested before the dialog's content is set, and
        // DialogFragment sets that content later, from the fragment's view.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_ble_high, container, false);
        view.findViewById(R.id.button_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // With no listener, the tap only closes the dialog; the dialog is already
                // dismissing when onRetryClick runs.
                if (mBleHighDlgListener != null) {
                    mBleHighDlgListener.onRetryClick();
                }
            }
        });
        return view;
    }

    public void setBleHighDlgListener(BleHighDlgListener listener) {
        mBleHighDlgListener = listener;
    }

    public interface BleHighDlgListener {
        void onRetryClick();
    }
}

/*
 * Shows a title-less dialog fragment from dialog_fragment_ble_low with a single retry button.
 * Tapping it dismisses the dialog and then calls onRetryClick on the listener set by
 * setBleLowDlgListener. That field is not saved, so a recreated fragment has no listener until the
 * host sets one again; retry then only closes the dialog.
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
 * A Bluetooth operation failed with the lock heard only weakly: come closer and retry. The
 * retry button closes it and goes to the listener.
 */
public class BleLowDlgFragment extends BaseDialogFragment {

    private BleLowDlgListener mBleLowDlgListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must run before the content view is attached, which DialogFragment does after this
        // method returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_ble_low, container, false);
        view.findViewById(R.id.button_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The null check lets the dialog be shown without a listener, in which case retry
                // only closes it.
                if (mBleLowDlgListener != null) {
                    mBleLowDlgListener.onRetryClick();
                }
            }
        });
        return view;
    }

    public void setBleLowDlgListener(BleLowDlgListener listener) {
        mBleLowDlgListener = listener;
    }

    public interface BleLowDlgListener {
        void onRetryClick();
    }
}

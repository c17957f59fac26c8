/*
 * Shows an untitled dialog with diagnose and cancel buttons that cannot be dismissed by back press
 * or outside touch, and forwards each click to an optional listener. onCreate applies the
 * non-cancelable setting, onCreateDialog removes the title bar, and onCreateView inflates the
 * layout, binds the buttons and wires their handlers, in that order. No code here dismisses the
 * dialog.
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
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseDialogFragment;

public class BleRetryErrorDlgFragment extends BaseDialogFragment {

    @Bind(R.id.button_diagnose)
    Button mDiagBtn;
    @Bind(R.id.button_cancel)
    Button mCancelBtn;

    private BleRetryErrorDlgListener mBleRetryErrorDlgListener;

    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The no-title feature has to be requested before the dialog gets its content, which is
        // why it is set on the fresh dialog right here.
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        /** 无标题 **/
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_ble_retry_error, container, false);

        // Binding must come before initBtns, because the button fields stay null until it runs.
        ButterKnife.bind(this, view);

        initBtns();

        return view;
    }

    private void initBtns() {
        mDiagBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBleRetryErrorDlgListener != null) {
                    mBleRetryErrorDlgListener.onDiagnoseClick();
                }
            }
        });

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBleRetryErrorDlgListener != null) {
                    mBleRetryErrorDlgListener.onCancelClick();
                }
            }
        });
    }

    /**
     * Handlers read the field at click time, so the listener may be set before or after showing
     * and the most recent one wins; with none set, clicks do nothing.
     */
    public void setBleRetryErrorDlgListener(BleRetryErrorDlgListener bleRetryErrorDlgListener) {
        mBleRetryErrorDlgListener = bleRetryErrorDlgListener;
    }

    public interface BleRetryErrorDlgListener {
        void onDiagnoseClick();

        void onCancelClick();
    }
}

/*
 * Builds a title-less dialog from the shared dialog_pay_alert layout, sets its question, and
 * relabels its two buttons. It forwards confirm and cancel to the listener given by setListener.
 * Neither button dismisses the dialog, so the listener does, as RentRotaryFragment's does before
 * opening payment.
 */
package com.ixrovel.ddtc.rent.locks;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixrovel.ddtc.R;

/**
 * Asks before the renter settles the bill without raising the lock: confirm goes on to pay,
 * cancel stays.
 */
public class CancelNormalDialog extends Dialog {

    public interface CancelNormalDialogListener {
        void confirm();

        void cancel();
    }

    private CancelNormalDialogListener mListener;

    public CancelNormalDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pay_alert);
        ((TextView) findViewById(R.id.textview_message)).setText("确定结束本次停车并结帐吗？");
        Button confirm = (Button) findViewById(R.id.button_confirm);
        // dialog_pay_alert is shared with OverTimeInstructionDialog, so each dialog sets its own
        // button labels.
        confirm.setText("结帐");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, so setListener must come before show.
                mListener.confirm();
            }
        });
        Button cancel = (Button) findViewById(R.id.button_cancel);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.cancel();
            }
        });
    }

    public void setListener(CancelNormalDialogListener listener) {
        mListener = listener;
    }
}

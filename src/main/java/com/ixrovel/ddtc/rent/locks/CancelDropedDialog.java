/*
 * Builds a title-less dialog that warns the lock is still down and offers confirm, cancel and call
 * buttons. Each button forwards straight to one method of the listener given by setListener. The
 * dialog never dismisses itself; the listener decides whether to close it, pay or call.
 */
package com.ixrovel.ddtc.rent.locks;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixrovel.ddtc.R;

/**
 * Asks before the renter settles the bill while the lock is still down: confirm goes on to pay,
 * cancel stays, and the support number can be called.
 */
public class CancelDropedDialog extends Dialog {

    public interface CancelDropedDialogListener {
        void confirm();

        void cancel();

        void callNumber();
    }

    private CancelDropedDialogListener mListener;

    public CancelDropedDialog(Context context) {
        super(context);
        // Requested before setContentView, because a window feature must be set before content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_cancel_droped);
        ((TextView) findViewById(R.id.textview_message)).setText(
                "车位锁仍处于降下状态，请确认车辆已驶离后再结帐；如需帮助请致电客服。");
        findViewById(R.id.button_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicks call mListener without a null check, so setListener is expected
                // before the dialog is shown.
                mListener.confirm();
            }
        });
        findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.cancel();
            }
        });
        findViewById(R.id.button_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.callNumber();
            }
        });
    }

    public void setListener(CancelDropedDialogListener listener) {
        mListener = listener;
    }
}

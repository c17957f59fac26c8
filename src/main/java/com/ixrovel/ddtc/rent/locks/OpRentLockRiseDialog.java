package com.ixrovel.ddtc.rent.locks;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixrovel.ddtc.R;

/**
 * Asks the renter to raise the rented lock, which ends the parking and leads to the bill. It
 * shows the area's support number and offers help when the lock will not rise.
 */
public class OpRentLockRiseDialog extends Dialog {

    public interface OpLockRiseListener {
        void lockRise();

        void showRiseHelpDialog();
    }

    private OpLockRiseListener mListener;

    public OpRentLockRiseDialog(Context context, String phoneNum) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_oprent_rise);
        ((TextView) findViewById(R.id.text_phone)).setText("客服电话：" + phoneNum);
        findViewById(R.id.button_rise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mListener.lockRise();
            }
        });
        findViewById(R.id.text_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.showRiseHelpDialog();
            }
        });
        findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setListener(OpLockRiseListener listener) {
        mListener = listener;
    }
}

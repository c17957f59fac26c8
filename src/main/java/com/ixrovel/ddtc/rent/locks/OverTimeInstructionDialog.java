/*
 * Builds and immediately shows a one-button notice from dialog_pay_alert: the cancel button is
 * hidden, the confirm button is relabeled, and the given rate string is placed into the message as
 * is. Because show() runs inside the constructor, a caller sets the click listener while the
 * dialog is already on screen.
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
 * 超时占用说明: shows itself as soon as it is made, with the space's overtime rate (yuan an
 * hour); the button goes to ClickListenerInterface.doConfirm.
 */
public class OverTimeInstructionDialog extends Dialog {

    public interface ClickListenerInterface {
        void doConfirm();
    }

    private ClickListenerInterface mClickListener;

    public OverTimeInstructionDialog(Context context, String overTimeRate) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pay_alert);
        ((TextView) findViewById(R.id.textview_message)).setText(
                "超过占用结束时间仍未离开车位，将按" + overTimeRate + "元/小时收取超时占用费，请按时离开。");
        findViewById(R.id.button_cancel).setVisibility(View.GONE);
        Button confirm = (Button) findViewById(R.id.button_confirm);
        confirm.setText("我知道了");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button does not dismiss the dialog; doConfirm is expected to close it, and
                // setClicklistener must have been called before the tap.
                mClickListener.doConfirm();
            }
        });
        show();
    }

    public void setClicklistener(ClickListenerInterface clickListener) {
        mClickListener = clickListener;
    }
}

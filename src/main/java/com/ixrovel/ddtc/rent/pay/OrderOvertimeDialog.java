/*
 * A one-button notice on the shared pay alert layout that says the order timed out. Unlike
 * RiseHelpDialog it does not show itself, so the caller sets the listener and then calls show().
 */
package com.ixrovel.ddtc.rent.pay;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixrovel.ddtc.R;

/**
 * Tells the user the order can no longer be paid because its time ran out.
 */
public class OrderOvertimeDialog extends Dialog {

    public interface ClickListenerInterface {
        void doConfirm();
    }

    private ClickListenerInterface mClickListener;

    public OrderOvertimeDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pay_alert);
        ((TextView) findViewById(R.id.textview_message)).setText("订单已超时，请重新下单");
        // Cancel is hidden, which leaves the confirm button.
        findViewById(R.id.button_cancel).setVisibility(View.GONE);
        Button confirm = (Button) findViewById(R.id.button_confirm);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the listener without a null check and does not dismiss. setClicklistener
                // must come first, and doConfirm decides how the dialog closes.
                mClickListener.doConfirm();
            }
        });
    }

    public void setClicklistener(ClickListenerInterface clickListener) {
        mClickListener = clickListener;
    }
}

/*
 * A dialog built entirely in its constructor from the pay-alert layout, with its two buttons
 * relabelled as "give up payment" and "payment done" and each forwarding to the listener. The
 * buttons do not dismiss the dialog themselves. setClicklistener must be called before a tap,
 * since neither handler checks for null.
 */
package com.ixrovel.ddtc.search.prepay;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixrovel.ddtc.R;

/**
 * Tells the user the payment has not come through: confirm gives up, cancel asks the server
 * again.
 */
public class PayFailDialog extends Dialog {

    public interface ClickListenerInterface {
        void doConfirm();

        void doCancel();
    }

    private ClickListenerInterface mClickListener;

    public PayFailDialog(Context context) {
        super(context);
        // Android requires the title feature to be requested before setContentView, so it is
        // requested here in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pay_alert);
        ((TextView) findViewById(R.id.textview_message)).setText("支付未完成");
        Button confirm = (Button) findViewById(R.id.button_confirm);
        confirm.setText("放弃支付");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.doConfirm();
            }
        });
        Button cancel = (Button) findViewById(R.id.button_cancel);
        // With this label, doCancel is the path taken when the user says the payment went through.
        cancel.setText("已完成支付");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.doCancel();
            }
        });
    }

    public void setClicklistener(ClickListenerInterface clickListener) {
        mClickListener = clickListener;
    }
}

/*
 * Two-button question dialog: onCreate puts the give-up-renting text into the shared ask layout
 * and sends each button to the listener set through setClicklistener. Neither button dismisses the
 * dialog by itself, so doConfirm and doCancel both have to close it.
 */
package com.ixrovel.ddtc.ownlocks;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixrovel.ddtc.R;

/**
 * 放弃出租: asks whether to give up renting the space out; both buttons go to
 * ClickListenerInterface, which closes the dialog.
 */
public class RentOutCancelDialog extends Dialog {

    /**
     * Must be set before the dialog can be tapped, because both handlers call it without a null
     * check.
     */
    private ClickListenerInterface clickListenerInterface;

    public RentOutCancelDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Comes before setContentView, since Android does not allow window features to be
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rentout_ask);
        ((TextView) findViewById(R.id.textview_content)).setText(R.string.text_rentout_cancel_ask);
        findViewById(R.id.button_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListenerInterface.doConfirm();
            }
        });
        findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListenerInterface.doCancel();
            }
        });
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public interface ClickListenerInterface {
        void doConfirm();

        void doCancel();
    }
}

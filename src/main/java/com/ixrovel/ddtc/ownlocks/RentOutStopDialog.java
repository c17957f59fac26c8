/*
 * Two-button question dialog that shows itself from its constructor. Showing it runs onCreate,
 * which fills the shared ask layout with the stop-renting text and wires both buttons to the
 * listener. The listener is only read when a button is tapped, so setting it right after
 * construction is soon enough.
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
 * 停止出租: shown as soon as it is made (its hosts only set the listener); both buttons go to
 * ClickListenerInterface, which closes the dialog.
 */
public class RentOutStopDialog extends Dialog {

    private ClickListenerInterface clickListenerInterface;

    public RentOutStopDialog(Context context) {
        super(context);
        // Showing here means callers never call show() themselves; the first show runs onCreate,
        // so the views exist before the constructor returns.
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rentout_ask);
        ((TextView) findViewById(R.id.textview_content)).setText(R.string.text_rentout_stop_ask);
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

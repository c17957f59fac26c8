/*
 * Single-button note dialog: onCreate puts the renting explanation into the shared note layout and
 * forwards the confirm tap to the listener set through setClicklistener. The button does not
 * dismiss the dialog by itself, so the listener has to close it. The listener must also be set
 * before the tap.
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
 * 出租说明: how renting the space out works; the button goes to ClickListenerInterface.
 */
public class RentOutStateDialog extends Dialog {

    /**
     * Called without a null check when the button is tapped.
     */
    private ClickListenerInterface clickListenerInterface;

    public RentOutStateDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rentout_note);
        ((TextView) findViewById(R.id.textview_content)).setText(R.string.text_rentout_state);
        findViewById(R.id.button_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListenerInterface.doConfirm();
            }
        });
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public interface ClickListenerInterface {
        void doConfirm();
    }
}

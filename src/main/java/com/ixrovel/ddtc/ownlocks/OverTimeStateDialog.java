package com.ixrovel.ddtc.ownlocks;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixrovel.ddtc.R;

/**
 * 超时占用说明: what a renter pays for staying past the rent's end, at the overtime rate (fen an
 * hour, e.g. "3000" is 30元/小时; without a rate only the rule is told). The button goes to
 * ClickListenerInterface.
 */
public class OverTimeStateDialog extends Dialog {

    String mOverTimeRate;
    private ClickListenerInterface clickListenerInterface;

    public OverTimeStateDialog(Context context, String overTimeRate) {
        super(context);
        mOverTimeRate = overTimeRate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rentout_note);
        String text = getContext().getString(R.string.text_overtime_state);
        if (mOverTimeRate != null) {
            text += String.format("超时费用：%.2f元/小时。", Float.valueOf(mOverTimeRate) / 100);
        }
        ((TextView) findViewById(R.id.textview_content)).setText(text);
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

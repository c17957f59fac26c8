/*
 * Dialog with a text and one confirm button; it shows itself from the constructor, and the text is
 * set once its content view exists.
 */
package com.ixrovel.ddtc.usercenter.income;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixrovel.ddtc.R;

/**
 * 提现说明: shows the given text as soon as it is made; the button goes to
 * ClickListenerInterface.doConfirm.
 */
public class WithdrawInstructionDialog extends Dialog {

    String mContent;
    private ClickListenerInterface clickListenerInterface;

    public WithdrawInstructionDialog(Context context, String content) {
        super(context);
        // mContent is assigned before show(), since showing runs onCreate, which reads it.
        mContent = content;
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature is requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_withdraw_instruction);
        ((TextView) findViewById(R.id.textview_content)).setText(mContent);
        findViewById(R.id.button_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setClicklistener must be called before the button is tapped; the dialog does not
                // close itself here.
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

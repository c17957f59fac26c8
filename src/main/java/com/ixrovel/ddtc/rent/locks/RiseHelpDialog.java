/*
 * A one-button notice on the shared pay alert layout that tells the user how to get a rented lock
 * to rise. It shows itself at the end of its constructor.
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
 * What to do when the rented lock will not rise: shows itself as soon as it is made; the button
 * goes to ClickListenerInterface.doConfirm.
 */
public class RiseHelpDialog extends Dialog {

    /**
     * The one action the caller supplies. The dialog never dismisses itself, so closing it is up
     * to doConfirm.
     */
    public interface ClickListenerInterface {
        void doConfirm();
    }

    private ClickListenerInterface mClickListener;

    public RiseHelpDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pay_alert);
        ((TextView) findViewById(R.id.textview_message)).setText(
                "请确认车辆已驶离车位，打开蓝牙并靠近车位锁后重试；仍无法升起时，请手动抬起车位锁后点击右上角菜单结帐。");
        // The layout's cancel button is hidden, which leaves confirm as the only button.
        findViewById(R.id.button_cancel).setVisibility(View.GONE);
        Button confirm = (Button) findViewById(R.id.button_confirm);
        confirm.setText("我知道了");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.doConfirm();
            }
        });
        // Because show() runs here, the dialog is already on screen when setClicklistener is
        // called. The listener has to be set before the user presses the button, because onClick
        // calls it without a null check.
        show();
    }

    public void setClicklistener(ClickListenerInterface clickListener) {
        mClickListener = clickListener;
    }
}

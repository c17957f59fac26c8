/*
 * A title-less dialog with two buttons, each forwarding to the listener when one is set. Neither
 * button dismisses the dialog, so the listener's doConfirm and callNumber decide whether it
 * closes.
 */
package com.ixrovel.ddtc.search.plateno;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.ixrovel.ddtc.R;

/**
 * 用户被禁止租用车位时的提示：确定或拨打客服电话，由监听者处理。
 */
public class RentForbidDialog extends Dialog {

    public interface ClickListenerInterface {
        void doConfirm();

        void callNumber();
    }

    Button mConfirmBtn;
    Button mCallBtn;
    ClickListenerInterface mClickListener;

    public RentForbidDialog(Context context) {
        super(context);
    }

    /**
     * The listener is read at click time, so it can be set at any point before a tap.
     */
    public void setClicklistener(ClickListenerInterface listener) {
        mClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires the title feature to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_rent_forbid, null);
        setContentView(view);
        mConfirmBtn = (Button) view.findViewById(R.id.button_confirm);
        mCallBtn = (Button) view.findViewById(R.id.button_call);

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener a tap does nothing, and the dialog stays open.
                if (mClickListener != null) {
                    mClickListener.doConfirm();
                }
            }
        });
        mCallBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.callNumber();
                }
            }
        });
    }
}

/*
 * Dialog that takes the reward as a string of fen and shows it converted to yuan in onCreate. Its
 * one button dismisses the dialog directly, without any listener.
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
 * 出租奖励: the reward earned by the rent that just stopped, money in fen ("500" shows 5.00元);
 * the button closes it.
 */
public class RentRewardDialog extends Dialog {

    String mMoney;

    public RentRewardDialog(Context context, String money) {
        super(context);
        mMoney = money;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rentout_note);
        ((TextView) findViewById(R.id.textview_content))
                .setText(String.format("恭喜您获得出租奖励%.2f元", Float.valueOf(mMoney) / 100));
        findViewById(R.id.button_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

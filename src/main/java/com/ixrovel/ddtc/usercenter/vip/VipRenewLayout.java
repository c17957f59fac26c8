package com.ixrovel.ddtc.usercenter.vip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrovel.ddtc.R;

/**
 * The banner that offers a VIP or its renewal; its host sets the text and the click.
 */
public class VipRenewLayout extends LinearLayout {

    private TextView mRenewText;

    public VipRenewLayout(Context context) {
        super(context);
        init();
    }

    public VipRenewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_vip_renew, this, true);
        mRenewText = (TextView) findViewById(R.id.textview_renew);
    }

    public void setRenewText(String text) {
        mRenewText.setText(text);
    }
}

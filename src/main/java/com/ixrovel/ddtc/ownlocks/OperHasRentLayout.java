package com.ixrovel.ddtc.ownlocks;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ixrovel.ddtc.R;

/**
 * Operation area while the space is rented: the lock cannot be worked, so it only says so.
 */
public class OperHasRentLayout extends LinearLayout {

    public OperHasRentLayout(Context context) {
        super(context);
        init(context);
    }

    public OperHasRentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_oper_hasrent, this, true);
    }
}

package com.ixrovel.ddtc.ownlocks.ownparking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ixrovel.ddtc.R;

/**
 * The rotary garage panel of the my-lock tab while the space is neither rented out nor
 * overtime.
 */
public class RotaryNormal extends LinearLayout {

    public RotaryNormal(Context context) {
        super(context);
        init(context);
    }

    public RotaryNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_rotary_normal, this, true);
    }
}

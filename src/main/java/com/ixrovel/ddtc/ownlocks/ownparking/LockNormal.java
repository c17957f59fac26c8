package com.ixrovel.ddtc.ownlocks.ownparking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ixrovel.ddtc.R;

/**
 * The ground lock panel of the my-lock tab while the lock is neither rented out nor overtime.
 */
public class LockNormal extends LinearLayout {

    public LockNormal(Context context) {
        super(context);
        init(context);
    }

    public LockNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_lock_normal, this, true);
    }
}

package com.ixrovel.ddtc.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixrovel.ddtc.R;

/**
 * Lies over the bottom bar and holds the red point on the circle button, shown while the circle
 * has fresh information for the user.
 */
public class BtmRedPoint extends LinearLayout {

    private ImageView mRedPoint;

    public BtmRedPoint(Context context) {
        super(context);
        init();
    }

    public BtmRedPoint(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_btm_red_point, this, true);
        mRedPoint = (ImageView) findViewById(R.id.imageview_red_point);
    }

    public void setVisiable(int visibility) {
        mRedPoint.setVisibility(visibility);
    }
}

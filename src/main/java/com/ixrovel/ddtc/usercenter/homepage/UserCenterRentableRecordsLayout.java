/*
 * Configures one user-center menu row: the initViews hook sets the row's title and icon, hides the
 * value text and makes the row clickable.
 */
package com.ixrovel.ddtc.usercenter.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixrovel.ddtc.R;

public class UserCenterRentableRecordsLayout extends UserCenterBaseItemLayout {
    public UserCenterRentableRecordsLayout(Context context) {
        super(context);
    }

    public UserCenterRentableRecordsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserCenterRentableRecordsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    protected void initViews() {
        mTitleText.setText("车位分享记录");
        mIconImage.setImageResource(R.drawable.icon_usercenter_rentable);
        // INVISIBLE, unlike GONE, keeps the value text's space in the row layout.
        mValueText.setVisibility(View.INVISIBLE);
        setClickable(true);
    }
}

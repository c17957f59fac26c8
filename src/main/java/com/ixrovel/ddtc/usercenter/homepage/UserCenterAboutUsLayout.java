/*
 * Builds the about-us row of the user center: its title and icon, and the version shown at the
 * right with a "v" prefix.
 */
package com.ixrovel.ddtc.usercenter.homepage;

import android.content.Context;
import android.util.AttributeSet;

import com.ixrovel.ddtc.R;

/**
 * 关于我们：shows the app's version.
 */
public class UserCenterAboutUsLayout extends UserCenterBaseItemLayout {

    public UserCenterAboutUsLayout(Context context) {
        super(context);
    }

    public UserCenterAboutUsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserCenterAboutUsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        // The base sets the plain row background before the title and icon.
        super.initViews();
        mTitleText.setText("关于我们");
        mIconImage.setImageResource(R.drawable.icon_usercenter_aboutus);
    }

    public void initValue(String version) {
        // A version of 1.2 shows as "v1.2".
        mValueText.setText("v" + version);
    }
}

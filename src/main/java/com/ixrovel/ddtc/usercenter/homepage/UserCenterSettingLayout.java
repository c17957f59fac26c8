/*
 * Configures the settings row of the user center: initViews sets its title and icon, hides the
 * value text and gives the inner layout the first-item background.
 */
package com.ixrovel.ddtc.usercenter.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixrovel.ddtc.R;

public class UserCenterSettingLayout extends UserCenterBaseItemLayout {
    public UserCenterSettingLayout(Context context) {
        super(context);
    }

    public UserCenterSettingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserCenterSettingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        mTitleText.setText("设置");
        mIconImage.setImageResource(R.drawable.icon_usercenter_setting);
        mValueText.setVisibility(View.INVISIBLE);
        // The background goes on mLayout rather than on this view, and it replaces the background
        // mLayout had before.
        mLayout.setBackgroundResource(R.drawable.bg_usercenter_first_item_selector);
    }
}

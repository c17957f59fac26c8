/*
 * Adapts the shared title bar for the user-center page: the title comes from a string resource,
 * and both side controls are removed.
 */
package com.ixrovel.ddtc.usercenter.homepage;

import android.content.Context;
import android.util.AttributeSet;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseTitleLayout;

public class UserCenterTitleLayout extends BaseTitleLayout {
    public UserCenterTitleLayout(Context context) {
        super(context);
    }

    public UserCenterTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserCenterTitleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initTitleText() {
        String title = getResources().getString(R.string.text_title_usercenter);
        mTitleText.setText(title);
    }

    @Override
    protected void initRightImage() {
        // GONE takes the right text out of the layout, so it neither shows nor keeps its space.
        mRightText.setVisibility(GONE);
    }

    @Override
    protected void initLeftImage() {
        // The left image is removed the same way, which leaves only the title.
        mLeftImage.setVisibility(GONE);
    }
}

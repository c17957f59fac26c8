/*
 * A title bar for the lock list screen that fills the base layout's hooks. It sets a fixed title
 * and keeps the base left image.
 */
package com.ixrovel.ddtc.search.locks;

import android.content.Context;
import android.util.AttributeSet;

import com.ixrovel.ddtc.base.BaseTitleLayout;

public class NormalLocksTitleLayout extends BaseTitleLayout {
    public NormalLocksTitleLayout(Context context) {
        super(context);
    }

    public NormalLocksTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalLocksTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initTitleText() {
        mTitleText.setText("停车位列表");
    }

    @Override
    protected void initLeftImage() {
        super.initLeftImage();
    }

    @Override
    protected void initRightImage() {
        // The right-hand hook puts a text label into mRightText rather than setting an image.
        mRightText.setText("小区地图");
    }
}

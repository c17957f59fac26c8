package com.ixrovel.ddtc.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The title bar of base.view with hooks for subclasses: each sets its title text, left image and
 * right text in initTitleText, initLeftImage and initRightImage, and callers listen through
 * setListener.
 */
public class BaseTitleLayout extends com.ixrovel.ddtc.base.view.BaseTitleLayout {

    /** The right element, the bar's right button. */
    protected TextView mRightText;

    public BaseTitleLayout(Context context) {
        super(context);
    }

    public BaseTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTitleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mRightText = mRightBtn;
        initTitleText();
        initLeftImage();
        initRightImage();
    }

    protected void initTitleText() {
    }

    protected void initLeftImage() {
    }

    protected void initRightImage() {
    }

    public void setListener(TitleLayoutListener listener) {
        mListener = listener;
    }

    public interface TitleLayoutListener extends BaseTitleListener {
    }
}

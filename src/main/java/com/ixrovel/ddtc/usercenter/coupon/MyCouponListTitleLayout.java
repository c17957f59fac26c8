/*
 * Title bar for the coupon list: sets the base layout's title text and turns its right text view
 * into a question-mark icon. MyCouponListActivity attaches the listener that opens the rules page
 * from it.
 */
package com.ixrovel.ddtc.usercenter.coupon;

import android.content.Context;
import android.util.AttributeSet;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseTitleLayout;

public class MyCouponListTitleLayout extends BaseTitleLayout {

    public MyCouponListTitleLayout(Context context) {
        super(context);
    }

    public MyCouponListTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCouponListTitleLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initTitleText(){
        String titleStr = "我的停车券";
        mTitleText.setText(titleStr);
    }
    
    @Override
    protected void initRightImage(){
        // The text is cleared so only the background icon shows.
        mRightText.setText("");
        mRightText.setBackgroundResource(R.drawable.coupon_question);
    }
    
}

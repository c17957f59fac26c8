package com.ixrovel.ddtc.search.monthlylocks;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Title bar of the monthly spaces list; opened from another screen it shows a back arrow in place
 * of the other-area button.
 */
public class MonthlyLocksTitleLayout extends SelectOtherLocksTitleLayout {

    public MonthlyLocksTitleLayout(Context context) {
        super(context);
    }

    public MonthlyLocksTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MonthlyLocksTitleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void showLeftBackBtn() {
        mLeftBtn.setVisibility(View.GONE);
        mLeftImage.setVisibility(View.VISIBLE);
    }
}

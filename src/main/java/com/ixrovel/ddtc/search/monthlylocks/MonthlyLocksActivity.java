/*
 * Same lock list, but the back key and the title's left button just finish this screen instead of
 * reopening the home map.
 */
package com.ixrovel.ddtc.search.monthlylocks;

public class MonthlyLocksActivity extends DirectMonthlyLocksActivity {

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void initTitleLayout() {
        mTitleLayout.setListener(new SelectOtherLocksTitleLayout.TitleLayoutListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
                gotoAreaMap();
            }
        });
        // Shows the back button, which the parent's title setup does not show.
        mTitleLayout.showLeftBackBtn();
    }
}

/*
 * Connects HistoryListActivity's two entry layouts and its toolbar to the views with matching ids,
 * casting each to its field type. A missing id is reported with the field name. unbind sets all
 * three fields back to null so the activity no longer holds the views.
 */
package com.ixrovel.ddtc.usercenter.historyorder;

import android.view.View;

public class HistoryListActivity$$ViewBinder<T extends com.ixrovel.ddtc.usercenter.historyorder.HistoryListActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, com.ixrovel.ddtc.R.id.layout_parking, "field 'mParkingLayout'");
        target.mParkingLayout = finder.castView(view, com.ixrovel.ddtc.R.id.layout_parking, "field 'mParkingLayout'");
        view = finder.findRequiredView(source, com.ixrovel.ddtc.R.id.layout_union, "field 'mUnionLayout'");
        target.mUnionLayout = finder.castView(view, com.ixrovel.ddtc.R.id.layout_union, "field 'mUnionLayout'");
        view = finder.findRequiredView(source, com.ixrovel.ddtc.R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, com.ixrovel.ddtc.R.id.toolbar, "field 'mToolbar'");
    }

    @Override public void unbind(T target) {
        target.mParkingLayout = null;
        target.mUnionLayout = null;
        target.mToolbar = null;
    }
}

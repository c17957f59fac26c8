/*
 * Connects the layout_title view to the activity's mTitleLayout field when the activity is bound,
 * and drops that reference again on unbind.
 */
package com.ixrovel.ddtc.search.monthlyplateno;

import android.view.View;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

public class DirectMonthlyDetailActivity$$ViewBinder<T extends DirectMonthlyDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null if the layout has no layout_title view.
    view = finder.findRequiredView(source, R.id.layout_title, "field 'mTitleLayout'");
    target.mTitleLayout = finder.castView(view, R.id.layout_title, "field 'mTitleLayout'");
  }

  @Override public void unbind(T target) {
    target.mTitleLayout = null;
  }
}

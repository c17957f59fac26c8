/*
 * Binds the activity's title bar view to its mTitleLayout field by resource id, failing when that
 * view is missing, and clears the field again on unbind.
 */
package com.ixrovel.ddtc.search.monthlylocks;

import android.view.View;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

public class SelectOtherLocksActivity$$ViewBinder<T extends com.ixrovel.ddtc.search.monthlylocks.SelectOtherLocksActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_title, "field 'mTitleLayout'");
    target.mTitleLayout = finder.castView(view, R.id.layout_title, "field 'mTitleLayout'");
  }

  @Override public void unbind(T target) {
    target.mTitleLayout = null;
  }
}

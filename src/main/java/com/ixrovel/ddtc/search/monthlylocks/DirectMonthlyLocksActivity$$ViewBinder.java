/*
 * Butter Knife binder that puts the activity's title layout view into mTitleLayout on bind and
 * clears the field on unbind.
 */
package com.ixrovel.ddtc.search.monthlylocks;

import android.view.View;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

public class DirectMonthlyLocksActivity$$ViewBinder<T extends DirectMonthlyLocksActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fails if the layout lacks this id; the text names the field in that error.
    view = finder.findRequiredView(source, R.id.layout_title, "field 'mTitleLayout'");
    target.mTitleLayout = finder.castView(view, R.id.layout_title, "field 'mTitleLayout'");
  }

  @Override public void unbind(T target) {
    target.mTitleLayout = null;
  }
}

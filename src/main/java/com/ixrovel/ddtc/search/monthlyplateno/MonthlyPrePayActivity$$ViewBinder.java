/*
 * Fills MonthlyPrePayActivity's toolbar field from the layout through ButterKnife's Finder,
 * failing if the toolbar id is absent. unbind clears the field again so the activity stops
 * referencing the view.
 */
package com.ixrovel.ddtc.search.monthlyplateno;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

public class MonthlyPrePayActivity$$ViewBinder<T extends com.ixrovel.ddtc.search.monthlyplateno.MonthlyPrePayActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolBar'");
    target.mToolBar = finder.castView(view, R.id.toolbar, "field 'mToolBar'");
  }

  @Override
  public void unbind(T target) {
    target.mToolBar = null;
  }
}

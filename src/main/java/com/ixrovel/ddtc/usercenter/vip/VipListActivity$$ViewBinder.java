/*
 * Binds the activity's toolbar view to mToolbar; the view is required, so bind fails through the
 * finder if the layout lacks it, and unbind nulls the field to drop the reference.
 */
package com.ixrovel.ddtc.usercenter.vip;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

public class VipListActivity$$ViewBinder<T extends com.ixrovel.ddtc.usercenter.vip.VipListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  @Override
  public void unbind(T target) {
    target.mToolbar = null;
  }
}

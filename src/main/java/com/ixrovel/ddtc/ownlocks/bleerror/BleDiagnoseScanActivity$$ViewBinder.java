/*
 * Ties the scan activity's toolbar field to the view with the toolbar id. It fails if that view is
 * absent or is not a Toolbar, and clears the field on unbind.
 */
package com.ixrovel.ddtc.ownlocks.bleerror;

import android.view.View;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

public class BleDiagnoseScanActivity$$ViewBinder<T extends BleDiagnoseScanActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
  }
}

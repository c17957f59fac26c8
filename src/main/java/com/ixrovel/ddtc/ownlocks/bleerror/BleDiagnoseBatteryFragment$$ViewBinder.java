/*
 * Ties the battery retry fragment's button field to its view. bind finds the view by id and casts
 * it, failing if it is absent or the wrong type; unbind clears the field.
 */
package com.ixrovel.ddtc.ownlocks.bleerror;

import android.view.View;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

public class BleDiagnoseBatteryFragment$$ViewBinder<T extends BleDiagnoseBatteryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.button_retry, "field 'mRetryBtn'");
    target.mRetryBtn = finder.castView(view, R.id.button_retry, "field 'mRetryBtn'");
  }

  @Override public void unbind(T target) {
    target.mRetryBtn = null;
  }
}

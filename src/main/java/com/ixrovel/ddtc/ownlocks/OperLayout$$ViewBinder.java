/*
 * Binds the drop and rise buttons of an OperLayout by ID, failing with the field description if
 * either is missing. unbind clears both fields.
 */
package com.ixrovel.ddtc.ownlocks;

import android.view.View;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

public class OperLayout$$ViewBinder<T extends OperLayout> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.button_drop, "field 'mDropBtn'");
    target.mDropBtn = finder.castView(view, R.id.button_drop, "field 'mDropBtn'");
    view = finder.findRequiredView(source, R.id.button_rise, "field 'mRiseBtn'");
    target.mRiseBtn = finder.castView(view, R.id.button_rise, "field 'mRiseBtn'");
  }

  /**
   * Nulls the same two fields that bind sets.
   */
  @Override public void unbind(T target) {
    target.mDropBtn = null;
    target.mRiseBtn = null;
  }
}

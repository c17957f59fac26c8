/*
 * Connects the four layout fields of OperFragment to views inside a source by resource id. bind
 * looks up each id as a required view, casts it to the field's type and assigns it. unbind sets
 * the same four fields back to null. The quoted field names are the descriptions that
 * ButterKnife's finder puts in its error messages.
 */
package com.ixrovel.ddtc.ownlocks;

import android.view.View;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

public class OperFragment$$ViewBinder<T extends com.ixrovel.ddtc.ownlocks.OperFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_lockstate, "field 'mLockStateLayout'");
    target.mLockStateLayout = finder.castView(view, R.id.layout_lockstate, "field 'mLockStateLayout'");
    view = finder.findRequiredView(source, R.id.layout_oper, "field 'mOperLayout'");
    target.mOperLayout = finder.castView(view, R.id.layout_oper, "field 'mOperLayout'");
    view = finder.findRequiredView(source, R.id.layout_oper_hasrent, "field 'mOperHasRentLayout'");
    target.mOperHasRentLayout = finder.castView(view, R.id.layout_oper_hasrent, "field 'mOperHasRentLayout'");
    view = finder.findRequiredView(source, R.id.layout_oper_notrent, "field 'mOperNotRentLayout'");
    target.mOperNotRentLayout = finder.castView(view, R.id.layout_oper_notrent, "field 'mOperNotRentLayout'");
  }

  /**
   * Clears exactly the fields that bind sets, so the target keeps none of the four bound views
   * after this call.
   */
  @Override public void unbind(T target) {
    target.mLockStateLayout = null;
    target.mOperLayout = null;
    target.mOperHasRentLayout = null;
    target.mOperNotRentLayout = null;
  }
}

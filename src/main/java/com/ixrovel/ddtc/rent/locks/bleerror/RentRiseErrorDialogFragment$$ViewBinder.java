/*
 * Looks up the two views that RentRiseErrorDialogFragment holds in an inflated root and assigns
 * them to its fields. bind must run before those fields are read, and unbind sets both back to
 * null.
 */
package com.ixrovel.ddtc.rent.locks.bleerror;

import android.view.View;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

public class RentRiseErrorDialogFragment$$ViewBinder<T extends RentRiseErrorDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name only labels the error ButterKnife raises when this id is missing from
    // the layout or the view cannot be cast.
    view = finder.findRequiredView(source, R.id.button_got, "field 'mGotBtn'");
    target.mGotBtn = finder.castView(view, R.id.button_got, "field 'mGotBtn'");
    view = finder.findRequiredView(source, R.id.text_desc, "field 'mDescText'");
    target.mDescText = finder.castView(view, R.id.text_desc, "field 'mDescText'");
  }

  @Override public void unbind(T target) {
    target.mGotBtn = null;
    target.mDescText = null;
  }
}

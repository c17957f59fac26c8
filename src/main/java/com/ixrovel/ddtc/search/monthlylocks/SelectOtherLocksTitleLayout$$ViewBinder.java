/*
 * Binds the title bar's left button, title text, right button and left image to their fields by
 * resource id, failing fast when any of these views is missing from the inflated layout.
 */
package com.ixrovel.ddtc.search.monthlylocks;

import android.view.View;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

public class SelectOtherLocksTitleLayout$$ViewBinder<T extends com.ixrovel.ddtc.search.monthlylocks.SelectOtherLocksTitleLayout> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.button_left, "field 'mLeftBtn'");
    target.mLeftBtn = finder.castView(view, R.id.button_left, "field 'mLeftBtn'");
    view = finder.findRequiredView(source, R.id.textview_title, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, R.id.textview_title, "field 'mTitleText'");
    view = finder.findRequiredView(source, R.id.button_right, "field 'mRightBtn'");
    target.mRightBtn = finder.castView(view, R.id.button_right, "field 'mRightBtn'");
    view = finder.findRequiredView(source, R.id.image_left, "field 'mLeftImage'");
    target.mLeftImage = finder.castView(view, R.id.image_left, "field 'mLeftImage'");
  }

  /**
   * Nulls all four view fields; calling setTitle or setLeft afterwards would throw a
   * NullPointerException.
   */
  @Override public void unbind(T target) {
    target.mLeftBtn = null;
    target.mTitleText = null;
    target.mRightBtn = null;
    target.mLeftImage = null;
  }
}

/*
 * Connects LockInfoFragment's five @Bind fields to views looked up by id in the given source, and
 * clears them again on unbind. Each lookup is required and carries a description naming its target
 * field, which the finder uses when reporting a view it cannot find. castView then converts the
 * view to the field's declared type.
 */
package com.ixrovel.ddtc.usercenter.locks;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

public class LockInfoFragment$$ViewBinder<T extends LockInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_areacode, "field 'mAreaCodeText'");
    target.mAreaCodeText = finder.castView(view, R.id.tv_areacode, "field 'mAreaCodeText'");
    view = finder.findRequiredView(source, R.id.iv_parking_type, "field 'mParkingTypeImage'");
    target.mParkingTypeImage = finder.castView(view, R.id.iv_parking_type, "field 'mParkingTypeImage'");
    view = finder.findRequiredView(source, R.id.text_lock_name, "field 'mLockNameText'");
    target.mLockNameText = finder.castView(view, R.id.text_lock_name, "field 'mLockNameText'");
    view = finder.findRequiredView(source, R.id.textview_hard_version, "field 'mHardVerText'");
    target.mHardVerText = finder.castView(view, R.id.textview_hard_version, "field 'mHardVerText'");
    view = finder.findRequiredView(source, R.id.button_check, "field 'mCheckBtn'");
    target.mCheckBtn = finder.castView(view, R.id.button_check, "field 'mCheckBtn'");
  }

  /**
   * Nulls every bound field, so the fragment drops its references to the views.
   */
  @Override public void unbind(T target) {
    target.mAreaCodeText = null;
    target.mParkingTypeImage = null;
    target.mLockNameText = null;
    target.mHardVerText = null;
    target.mCheckBtn = null;
  }
}

/*
 * Connects the seven view fields of a LockStateLayout to the views with matching IDs inside a
 * source, and clears them again. bind looks up each view with findRequiredView, which fails with
 * the quoted field description if the ID is absent, and then casts it to the field's type. unbind
 * nulls the same fields so the target no longer holds the views.
 */
package com.ixrovel.ddtc.ownlocks;

import android.view.View;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

public class LockStateLayout$$ViewBinder<T extends LockStateLayout> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup and cast pair writes one field, and the view local is reused by every pair. A
   * failed lookup throws and ends the method, so fields after it stay unassigned.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_areaname, "field 'mAreaNameText'");
    target.mAreaNameText = finder.castView(view, R.id.textview_areaname, "field 'mAreaNameText'");
    view = finder.findRequiredView(source, R.id.imageview_switch, "field 'mSwitchImage'");
    target.mSwitchImage = finder.castView(view, R.id.imageview_switch, "field 'mSwitchImage'");
    view = finder.findRequiredView(source, R.id.button_settings_op, "field 'mSettingsImage'");
    target.mSettingsImage = finder.castView(view, R.id.button_settings_op, "field 'mSettingsImage'");
    view = finder.findRequiredView(source, R.id.image_refresh, "field 'mRefreshBtn'");
    target.mRefreshBtn = finder.castView(view, R.id.image_refresh, "field 'mRefreshBtn'");
    view = finder.findRequiredView(source, R.id.layout_hasrentinfo, "field 'mHasRentInfoLayout'");
    target.mHasRentInfoLayout = finder.castView(view, R.id.layout_hasrentinfo, "field 'mHasRentInfoLayout'");
    view = finder.findRequiredView(source, R.id.layout_lock_stateinfo, "field 'mRentLockInfoLayout'");
    target.mRentLockInfoLayout = finder.castView(view, R.id.layout_lock_stateinfo, "field 'mRentLockInfoLayout'");
    view = finder.findRequiredView(source, R.id.imageview_lock_state, "field 'mLockStateImage'");
    target.mLockStateImage = finder.castView(view, R.id.imageview_lock_state, "field 'mLockStateImage'");
  }

  /**
   * Clears exactly the fields bind assigns, so any field added to bind has to be added here as
   * well.
   */
  @Override public void unbind(T target) {
    target.mAreaNameText = null;
    target.mSwitchImage = null;
    target.mSettingsImage = null;
    target.mRefreshBtn = null;
    target.mHasRentInfoLayout = null;
    target.mRentLockInfoLayout = null;
    target.mLockStateImage = null;
  }
}

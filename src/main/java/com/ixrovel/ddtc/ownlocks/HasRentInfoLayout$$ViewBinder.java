/*
 * Binds the six view fields of HasRentInfoLayout. Each id is looked up as a required view and cast
 * to the field's type, with the quoted field name used in the error message if the view is missing
 * or of the wrong type. unbind sets the same six fields back to null.
 */
package com.ixrovel.ddtc.ownlocks;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

public class HasRentInfoLayout$$ViewBinder<T extends HasRentInfoLayout> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines looks up one id and then casts it. The target class must keep these
    // fields non-private, since they are assigned from this class.
    view = (View) finder.findRequiredView(source, R.id.layout_lock_overtime, "field 'mOverTimeLayout'");
    target.mOverTimeLayout = (RelativeLayout) finder.castView(view, R.id.layout_lock_overtime, "field 'mOverTimeLayout'");
    view = (View) finder.findRequiredView(source, R.id.text_overtime_state, "field 'mOverIntroText'");
    target.mOverIntroText = (TextView) finder.castView(view, R.id.text_overtime_state, "field 'mOverIntroText'");
    view = (View) finder.findRequiredView(source, R.id.text_rent_time, "field 'mRentTimeText'");
    target.mRentTimeText = (TextView) finder.castView(view, R.id.text_rent_time, "field 'mRentTimeText'");
    view = (View) finder.findRequiredView(source, R.id.img_refresh_button, "field 'mRefreshImage'");
    target.mRefreshImage = (ImageView) finder.castView(view, R.id.img_refresh_button, "field 'mRefreshImage'");
    view = (View) finder.findRequiredView(source, R.id.text_rent_phone, "field 'mPhoneText'");
    target.mPhoneText = (TextView) finder.castView(view, R.id.text_rent_phone, "field 'mPhoneText'");
    view = (View) finder.findRequiredView(source, R.id.btn_call_phone, "field 'mCallText'");
    target.mCallText = (ImageView) finder.castView(view, R.id.btn_call_phone, "field 'mCallText'");
  }

  /**
   * Releases the view references so the target no longer holds them.
   */
  @Override public void unbind(T target) {
    target.mOverTimeLayout = null;
    target.mOverIntroText = null;
    target.mRentTimeText = null;
    target.mRefreshImage = null;
    target.mPhoneText = null;
    target.mCallText = null;
  }
}

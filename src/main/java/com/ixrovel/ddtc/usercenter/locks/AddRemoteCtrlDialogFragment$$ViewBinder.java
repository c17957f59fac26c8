/*
 * Copies the six widgets of the remote-pairing dialog layout into the matching fields of an
 * AddRemoteCtrlDialogFragment when the fragment binds its view, and clears the same fields on
 * unbind.
 */
package com.ixrovel.ddtc.usercenter.locks;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

public class AddRemoteCtrlDialogFragment$$ViewBinder<T extends com.ixrovel.ddtc.usercenter.locks.AddRemoteCtrlDialogFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each widget is found with findRequiredView and then cast to the field's type; the quoted field
   * name only labels the failure message if an id is absent from the inflated layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_close, "field 'mCloseImage'");
    target.mCloseImage = finder.castView(view, R.id.image_close, "field 'mCloseImage'");
    view = finder.findRequiredView(source, R.id.image_remote_state, "field 'mStateImage'");
    target.mStateImage = finder.castView(view, R.id.image_remote_state, "field 'mStateImage'");
    view = finder.findRequiredView(source, R.id.button_remote, "field 'mRemoteBtn'");
    target.mRemoteBtn = finder.castView(view, R.id.button_remote, "field 'mRemoteBtn'");
    view = finder.findRequiredView(source, R.id.layout_remote_ok, "field 'mRemoteFinishLayout'");
    target.mRemoteFinishLayout = finder.castView(view, R.id.layout_remote_ok, "field 'mRemoteFinishLayout'");
    view = finder.findRequiredView(source, R.id.button_continue, "field 'mContinueBtn'");
    target.mContinueBtn = finder.castView(view, R.id.button_continue, "field 'mContinueBtn'");
    view = finder.findRequiredView(source, R.id.button_finish, "field 'mFinishBtn'");
    target.mFinishBtn = finder.castView(view, R.id.button_finish, "field 'mFinishBtn'");
  }

  /**
   * Sets every bound field to null so the fragment no longer holds references to the views of a
   * layout it has discarded.
   */
  @Override public void unbind(T target) {
    target.mCloseImage = null;
    target.mStateImage = null;
    target.mRemoteBtn = null;
    target.mRemoteFinishLayout = null;
    target.mContinueBtn = null;
    target.mFinishBtn = null;
  }
}

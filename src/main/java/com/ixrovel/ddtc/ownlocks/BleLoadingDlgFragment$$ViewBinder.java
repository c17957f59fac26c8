/*
 * Binds the loading dialog's three views from its inflated layout into the fragment's
 * package-visible fields, and clears them again. bind looks up each id as a required view and
 * casts it to the field's type. unbind sets every field back to null so the fragment stops holding
 * the views.
 */
package com.ixrovel.ddtc.ownlocks;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

/**
 * Opens the rent-application form for the lock in use. It prefills the area name, area code and
 * storey, and gets the area name from SearchCommunityActivity. On confirm it sends a
 * ShareLockRequest; the response listener either locks the form and shows the result text or
 * passes the response to errProc. When started with a QueryShareLockStateResponse under
 * KEY_SHARE_STATE, onResume fills the form from it and may replace the confirm button with a
 * result message. Storey numbers map to spinner positions through mStorey.
 */
public class BleLoadingDlgFragment$$ViewBinder<T extends BleLoadingDlgFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup passes the field description used in the error message when the id is absent or
    // the cast fails.
    view = finder.findRequiredView(source, R.id.textview_count, "field 'mCountText'");
    target.mCountText = finder.castView(view, R.id.textview_count, "field 'mCountText'");
    view = finder.findRequiredView(source, R.id.textview_desc, "field 'mDescText'");
    target.mDescText = finder.castView(view, R.id.textview_desc, "field 'mDescText'");
    view = finder.findRequiredView(source, R.id.progessBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progessBar, "field 'mProgressBar'");
  }

  @Override
  public void unbind(T target) {
    target.mCountText = null;
    target.mDescText = null;
    target.mProgressBar = null;
  }
}

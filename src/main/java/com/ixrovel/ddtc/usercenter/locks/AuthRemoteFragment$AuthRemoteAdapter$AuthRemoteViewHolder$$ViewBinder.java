/*
 * Assigns the remote-name text view of a list row to its view holder by resource id, and sets the
 * field back to null on unbind.
 */
package com.ixrovel.ddtc.usercenter.locks;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

public class AuthRemoteFragment$AuthRemoteAdapter$AuthRemoteViewHolder$$ViewBinder<T extends AuthRemoteFragment.AuthRemoteAdapter.AuthRemoteViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The text view must exist in the row layout; findRequiredView fails when it is absent.
    view = (View) finder.findRequiredView(source, R.id.textview_remote, "field 'mRemoteText'");
    target.mRemoteText = (TextView) finder.castView(view, R.id.textview_remote, "field 'mRemoteText'");
  }

  @Override
  public void unbind(T target) {
    target.mRemoteText = null;
  }
}

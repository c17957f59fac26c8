/*
 * Looks up the recycler view and the remote button in an AuthRemoteFragment's inflated view by
 * resource id and assigns them to its fields; unbind clears both fields.
 */
package com.ixrovel.ddtc.usercenter.locks;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

public class AuthRemoteFragment$$ViewBinder<T extends AuthRemoteFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent from the layout.
    view = (View) finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.button_remote, "field 'mRemoteBtn'");
    target.mRemoteBtn = (Button) finder.castView(view, R.id.button_remote, "field 'mRemoteBtn'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the fragment's references to the old view hierarchy.
    target.mRecyclerView = null;
    target.mRemoteBtn = null;
  }
}

/*
 * Binds the text row holder: it finds the required view R.id.textview_content in source and stores
 * it, cast, in mContentText, and unbind sets that field back to null.
 */
package com.ixrovel.ddtc.circle.notification;

import android.view.View;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

public class ContentRecyclerAdapter$TextViewHolder$$ViewBinder<T extends ContentRecyclerAdapter.TextViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the id is missing from the inflated layout, the lookup fails and names the field in the
    // message.
    view = finder.findRequiredView(source, R.id.textview_content, "field 'mContentText'");
    target.mContentText = finder.castView(view, R.id.textview_content, "field 'mContentText'");
  }

  @Override public void unbind(T target) {
    target.mContentText = null;
  }
}

/*
 * Binds the image row holder: it finds the required view R.id.image_content in source, casts it
 * and stores it in the holder's mContentImage, and unbind clears that field again.
 */
package com.ixrovel.ddtc.circle.notification;

import android.view.View;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

public class ContentRecyclerAdapter$ImageViewHolder$$ViewBinder<T extends ContentRecyclerAdapter.ImageViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // With ButterKnife, findRequiredView fails when the id is absent, and the quoted field name is
    // used in that error.
    view = finder.findRequiredView(source, R.id.image_content, "field 'mContentImage'");
    target.mContentImage = finder.castView(view, R.id.image_content, "field 'mContentImage'");
  }

  @Override public void unbind(T target) {
    target.mContentImage = null;
  }
}

/*
 * Binds the photo holder's image view: bind looks up R.id.image_photo in the source and casts it
 * into mPhotoImage, and unbind clears that field again.
 */
package com.ixrovel.ddtc.circle.topic;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.ixrovel.ddtc.R;

public class CreatePhotoRecyclerAdapter$CreatePhotoViewHolder$$ViewBinder<T extends CreatePhotoRecyclerAdapter.CreatePhotoViewHolder> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_photo, "field 'mPhotoImage'");
    // If the id is missing from the layout, the lookup fails and names mPhotoImage in its message.
    target.mPhotoImage = finder.castView(view, R.id.image_photo, "field 'mPhotoImage'");
  }

  @Override public void unbind(T target) {
    target.mPhotoImage = null;
  }
}

/*
 * ButterKnife ViewBinder for the image-in-topic holder: bind looks up the required
 * R.id.image_topic view in source and casts it into mCommentImage, and unbind clears that field.
 */
package com.ixrovel.ddtc.circle.homepage;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

public class ImageInTopicRecyclerAdapter$ImageInTopicViewHolder$$ViewBinder<T extends ImageInTopicRecyclerAdapter.ImageInTopicViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.image_topic, "field 'mCommentImage'");
        target.mCommentImage = finder.castView(view, R.id.image_topic, "field 'mCommentImage'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the reference lets the view be released once the holder is unbound.
        target.mCommentImage = null;
    }
}

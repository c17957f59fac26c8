/*
 * Binds the comment image and comment text views of one comment row into CommentInTopicViewHolder.
 * Each view is a required lookup followed by a cast to the field's type, and unbind clears both
 * fields.
 */
package com.ixrovel.ddtc.circle.homepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

// CHECKSTYLE:OFF
public class CommentInTopicRecyclerAdapter$CommentInTopicViewHolder$$ViewBinder<T extends CommentInTopicRecyclerAdapter.CommentInTopicViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A required lookup: if the layout has no view with this id, binding fails at once and
        // names the field.
        view = (View) finder.findRequiredView(source, R.id.image_comment,
                "field 'mCommentImage'");
        target.mCommentImage = (ImageView) finder.castView(view, R.id.image_comment,
                "field 'mCommentImage'");
        view = (View) finder.findRequiredView(source, R.id.textview_comment,
                "field 'mCommentText'");
        target.mCommentText = (TextView) finder.castView(view, R.id.textview_comment,
                "field 'mCommentText'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields releases the holder's references to the row's views.
        target.mCommentImage = null;
        target.mCommentText = null;
    }
}
  // CHECKSTYLE:ON

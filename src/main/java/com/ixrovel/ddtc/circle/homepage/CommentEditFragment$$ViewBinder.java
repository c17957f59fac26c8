/*
 * Binds the three views of the comment-edit layout into CommentEditFragment's fields. Each view is
 * looked up as required and cast to the field's type, and unbind sets the fields back to null.
 */
package com.ixrovel.ddtc.circle.homepage;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

// CHECKSTYLE:OFF
public class CommentEditFragment$$ViewBinder<T extends CommentEditFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView and castView take the field description as text so a failure can name
        // the field; a missing view or a wrong widget type fails at bind time.
        view = (View) finder.findRequiredView(source, R.id.edit_comment, "field 'mCommentEdit'");
        target.mCommentEdit = (EditText) finder.castView(view, R.id.edit_comment, "field 'mCommentEdit'");
        view = (View) finder.findRequiredView(source, R.id.button_like, "field 'mLikeImage'");
        target.mLikeImage = (ImageButton) finder.castView(view, R.id.button_like, "field 'mLikeImage'");
        view = (View) finder.findRequiredView(source, R.id.button_confirm, "field 'mConfirmBtn'");
        target.mConfirmBtn = (TextView) finder.castView(view, R.id.button_confirm, "field 'mConfirmBtn'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the fragment's references to the inflated views.
        target.mCommentEdit = null;
        target.mLikeImage = null;
        target.mConfirmBtn = null;
    }
}
  // CHECKSTYLE:ON

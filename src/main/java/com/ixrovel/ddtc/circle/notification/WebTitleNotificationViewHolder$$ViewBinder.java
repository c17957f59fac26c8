/*
 * Wires the five header views of a WebTitleNotificationViewHolder to its fields, and clears them
 * again, in ButterKnife's ViewBinder form. bind finds each view by id under source, casts it to
 * the field's type and assigns it. unbind sets the same five fields to null.
 */
package com.ixrovel.ddtc.circle.notification;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

public class WebTitleNotificationViewHolder$$ViewBinder<T extends WebTitleNotificationViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks this id, naming the field in the message.
    // castView then returns the view typed as TextView.
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTimeText'");
    target.mTimeText = finder.castView(view, R.id.tv_time, "field 'mTimeText'");
    view = finder.findRequiredView(source, R.id.tv_company, "field 'mCompanyText'");
    target.mCompanyText = finder.castView(view, R.id.tv_company, "field 'mCompanyText'");
    view = finder.findRequiredView(source, R.id.tv_read, "field 'mReadText'");
    target.mReadText = finder.castView(view, R.id.tv_read, "field 'mReadText'");
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'mCommentText'");
    target.mCommentText = finder.castView(view, R.id.tv_comment, "field 'mCommentText'");
    view = finder.findRequiredView(source, R.id.tv_like, "field 'mLikeText'");
    target.mLikeText = finder.castView(view, R.id.tv_like, "field 'mLikeText'");
  }

  /**
   * Must null exactly the fields bind set, so the holder drops every view reference.
   */
  @Override public void unbind(T target) {
    target.mTimeText = null;
    target.mCompanyText = null;
    target.mReadText = null;
    target.mCommentText = null;
    target.mLikeText = null;
  }
}

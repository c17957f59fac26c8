/*
 * Wires the seven views of a TextImageNotificationViewHolder to its fields, and clears them again,
 * in ButterKnife's ViewBinder form. bind looks up each view by resource id under source, casts it
 * to the field's type and stores it. unbind sets the same seven fields back to null.
 */
package com.ixrovel.ddtc.circle.notification;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

public class TextImageNotificationViewHolder$$ViewBinder<T extends TextImageNotificationViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's findRequiredView throws when the id is not found under source, and the quoted
    // field name goes into that error message.
    view = finder.findRequiredView(source, R.id.text_title, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, R.id.text_title, "field 'mTitleText'");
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
    // castView returns the found view as the field's declared type, here RecyclerView, so the
    // layout's view at this id must be of that type.
    view = finder.findRequiredView(source, R.id.layout_recycler, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.layout_recycler, "field 'mRecyclerView'");
  }

  /**
   * Nulls every field that bind assigned, so the holder no longer refers to the item's views. The
   * list of fields here must match bind's.
   */
  @Override public void unbind(T target) {
    target.mTitleText = null;
    target.mTimeText = null;
    target.mCompanyText = null;
    target.mReadText = null;
    target.mCommentText = null;
    target.mLikeText = null;
    target.mRecyclerView = null;
  }
}

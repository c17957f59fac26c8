/*
 * Binds the notification activity's views: it looks up the required views R.id.cl, R.id.toolbar,
 * R.id.layout_comment and R.id.layout_recycler in source and stores each, cast, in the matching
 * field. unbind sets all four fields to null so that the views are no longer referenced.
 */
package com.ixrovel.ddtc.circle.notification;

import android.view.View;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

public class NotificationActivity$$ViewBinder<T extends NotificationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView call fails with the quoted field name if that id is not in the
    // activity's layout.
    view = finder.findRequiredView(source, R.id.cl, "field 'cl'");
    target.cl = finder.castView(view, R.id.cl, "field 'cl'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.layout_comment, "field 'mCommentEditLayout'");
    target.mCommentEditLayout = finder.castView(view, R.id.layout_comment, "field 'mCommentEditLayout'");
    view = finder.findRequiredView(source, R.id.layout_recycler, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.layout_recycler, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.cl = null;
    target.mToolbar = null;
    target.mCommentEditLayout = null;
    target.mRecyclerView = null;
  }
}

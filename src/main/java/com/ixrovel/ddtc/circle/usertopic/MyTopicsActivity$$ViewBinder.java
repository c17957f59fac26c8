/*
 * Copies the four views MyTopicsActivity needs from a layout source into its package-private
 * fields, and clears them again. bind looks up each id with findRequiredView, which fails with an
 * error naming the quoted field if the view is absent, then casts it to the field's declared type.
 */
package com.ixrovel.ddtc.circle.usertopic;

import android.view.View;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

public class MyTopicsActivity$$ViewBinder<T extends com.ixrovel.ddtc.circle.usertopic.MyTopicsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.layout_user_title, "field 'mUserTitleLayout'");
    target.mUserTitleLayout = finder.castView(view, R.id.layout_user_title, "field 'mUserTitleLayout'");
    view = finder.findRequiredView(source, R.id.layout_recycler, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.layout_recycler, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.layout_no_topics, "field 'mNoTopicsLayout'");
    target.mNoTopicsLayout = finder.castView(view, R.id.layout_no_topics, "field 'mNoTopicsLayout'");
  }

  /**
   * Nulls the same four fields so the activity stops holding the views; any later use of them
   * would meet null.
   */
  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.mUserTitleLayout = null;
    target.mRecyclerView = null;
    target.mNoTopicsLayout = null;
  }
}

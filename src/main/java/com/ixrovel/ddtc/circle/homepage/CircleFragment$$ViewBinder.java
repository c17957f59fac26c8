/*
 * Wires the four widget fields of a CircleFragment from its inflated view: bind looks up each view
 * by id and casts it into the matching field, and unbind sets all four back to null so the
 * fragment stops holding them. The quoted field names only label the error a failed lookup or cast
 * reports.
 */
package com.ixrovel.ddtc.circle.homepage;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

/**
 * 此类是使用ButterKnife类库生成的
 */
public class CircleFragment$$ViewBinder<T extends CircleFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws rather than returning null when the id is absent, so a layout
    // lacking any of these ids stops binding here.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");

    view = finder.findRequiredView(source, R.id.fab, "field 'mCreateTopicBtn'");
    target.mCreateTopicBtn = finder.castView(view, R.id.fab, "field 'mCreateTopicBtn'");

    view = finder.findRequiredView(source, R.id.layout_swipe, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.layout_swipe, "field 'mSwipeRefreshLayout'");

    view = finder.findRequiredView(source, R.id.layout_recycler, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.layout_recycler, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mCreateTopicBtn = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
  }
}

/*
 * Binds UnionOrderListActivity's RecyclerView and Toolbar onto its fields by resource id.
 * findRequiredView fails when either view is absent from the source. unbind sets both fields back
 * to null so the binder no longer leaves views on the target.
 */
package com.ixrovel.ddtc.usercenter.historyorder;

import android.view.View;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

public class UnionOrderListActivity$$ViewBinder<T extends com.ixrovel.ddtc.usercenter.historyorder.UnionOrderListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mToolbar = null;
  }
}

/*
 * Binds the records screen's views for ButterKnife. bind finds the toolbar and recycler view by id
 * in source, casts each and stores it on the activity's field; findRequiredView fails when an id
 * is absent. unbind sets both fields back to null, so the activity holds no view references
 * afterwards.
 */
package com.ixrovel.ddtc.usercenter.parkingcard;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

public class CardPaymentRecordsActivity$$ViewBinder<T extends CardPaymentRecordsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mRecyclerView = null;
  }
}

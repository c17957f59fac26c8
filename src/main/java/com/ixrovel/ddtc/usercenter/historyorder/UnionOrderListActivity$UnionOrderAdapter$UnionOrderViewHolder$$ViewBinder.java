/*
 * Fills the four text fields of a union order row holder from the row view passed as source: plate
 * number, status, creation time and money. Every lookup is required, so a row layout missing one
 * of these ids fails during binding rather than leaving a null field. unbind clears all four
 * references.
 */
package com.ixrovel.ddtc.usercenter.historyorder;

import android.view.View;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

public class UnionOrderListActivity$UnionOrderAdapter$UnionOrderViewHolder$$ViewBinder<T extends com.ixrovel.ddtc.usercenter.historyorder.UnionOrderListActivity.UnionOrderAdapter.UnionOrderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The source here is the item view that UnionOrderViewHolder's constructor passes to
    // ButterKnife.bind.
    view = finder.findRequiredView(source, R.id.textview_plateno, "field 'mPlateNoText'");
    target.mPlateNoText = finder.castView(view, R.id.textview_plateno, "field 'mPlateNoText'");
    view = finder.findRequiredView(source, R.id.textview_status, "field 'mStatusText'");
    target.mStatusText = finder.castView(view, R.id.textview_status, "field 'mStatusText'");
    view = finder.findRequiredView(source, R.id.textview_createtime, "field 'mCreateText'");
    target.mCreateText = finder.castView(view, R.id.textview_createtime, "field 'mCreateText'");
    view = finder.findRequiredView(source, R.id.textview_money, "field 'mMoneyText'");
    target.mMoneyText = finder.castView(view, R.id.textview_money, "field 'mMoneyText'");
  }

  @Override public void unbind(T target) {
    target.mPlateNoText = null;
    target.mStatusText = null;
    target.mCreateText = null;
    target.mMoneyText = null;
  }
}

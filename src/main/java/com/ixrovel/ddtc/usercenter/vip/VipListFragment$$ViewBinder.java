/*
 * Binds the recycler view and buy button found in the fragment's inflated view to mRecyclerView
 * and mBuyVipBtn. Both views are required, so a layout missing either makes bind fail through the
 * finder. unbind nulls both fields so the fragment drops its view references.
 */
package com.ixrovel.ddtc.usercenter.vip;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

public class VipListFragment$$ViewBinder<T extends com.ixrovel.ddtc.usercenter.vip.VipListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.button_buy_vip, "field 'mBuyVipBtn'");
    target.mBuyVipBtn = finder.castView(view, R.id.button_buy_vip, "field 'mBuyVipBtn'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.mBuyVipBtn = null;
  }
}

/*
 * Binds the five views of one consumption-record row for ButterKnife. bind finds each required
 * view by id in source, the row's item view, casts it and stores it on the holder's field; unbind
 * sets the same five fields back to null. It runs through ButterKnife.bind(this, itemView) in the
 * holder's constructor.
 */
package com.ixrovel.ddtc.usercenter.parkingcard;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

public class CardPaymentRecordsActivity$RecordsConsumptionRecylerAdapter$RecordsConsumptionViewHolder$$ViewBinder<T extends CardPaymentRecordsActivity.RecordsConsumptionRecylerAdapter.RecordsConsumptionViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only names the field in the error raised when the id is missing from the row
    // layout.
    view = finder.findRequiredView(source, R.id.tv_area_name, "field 'mTvAreaName'");
    target.mTvAreaName = finder.castView(view, R.id.tv_area_name, "field 'mTvAreaName'");
    view = finder.findRequiredView(source, R.id.tv_area_stroy, "field 'mTvAreaStroy'");
    target.mTvAreaStroy = finder.castView(view, R.id.tv_area_stroy, "field 'mTvAreaStroy'");
    view = finder.findRequiredView(source, R.id.tv_consumption_time, "field 'mTvConsumptionTime'");
    target.mTvConsumptionTime = finder.castView(view, R.id.tv_consumption_time, "field 'mTvConsumptionTime'");
    view = finder.findRequiredView(source, R.id.tv_fee, "field 'mTvFee'");
    target.mTvFee = finder.castView(view, R.id.tv_fee, "field 'mTvFee'");
    view = finder.findRequiredView(source, R.id.ll_total, "field 'mLlTotal'");
    target.mLlTotal = finder.castView(view, R.id.ll_total, "field 'mLlTotal'");
  }

  @Override public void unbind(T target) {
    target.mTvAreaName = null;
    target.mTvAreaStroy = null;
    target.mTvConsumptionTime = null;
    target.mTvFee = null;
    target.mLlTotal = null;
  }
}

/*
 * Connects the fragment's annotated view fields to views in an inflated layout and then releases
 * them. bind looks up each required id in source through the finder and casts the view to its
 * field's type, assigning eleven fields. unbind sets the same eleven fields to null so that the
 * fragment no longer holds the views.
 */
package com.ixrovel.ddtc.rent.locks;

import android.view.View;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

public class RentInfoFragment$$ViewBinder<T extends RentInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each castView result goes straight into its field, so
    // the pairs do not depend on each other's order.
    View view;
    view = finder.findRequiredView(source, R.id.text_areaname, "field 'mAreaNameText'");
    target.mAreaNameText = finder.castView(view, R.id.text_areaname, "field 'mAreaNameText'");
    view = finder.findRequiredView(source, R.id.text_detailarea, "field 'mAreaCodeText'");
    target.mAreaCodeText = finder.castView(view, R.id.text_detailarea, "field 'mAreaCodeText'");
    view = finder.findRequiredView(source, R.id.text_time_alreadyuse, "field 'mUseText'");
    target.mUseText = finder.castView(view, R.id.text_time_alreadyuse, "field 'mUseText'");
    view = finder.findRequiredView(source, R.id.text_price_perquarter, "field 'mFeeText'");
    target.mFeeText = finder.castView(view, R.id.text_price_perquarter, "field 'mFeeText'");
    view = finder.findRequiredView(source, R.id.tv_time_rentleft, "field 'mTvTimeRentLeft'");
    target.mTvTimeRentLeft = finder.castView(view, R.id.tv_time_rentleft, "field 'mTvTimeRentLeft'");
    view = finder.findRequiredView(source, R.id.text_time_rentright, "field 'mTextTimeRentRight'");
    target.mTextTimeRentRight = finder.castView(view, R.id.text_time_rentright, "field 'mTextTimeRentRight'");
    view = finder.findRequiredView(source, R.id.text_overtime_price, "field 'mTextOvertimePrice'");
    target.mTextOvertimePrice = finder.castView(view, R.id.text_overtime_price, "field 'mTextOvertimePrice'");
    view = finder.findRequiredView(source, R.id.tv_overtime_instruction, "field 'mTextOverTimeInstruction'");
    target.mTextOverTimeInstruction = finder.castView(view, R.id.tv_overtime_instruction, "field 'mTextOverTimeInstruction'");
    view = finder.findRequiredView(source, R.id.text_overtime_alert, "field 'mOverTimerAlertText'");
    target.mOverTimerAlertText = finder.castView(view, R.id.text_overtime_alert, "field 'mOverTimerAlertText'");
    view = finder.findRequiredView(source, R.id.iv_ad, "field 'mIvAd'");
    target.mIvAd = finder.castView(view, R.id.iv_ad, "field 'mIvAd'");
    // castView takes its target type from the field, here VipRenewLayout, so if the view under
    // this id is of another class, binding fails at this point.
    view = finder.findRequiredView(source, R.id.layout_vip_renew, "field 'mVipRenewLayout'");
    target.mVipRenewLayout = finder.castView(view, R.id.layout_vip_renew, "field 'mVipRenewLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mAreaNameText = null;
    target.mAreaCodeText = null;
    target.mUseText = null;
    target.mFeeText = null;
    target.mTvTimeRentLeft = null;
    target.mTextTimeRentRight = null;
    target.mTextOvertimePrice = null;
    target.mTextOverTimeInstruction = null;
    target.mOverTimerAlertText = null;
    target.mIvAd = null;
    target.mVipRenewLayout = null;
  }
}

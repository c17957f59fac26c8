/*
 * Binds MonthlyPrePayFragment's amount text, detail link and confirm button to the views with ids
 * textview_money, textview_detail and button_confirm in the inflated fragment layout.
 * findRequiredView makes a missing id fail at bind time. unbind sets all three fields back to
 * null.
 */
package com.ixrovel.ddtc.search.monthlyplateno;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

public class MonthlyPrePayFragment$$ViewBinder<T extends com.ixrovel.ddtc.search.monthlyplateno.MonthlyPrePayFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_money, "field 'mMoneyText'");
    target.mMoneyText = finder.castView(view, R.id.textview_money, "field 'mMoneyText'");
    view = finder.findRequiredView(source, R.id.textview_detail, "field 'mDetailText'");
    target.mDetailText = finder.castView(view, R.id.textview_detail, "field 'mDetailText'");
    view = finder.findRequiredView(source, R.id.button_confirm, "field 'mConfirmBtn'");
    target.mConfirmBtn = finder.castView(view, R.id.button_confirm, "field 'mConfirmBtn'");
  }

  @Override
  public void unbind(T target) {
    target.mMoneyText = null;
    target.mDetailText = null;
    target.mConfirmBtn = null;
  }
}

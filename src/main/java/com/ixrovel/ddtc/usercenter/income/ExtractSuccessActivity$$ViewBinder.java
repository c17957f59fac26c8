/*
 * Connects the three view fields of ExtractSuccessActivity to the layout. bind looks up the money
 * text, account text and toolbar by id in source and casts each into the target field, and unbind
 * clears those same fields.
 */
package com.ixrovel.ddtc.usercenter.income;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

public class ExtractSuccessActivity$$ViewBinder<T extends com.ixrovel.ddtc.usercenter.income.ExtractSuccessActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an exception naming the field when an id is absent, so every id
   * here must exist in the inflated layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_money, "field 'mMoneyText'");
    target.mMoneyText = finder.castView(view, R.id.textview_money, "field 'mMoneyText'");
    view = finder.findRequiredView(source, R.id.textview_account, "field 'mAccountText'");
    target.mAccountText = finder.castView(view, R.id.textview_account, "field 'mAccountText'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  @Override public void unbind(T target) {
    target.mMoneyText = null;
    target.mAccountText = null;
    target.mToolbar = null;
  }
}

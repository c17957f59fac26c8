/*
 * Binds ExtractInfoFragment's four input fields and two title texts to views found by id in the
 * fragment's inflated view; unbind clears all six references so the fragment stops holding those
 * views.
 */
package com.ixrovel.ddtc.usercenter.income;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

public class ExtractInfoFragment$$ViewBinder<T extends ExtractInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView call treats a missing id as an error that names the field, and
    // castView then casts the view to the field's declared type, EditText or TextView.
    view = finder.findRequiredView(source, R.id.edit_username, "field 'mUserNameEdit'");
    target.mUserNameEdit = finder.castView(view, R.id.edit_username, "field 'mUserNameEdit'");
    view = finder.findRequiredView(source, R.id.edit_accountid, "field 'mAccountIdEdit'");
    target.mAccountIdEdit = finder.castView(view, R.id.edit_accountid, "field 'mAccountIdEdit'");
    view = finder.findRequiredView(source, R.id.edit_bankname, "field 'mBankNameEdit'");
    target.mBankNameEdit = finder.castView(view, R.id.edit_bankname, "field 'mBankNameEdit'");
    view = finder.findRequiredView(source, R.id.edit_money, "field 'mMoneyEdit'");
    target.mMoneyEdit = finder.castView(view, R.id.edit_money, "field 'mMoneyEdit'");
    view = finder.findRequiredView(source, R.id.textview_withdraw_title, "field 'mWithDrawTitleText'");
    target.mWithDrawTitleText = finder.castView(view, R.id.textview_withdraw_title, "field 'mWithDrawTitleText'");
    view = finder.findRequiredView(source, R.id.textview_total_extract, "field 'mTotalWithDrawText'");
    target.mTotalWithDrawText = finder.castView(view, R.id.textview_total_extract, "field 'mTotalWithDrawText'");
  }

  /**
   * After unbind these fields are null, so the fragment's getters and lock methods work only while
   * it is bound.
   */
  @Override public void unbind(T target) {
    target.mUserNameEdit = null;
    target.mAccountIdEdit = null;
    target.mBankNameEdit = null;
    target.mMoneyEdit = null;
    target.mWithDrawTitleText = null;
    target.mTotalWithDrawText = null;
  }
}

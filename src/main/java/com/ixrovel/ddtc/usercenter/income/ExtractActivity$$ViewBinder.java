/*
 * Binds ExtractActivity's toolbar, notice text and confirm button: bind looks each id up in the
 * given source and casts it to the field's type, and unbind clears the three fields.
 */
package com.ixrovel.ddtc.usercenter.income;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

public class ExtractActivity$$ViewBinder<T extends ExtractActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView treats an absent view as an error, and the quoted field description names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.textview_withdraw, "field 'mWithDrawText'");
    target.mWithDrawText = finder.castView(view, R.id.textview_withdraw, "field 'mWithDrawText'");
    view = finder.findRequiredView(source, R.id.button_confirm, "field 'mConfirmBtn'");
    target.mConfirmBtn = finder.castView(view, R.id.button_confirm, "field 'mConfirmBtn'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mWithDrawText = null;
    target.mConfirmBtn = null;
  }
}

/*
 * Connects MonthlyFeeDescActivity's view fields to its layout. bind looks up layout_title and
 * webview in source through ButterKnife's Finder, which requires each view to exist, casts each
 * view to its field's type and stores it. unbind clears both fields so the activity no longer
 * holds its views.
 */
package com.ixrovel.ddtc.search.monthlyplateno;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

public class MonthlyFeeDescActivity$$ViewBinder<T extends com.ixrovel.ddtc.search.monthlyplateno.MonthlyFeeDescActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_title, "field 'mTitleLayout'");
    target.mTitleLayout = finder.castView(view, R.id.layout_title, "field 'mTitleLayout'");
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webview, "field 'mWebView'");
  }

  @Override
  public void unbind(T target) {
    target.mTitleLayout = null;
    target.mWebView = null;
  }
}

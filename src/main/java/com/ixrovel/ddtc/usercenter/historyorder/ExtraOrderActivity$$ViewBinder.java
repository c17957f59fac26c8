/*
 * Connects ExtraOrderActivity's toolbar and WebView fields to the views with matching ids in the
 * source, and clears both in unbind. findRequiredView reports the named field when an id is
 * missing, and castView converts the view to the field's type.
 */
package com.ixrovel.ddtc.usercenter.historyorder;

import android.view.View;

public class ExtraOrderActivity$$ViewBinder<T extends com.ixrovel.ddtc.usercenter.historyorder.ExtraOrderActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, com.ixrovel.ddtc.R.id.toolbar, "field 'mToolBar'");
        target.mToolBar = finder.castView(view, com.ixrovel.ddtc.R.id.toolbar, "field 'mToolBar'");
        view = finder.findRequiredView(source, com.ixrovel.ddtc.R.id.webview, "field 'mWebView'");
        target.mWebView = finder.castView(view, com.ixrovel.ddtc.R.id.webview, "field 'mWebView'");
    }

    @Override public void unbind(T target) {
        target.mToolBar = null;
        target.mWebView = null;
    }
}

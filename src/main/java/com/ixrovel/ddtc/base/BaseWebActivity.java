package com.ixrovel.ddtc.base;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A screen showing one web page: the subclass names the page and its WebView.
 */
public abstract class BaseWebActivity extends BaseActivity {

    protected abstract String getUrl();

    protected abstract WebView getWebView();

    protected void initWebView() {
        WebView webView = getWebView();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getUrl());
    }
}

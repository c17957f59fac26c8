package com.ixrovel.ddtc.ownlocks.ownparking;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseWebExActivity;

/**
 * A web page under a toolbar with a back arrow. The page's address and title come in the extras
 * "url" and "title"; subclasses may name them instead.
 */
public class SharedWebPagesActivity extends BaseWebExActivity {

    protected WebView mWebView;
    protected Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared_web_pages);
        mWebView = (WebView) findViewById(R.id.webview);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(getTitleText());
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        initWebView();
    }

    protected String getTitleText() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected String getUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    protected WebView getWebView() {
        return mWebView;
    }
}

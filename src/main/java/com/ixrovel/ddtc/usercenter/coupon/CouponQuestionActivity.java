/*
 * Shows the coupon rules page in a WebView with JavaScript on, under a title bar whose back image
 * closes the activity. onCreate wires the views and sets the title. onResume loads the fixed URL
 * from WebConfig and installs a client that shows the base class's loading indicator when a page
 * starts and hides it when the page finishes.
 */
package com.ixrovel.ddtc.usercenter.coupon;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseActivity;
import com.ixrovel.ddtc.util.WebConfig;

@SuppressLint("SetJavaScriptEnabled")
public class CouponQuestionActivity extends BaseActivity {

    WebView mWebView;
    ImageView mBackBtn;
    TextView mTitleText;

    /**
     * Resolved once when the class is initialized, so later changes to WebConfig do not reach this
     * field.
     */
    static final String URL = WebConfig.getCouponIntroUrl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_question);

        mWebView = (WebView) findViewById(R.id.webview_coupon_question);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);

        mBackBtn = (ImageView) findViewById(R.id.titlbar_img_back);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                CouponQuestionActivity.this.finish();
            }
        });
        
        mTitleText = (TextView) findViewById(R.id.titlebar_text_title);
        mTitleText.setText("停车券使用规则");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen reloads the rules page from the
        // start.
        mWebView.loadUrl(URL);
        mWebView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // sendLoadingMsg here and hideLoading in onPageFinished work as a pair, and every
                // page start shows the indicator again.
                CouponQuestionActivity.this.sendLoadingMsg();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                CouponQuestionActivity.this.hideLoading();
            }
        });
        
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}

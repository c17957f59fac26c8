/*
 * Shows a fixed web page in a WebView, with a back button that closes the screen.
 */
package com.ixrovel.ddtc.usercenter.aboutus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ixrovel.ddtc.R;

public class ProtocolActivity extends Activity {

	private ImageView mBack;
	
	private WebView mWebView;

	@Override
	@SuppressLint("JavascriptInterface")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_protocol);
		
		// initView must run before initListeners, which attaches the click handler to the mBack
		// view it finds.
		initView();
		
		initListeners();
		
		
		// The lookup works because setContentView has already inflated the layout.
		mWebView = (WebView) findViewById(R.id.webViewProtocol);
		mWebView.loadUrl("https://public.parking-app.example/ddServer/protocol.html");
	}
	
	private void initListeners() {
		mBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ProtocolActivity.this.finish();				
			}
		});
		
	}

	private void initView() {
		mBack = (ImageView)findViewById(R.id.button_back);
		
	}
	
}

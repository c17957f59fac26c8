package com.ixrovel.ddtc.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.ixrovel.ddtc.R;

/**
 * The progress box shown while a request runs; the user cannot cancel it.
 */
public class NetworkLoadingDialog extends Dialog {

	public NetworkLoadingDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		initViews();
	}

	protected void initViews() {
		setContentView(R.layout.dialog_network_loading);
	}
}

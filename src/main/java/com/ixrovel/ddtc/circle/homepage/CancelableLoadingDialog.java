/*
 * Loading dialog that drops the window title and lets the user cancel it with the back key, then
 * builds its views through the inherited initViews.
 */
package com.ixrovel.ddtc.circle.homepage;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.ixrovel.ddtc.base.NetworkLoadingDialog;

/**
 * 可取消进度框
 */
public class CancelableLoadingDialog extends NetworkLoadingDialog {

	public CancelableLoadingDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setCancelable(true);// 可取消进度条

		initViews();

	}

}

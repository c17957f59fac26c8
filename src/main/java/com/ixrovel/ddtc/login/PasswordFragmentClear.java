/*
 * Holds the login screen's password field with an eye icon that shows or hides the typed text. The
 * activity reads the trimmed value through getPwd and can move focus to the field.
 */
package com.ixrovel.ddtc.login;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.util.PasswordUtil;

public class PasswordFragmentClear extends Fragment {
	private EditText mEditPwd;
	private ImageView mImgShow;
	private boolean show = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View mView = inflater.inflate(R.layout.view_passwd, container);
		mEditPwd = (EditText) mView.findViewById(R.id.edit_passwd);
		mImgShow = (ImageView) mView.findViewById(R.id.img_show);
		mImgShow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each tap flips show and then applies it to the field, so the icon and the
				// visibility change together; show starts false.
				if (show) {
					show = false;
					mImgShow.setImageResource(R.drawable.see_no);
				} else {
					show = true;
					mImgShow.setImageResource(R.drawable.see);
				}
				PasswordUtil.setPasswordState(mEditPwd, show);
			}
		});
		return mView;
	}

	/**
	 *  获取当前输入的密码值
	 *  
	 *@return mEditPwd.getText().toString().trim()
	 */
	public String getPwd() {
		// Because of the trim, spaces at either end are never part of the password.
		return mEditPwd.getText().toString().trim();
	}
	public void setPwd(String text) {
		mEditPwd.setText(text);
	}
	/**
	 * 获取编辑焦点
	 */
	public void requestFocus() {
		mEditPwd.requestFocus();
	}
}

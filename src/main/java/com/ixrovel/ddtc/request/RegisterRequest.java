package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.RegisterResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

/**
 * Registers the user that the model holds (user id, phone number, password digest) with the SMS
 * code the server sent.
 */
public class RegisterRequest extends BaseRequest<RegisterResponse> {

	private UserInfoModel mUserInfoModel;
	private String mCode;

	public RegisterRequest(Context context, UserInfoModel userInfo, String code) {
		super(context);
		mUserInfoModel = userInfo;
		mCode = code;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> pras = super.getParams();
		pras.put("userid", mUserInfoModel.getUserId(mContext));
		pras.put("phonenum", mUserInfoModel.getPhoneNum(mContext));
		pras.put("passwd", mUserInfoModel.getPasswd(mContext));
		pras.put("code", mCode);
		return pras;
	}

	@Override
	protected String getUrl() {
		return WebConfig.REGISTER_URL;
	}
}

/*
 * Builds the verification-code request. The constructor stores a phone number and an effect
 * string, and getParams sends them as "phonenum" and "effect" to WebConfig.VERIFICATIONCODE_URL.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.VerificationCodeResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

public class VerificationCodeRequest extends BaseRequest<VerificationCodeResponse> {

	// 注册
	public static final String EFFECT_REGISTER = "register";

	// 找回密码
	public static final String EFFECT_FORGET_PASSWD = "findbackPasswd";

	// 更换手机号
	public static final String EFFECT_CHANGE_PHONE_NUM = "changePhoneNum";

	// 手机号
	private String mPhoneNum;

	// 作用范围
	private String mEffect;

	/**
	 * The effect is stored as given; nothing here checks it against the three EFFECT_ constants.
	 */
	public VerificationCodeRequest(Context context, String phoneNum, String effect) {
		super(context);

		this.mPhoneNum = phoneNum;
		this.mEffect = effect;
	}

	@Override
	protected String getUrl() {
		return WebConfig.VERIFICATIONCODE_URL;
	}

	/**
	 * Widened to public, unlike the other requests, so code outside the class hierarchy can read
	 * this parameter map.
	 */
	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("phonenum", mPhoneNum);
		params.put("effect", mEffect);
		return params;
	}
}

/*
 * Resets a forgotten password at WebConfig.FINDBACK_URL using the id, the verification code and
 * the new password given to the constructor; no token is sent.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.FindbackPwdResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

public class FindbackPwdRequest extends BaseRequest<FindbackPwdResponse> {
	/** 用户Id */
	private String mUserId;
	/** 验证码 */
	private String mCode;
	/** 密码 */
	private String mNewPasswd;

	/**
	 * 找回密码请求构造函数
	 */
	public FindbackPwdRequest(Context context, String userId, String code,
				String newPsw) {
		super(context);
		this.mUserId = userId;
		this.mCode = code;
		this.mNewPasswd = newPsw;
	}

	/**
	 * 获取网络请求时发送的自定义POST参数
	 */
	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		// The value kept as mUserId is sent under the key phonenum, so whatever the caller passes
		// as userId is what the server receives as phonenum.
		params.put("phonenum", mUserId);
		params.put("newpasswd", mNewPasswd);
		params.put("code", mCode);
		return params;
	}

	@Override
	protected String getUrl() {
		return WebConfig.FINDBACK_URL;
	}

}

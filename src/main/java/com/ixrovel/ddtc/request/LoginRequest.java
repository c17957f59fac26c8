/*
 * Logs in at WebConfig.REQUEST_LOGIN_URL with the user id and password held by the given
 * UserInfoModel, plus the push client id and the device model.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;
import android.os.Build;

import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.LoginResponse;
import com.ixrovel.ddtc.util.WebConfig;
import com.igexin.sdk.PushManager;

import java.util.Map;

public class LoginRequest extends BaseRequest<LoginResponse> {
	/**
	 * Hides the inherited mContext; getParams reads this field, which the constructor sets to the
	 * same context it passes to super.
	 */
	private Context mContext; // 上下文  
	private UserInfoModel mUserInfoModel;
	
	public LoginRequest(Context context,UserInfoModel userInfo) {
		super(context);
		mContext = context;
		mUserInfoModel = userInfo;
	}

	/**
	 * 获取网络请求时发送的自定义POST参数
	 */
	@Override
	public Map<String, String> getParams() {
		Map<String, String> pras = super.getParams();
		pras.put("userid", mUserInfoModel.getUserId(mContext));
		pras.put("passwd", mUserInfoModel.getPasswd(mContext));
		// Read from PushManager when parameters are built, so the client id current at send time
		// is the one used.
		pras.put("pushId", PushManager.getInstance().getClientid(mContext)); 
		pras.put("model", Build.MODEL); 
		return pras;
	}

	@Override
	protected String getUrl() {
		return WebConfig.REQUEST_LOGIN_URL;
	}

}

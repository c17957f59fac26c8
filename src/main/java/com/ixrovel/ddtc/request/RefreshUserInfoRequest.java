/*
 * Builds the call that refreshes the logged-in user's data. No token is passed in: getParams reads
 * it from the UserInfoModel singleton at the moment the parameters are built, so a token saved
 * after construction is still sent. The answer is parsed as a LoginResponse.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.LoginResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

/**
 * Asks the server for the logged-in user's current data, in the login answer's form.
 */
public class RefreshUserInfoRequest extends BaseRequest<LoginResponse> {

	public RefreshUserInfoRequest(Context context) {
		super(context);
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> pras = super.getParams();
		pras.put("token", UserInfoModel.getInstance().getToken(mContext));
		return pras;
	}

	@Override
	protected String getUrl() {
		return WebConfig.REFRESH_REFRESH_USER_INFO_URL;
	}
}

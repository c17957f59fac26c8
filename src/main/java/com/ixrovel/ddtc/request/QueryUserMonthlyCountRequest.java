/*
 * Builds the call for how many monthly cards the token's user holds. Only the token is added to
 * the base parameters, and the count comes back as text in QueryUserMonthlyCountResponse.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.QueryUserMonthlyCountResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

/**
 * 查询用户月卡的张数
 */
public class QueryUserMonthlyCountRequest extends BaseRequest<QueryUserMonthlyCountResponse> {

	private String mToken;

	public QueryUserMonthlyCountRequest(Context context, String token) {
		super(context);
		mToken = token;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> param = super.getParams();
		param.put("token", mToken);
		return param;
	}

	@Override
	protected String getUrl() {
		return WebConfig.getSchemeAndHost() + "/user/queryUserMonthlyCount";
	}
}

/*
 * Builds the call for the owner's reward total. The URL is the configured scheme and host plus a
 * fixed path. The only parameter added to the base ones is the token given to the constructor.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.QueryRewardMoneyResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

/**
 * The sum of the owner's rewards (奖励收入), in fen.
 */
public class QueryRewardMoneyRequest extends BaseRequest<QueryRewardMoneyResponse> {
	public QueryRewardMoneyRequest(Context pContext, String token) {
		super(pContext);
		mToken = token;
	}

	@Override
	protected String getUrl() {
		return WebConfig.getSchemeAndHost() + "/user/queryRewardMoney";
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> param = super.getParams();
		param.put("token", mToken);
		return param;
	}

	private String mToken;
}

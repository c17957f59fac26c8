/*
 * Builds the call that lists the parking cards the token's user has bought, adding only the token
 * to the base parameters.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.QueryUserParkingCardsResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

/**
 * The parking cards the user has bought.
 */
public class QueryUserParkingCardsRequest extends BaseRequest<QueryUserParkingCardsResponse> {
	public QueryUserParkingCardsRequest(Context pContext, String token) {
		super(pContext);
		mToken = token;
	}

	@Override
	protected String getUrl() {
		// The URL is joined by hand from the scheme, "://" and the host instead of through
		// getSchemeAndHost, so it follows those two settings directly.
		return WebConfig.getScheme() + "://" + WebConfig.getHost() + "/user/queryUserParkingCards";
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> param = super.getParams();
		param.put("token", mToken);
		return param;
	}

	private String mToken;
}

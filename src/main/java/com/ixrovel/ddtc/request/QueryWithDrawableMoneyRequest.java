/*
 * Builds the call for the owner's withdrawable amount. The only parameter added to the base ones
 * is the token given to the constructor, and the URL is the configured scheme and host plus a
 * fixed path.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.QueryWithDrawableMoneyResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

/**
 * The owner's withdrawable money (可提现金额), in fen.
 */
public class QueryWithDrawableMoneyRequest extends BaseRequest<QueryWithDrawableMoneyResponse> {
	public QueryWithDrawableMoneyRequest(Context pContext, String token) {
		super(pContext);
		mToken = token;
	}

	@Override
	protected String getUrl() {
		return WebConfig.getSchemeAndHost() + "/user/queryWithDrawableMoney";
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> param = super.getParams();
		param.put("token", mToken);
		return param;
	}

	private String mToken;
}

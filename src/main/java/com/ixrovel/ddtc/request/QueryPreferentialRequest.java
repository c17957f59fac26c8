/*
 * Builds the request to /user/queryPreferential, adding the user's token to the parameters
 * BaseRequest already supplies.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.QueryPreferentialResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

/**
 * Asks for the preferential offers (ads) to show the user.
 */
public class QueryPreferentialRequest extends BaseRequest<QueryPreferentialResponse> {

	private String mToken;

	public QueryPreferentialRequest(Context context, String token) {
		super(context);
		mToken = token;
	}

	@Override
	protected Map<String, String> getParams() {
		// Keeps the base parameters and adds the token. A null token is put in as null.
		Map<String, String> pras = super.getParams();
		pras.put("token", mToken);
		return pras;
	}

	@Override
	protected String getUrl() {
		return WebConfig.getSchemeAndHost() + "/user/queryPreferential";
	}
}

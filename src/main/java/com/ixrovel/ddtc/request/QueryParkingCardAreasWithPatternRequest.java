/*
 * Looks up parking-card areas that match a pattern. The token and pattern are stored at
 * construction and added to the base parameters.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.QueryParkingCardAreasWithPatternResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

public class QueryParkingCardAreasWithPatternRequest extends
		BaseRequest<QueryParkingCardAreasWithPatternResponse> {
	public QueryParkingCardAreasWithPatternRequest(Context pContext,String token,String pattern) {
		super(pContext);
		mToken = token;
		mPattern = pattern;
	}

	@Override
	protected String getUrl() {
		return WebConfig.QUERY_PARKINGCARDAREAS_WITHPATTERN;
	}

	@Override
	protected Map<String, String> getParams() {
		// The pattern is sent verbatim, with no trimming or escaping on this side.
		Map<String, String> param = super.getParams();
		param.put("token", mToken);
		param.put("pattern", mPattern);
		return param;
	}

	private String mToken;
	private String mPattern;
}

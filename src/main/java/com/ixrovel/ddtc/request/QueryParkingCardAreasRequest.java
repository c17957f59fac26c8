/*
 * Lists parking-card areas one page at a time. The token, offset and count from the constructor
 * are sent with the base parameters.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.QueryParkingCardAreasResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

public class QueryParkingCardAreasRequest extends
		BaseRequest<QueryParkingCardAreasResponse> {
	public QueryParkingCardAreasRequest(Context pContext,String token,String offset,String count) {
		super(pContext);
		mToken = token;
		mOffset = offset;
		mCount = count;
	}

	@Override
	protected String getUrl() {
		return WebConfig.QUERY_PARKINGCARDAREAS;
	}

	@Override
	protected Map<String, String> getParams() {
		// Every value is passed through unchanged, including null.
		Map<String, String> param = super.getParams();
		param.put("token", mToken);
		param.put("offset", mOffset);
		param.put("count", mCount);
		return param;
	}

	private String mToken;
	/**
	 * offset and count are final, so a page window is fixed for the life of the request. A new
	 * request is needed for each page.
	 */
	private final String mOffset;
	private final String mCount;
}

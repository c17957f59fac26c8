/*
 * Builds the request to /user/queryRentableSumRecords, which needs only the token beyond
 * BaseRequest's own parameters.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.QueryRentableSumRecordsResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

/**
 * The owner's sharing of their spaces summed by month (车位分享记录).
 */
public class QueryRentableSumRecordsRequest extends BaseRequest<QueryRentableSumRecordsResponse> {
	public QueryRentableSumRecordsRequest(Context pContext, String token) {
		super(pContext);
		mToken = token;
	}

	@Override
	protected String getUrl() {
		return WebConfig.getSchemeAndHost() + "/user/queryRentableSumRecords";
	}

	@Override
	protected Map<String, String> getParams() {
		// No lock id or paging parameters are sent. The token is the only value added to the base
		// parameters.
		Map<String, String> param = super.getParams();
		param.put("token", mToken);
		return param;
	}

	private String mToken;
}

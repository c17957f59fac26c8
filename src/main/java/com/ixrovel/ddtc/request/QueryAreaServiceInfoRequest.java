/*
 * Queries service information for one area. The token and area id are passed in by the caller
 * rather than read from UserInfoModel, and both are added to the base map.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.QueryAreaServiceInfoResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

public class QueryAreaServiceInfoRequest extends BaseRequest<QueryAreaServiceInfoResponse> {
	public QueryAreaServiceInfoRequest(Context pContext,String token,String areaId) {
		super(pContext);
		mToken = token;
		mAreaId = areaId;
	}

	@Override
	protected String getUrl() {
		return WebConfig.QUERY_AREASERVICE_INFO;
	}

	@Override
	protected Map<String, String> getParams() {
		// Both keys are always added, with a null value stored as-is.
		Map<String, String> param = super.getParams();
		param.put("token", mToken);
		param.put("areaId", mAreaId);
		return param;
	}

	private String mToken;
	private String mAreaId;
}

/*
 * Queries the member areas for a user. The token and area id given at construction are added to
 * the base parameters.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.QueryMemberAreasResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

public class QueryMemberAreasRequest extends
		BaseRequest<QueryMemberAreasResponse> {
	public QueryMemberAreasRequest(Context pContext,String token,String areaId) {
		super(pContext);
		mToken = token;
		mAreaId = areaId;
	}

	@Override
	protected String getUrl() {
		return WebConfig.QUERY_USER_MEMBERAREAS;
	}

	@Override
	protected Map<String, String> getParams() {
		// Both keys are always sent. The area id is not checked for null here.
		Map<String,String> param = super.getParams();
		param.put("token", mToken);
		param.put("areaId", mAreaId);
		return param;
	}

	private String mToken;
	private String mAreaId;
}

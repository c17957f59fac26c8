/*
 * Queries the parking cards available in one area. The caller supplies the token and area id, and
 * both are added to the base parameters.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.QueryParkingCardInAreaResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

public class QueryParkingCardInAreaRequest extends
		BaseRequest<QueryParkingCardInAreaResponse> {
	public QueryParkingCardInAreaRequest(Context pContext,String token,String areaId) {
		super(pContext);
		mToken = token;
		mAreaId = areaId;
	}

	@Override
	protected String getUrl() {
		return WebConfig.QUERY_PARKINGCARDINAREA;
	}

	@Override
	protected Map<String, String> getParams() {
		// Both keys are always added, even when a value is null.
		Map<String, String> param = super.getParams();
		param.put("token", mToken);
		param.put("areaId", mAreaId);
		return param;
	}

	private String mToken;
	private String mAreaId;
}

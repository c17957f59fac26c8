/*
 * Fetches the payment records of one parking-card order. The token and order id are given by the
 * caller and sent under fixed keys.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.QueryParkingCardPaymentRecordsResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

public class QueryParkingCardPaymentRecordsRequest extends
		BaseRequest<QueryParkingCardPaymentRecordsResponse> {
	public QueryParkingCardPaymentRecordsRequest(Context pContext,String token,String orderId) {
		super(pContext);
		mToken = token;
		mOrderId = orderId;
	}

	@Override
	protected String getUrl() {
		return WebConfig.QUERY_PARKINGCARD_PAYMENT_RECORDS;
	}

	@Override
	protected Map<String, String> getParams() {
		// No value is checked here, so a null order id is put into the map as-is.
		Map<String, String> param = super.getParams();
		param.put("token", mToken);
		param.put("orderId", mOrderId);
		return param;
	}

	private String mToken;
	private String mOrderId;
}

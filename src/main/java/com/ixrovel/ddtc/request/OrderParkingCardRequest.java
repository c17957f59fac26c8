/*
 * Orders a parking card in an area. The token, area id, card id and payment channel are captured
 * at construction and added to the base parameters under fixed keys when getParams runs.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.OrderParkingCardResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

public class OrderParkingCardRequest extends BaseRequest<OrderParkingCardResponse> {
	public OrderParkingCardRequest(Context pContext,String token,String areaId,String CardId,String paymentChannel) {
		super(pContext);
		mToken = token;
		mAreaId = areaId;
		mCardId = CardId;
		mPaymentChannel = paymentChannel;
	}

	@Override
	protected String getUrl() {
		return WebConfig.ORDER_PARKINGCARD;
	}

	@Override
	protected Map<String, String> getParams() {
		// The CardId argument is sent as "cardId". Every value is passed unchanged and no key is
		// skipped.
		Map<String,String> param = super.getParams();
		param.put("token",mToken);
		param.put("areaId", mAreaId);
		param.put("cardId", mCardId);
		param.put("paymentChannel", mPaymentChannel);
		return param;
	}

	private String mToken;
	private String mAreaId;
	private String mCardId;
	private String mPaymentChannel;
}

package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.entity.PaymentReq;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

/**
 * The order for a parking card, and the payment to make for it.
 */
public class OrderParkingCardResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	public String orderId;
	public String tradeNo;
	public PaymentReq paymentReq;
}

/*
 * Carries the trade number and the payment request returned when a rent payment is started.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.entity.PaymentReq;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

/**
 * 订单支付接口的反馈response
 * */
public class PayRentResponse extends BaseResponse {

	private static final long serialVersionUID = 5587819553397957987L;

	public String tradeNo; // 交易号
	
	public PaymentReq paymentReq; // 支付请求
	
}

/*
 * Carries the trade number and payment request returned after a payment updates the account.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.entity.PaymentReq;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

/**
 * 支付后请求服务器返回更新账户信息（账额等）
 * */

public class PaymentResponse extends BaseResponse {

	private static final long serialVersionUID = 6452621697351321781L;
	public String tradeNo; // 交易号
	public PaymentReq paymentReq; // 支付请求
}

/*
 * Carries the result of buying a monthly spot: the monthly types, order id, trade number and
 * payment request.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.entity.PaymentReq;
import com.ixrovel.ddtc.net.http.response.BaseResponse;
import com.ixrovel.ddtc.usercenter.vip.MonthlyType;

import java.util.List;

/**
 * 购买月租车位返回
 * */
public class OrderMemberSpotResponse extends BaseResponse{
	public List<MonthlyType> monthlyTypes;
	public String orderId;
	public String tradeNo;
	public PaymentReq paymentReq;
}

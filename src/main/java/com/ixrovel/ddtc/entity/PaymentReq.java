/*
 * Payment request that names a channel and carries the matching Alipay or Weixin parameter object.
 */
package com.ixrovel.ddtc.entity;

public class PaymentReq extends BaseEntity {

	static final long serialVersionUID = 6395911810375410730L;

	public String paymentChannel;
	
	public PaymentReqAlipay paymentReqAlipay;
	
	public PaymentReqWeixin paymentReqWeixin;
}

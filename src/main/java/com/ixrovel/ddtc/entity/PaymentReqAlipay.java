/*
 * Alipay parameter block of a PaymentReq, made up of a single string field.
 */
package com.ixrovel.ddtc.entity;

public class PaymentReqAlipay extends BaseEntity {

	private static final long serialVersionUID = 499149502227608126L;
	
	/**
	 * 支付宝SDK使用的支付参数字符串
	 */
	public String paymentMsg;
}

/*
 * Fields of a Weixin app payment call: app and partner ids, prepay id, nonce, timestamp, package
 * value and signature, all strings.
 */
package com.ixrovel.ddtc.entity;

public class PaymentReqWeixin extends BaseEntity {

	private static final long serialVersionUID = -5926964143958477989L;
	
	public String appId;
	
	public String partnerId;
	
	public String prepayId;
	
	public String nonceStr;
	
	public String timeStamp;
	
	public String sign;
	
	public String packageValue;
	
}

/*
 * Usability details of a coupon, a flag plus code and explanation text, referenced from
 * Coupon.usage.
 */
package com.ixrovel.ddtc.entity;

public class CouponUsage extends BaseEntity {

	private static final long serialVersionUID = 7062046452570298566L;
	
	/**
	 * 优惠券可用标志
	 */
	public String usageFlag;
	
	/**
	 * 如果该标志为N则表示不可用
	 */
	public String code;
	
	/**
	 * 和不可用原因
	 */
	public String explanation;

}

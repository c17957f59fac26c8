/*
 * Coupon with amount, spending threshold, validity window and status text. The usage field carries
 * the separate CouponUsage flag, code and explanation.
 */
package com.ixrovel.ddtc.entity;

public class Coupon extends BaseEntity
{

	private static final long serialVersionUID = 7507620509832936510L;

	/**
	 * 优惠券ID
	 */
	public String couponId;
	
	/**
	 * 优惠券金额
	 */
	public String amount;
	
	/**
	 * 优惠券满减的基准费用
	 */
	public String feeThreshold;
	
	/**
	 * 优惠券生效起始时间
	 */
	public String effTime;
	
	/**
	 * 优惠券过期时间
	 */
	public String expTime;
	
	/**
	 * 优惠券状态，expired已超时，avail可用，locked已锁定
	 */
	public String status;
	
	public CouponUsage usage;
}

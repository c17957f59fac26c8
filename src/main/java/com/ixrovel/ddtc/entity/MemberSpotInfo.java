/*
 * One membership offer at a spot: validity window, counts, fees and the rule that governs it.
 */
package com.ixrovel.ddtc.entity;

import java.io.Serializable;

public class MemberSpotInfo implements Serializable
{

	/**
	 * 区域id
	 */
	public String areaId;

	/**
	 * 有效期开始时间
	 */
	public String effTime;

	/**
	 * 有效期结束时间
	 */
	public String expTime;

	/**
	 * 可用数量
	 */
	public String availableCount;

	/**
	 * 总共车位数
	 */
	public String totalCount;

	/**
	 * 月费
	 */
	public String monthlyFee;

	/**
	 * 会员支付的费用
	 */
	public String fee;

	/**
	 * 会员规则
	 */
	public MemberInfo memberInfo;

	/**
	 * Keeps only the part of each time before its first space, so "A B" becomes "A". A time with
	 * no space makes indexOf return -1 and substring throw, and a null time throws.
	 */
	@Override
	public String toString()
	{
		return effTime.substring(0, effTime.indexOf(" ")) + " - " + expTime.substring( 0, expTime.indexOf( " " ) );
	}
}

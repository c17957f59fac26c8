/*
 * One line of a parking fee breakdown, with time span, rate and total, and feeRates for the
 * per-type rates within it.
 */
package com.ixrovel.ddtc.entity;

import java.util.List;

public class DetailedFee extends BaseEntity
{

	private static final long serialVersionUID = -6985070291735300704L;
	
	public static String PRICE_OVERTIME = "30元/时";
	
	/**
	 * Names the accepted feeType values; feeType itself is a String, so it matches these only by
	 * their name text.
	 */
	public static enum FEE_TYPE{
		normal,overtime
	};
	
	/**
	 * normal 有费率字段,overtime无费率字段
	 */
	public String feeType;
	
	/**
	 * 起始时间
	 */
	public String startTime;
	
	/**
	 * 结束时间
	 */
	public String endTime;
	
	/**
	 * 费率
	 */
	public String feeRate;
	
	/**
	 * 总费用
	 */
	public String money;
	

    public List<FeeRate> feeRates;
}

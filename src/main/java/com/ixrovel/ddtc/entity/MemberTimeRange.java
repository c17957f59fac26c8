/*
 * One time window of a membership rule; type holds a MemberTimeRangeType name as text.
 */
package com.ixrovel.ddtc.entity;

import java.io.Serializable;

public class MemberTimeRange implements Serializable
{

	public static enum MemberTimeRangeType
	{
		weekday, weekend, limit
	}
	
	/**
	 * 会员类型
	 */
	public String type;
	
	/**
	 * 起始时间
	 */
	public String startTime;
	
	/**
	 * 结束时间
	 */
	public String endTime;
}

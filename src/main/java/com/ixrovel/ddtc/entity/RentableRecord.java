/*
 * One period in which a lock was rentable, with its area, times and duration.
 */
package com.ixrovel.ddtc.entity;

public class RentableRecord extends BaseEntity
{

	public String areaCode;
	
	/**
	 * 起始时间
	 */
	public String startTime;
	
	/**
	 * 结束时间
	 */
	public String endTime;
	
	public String lockId;
	
	public String duration;
}

/*
 * One rental order with area, lock, order id, transferred flag, times, duration and fee, all
 * stored as strings.
 */
package com.ixrovel.ddtc.entity;

public class RentRecord extends BaseEntity
{

	private static final long serialVersionUID = 2487736210535644072L;
	public String areaCode;
	public String areaName;
	public String lockId;
	public String orderId;
	public String transferred;
	public String startTime;
	public String endTime;
	public String duration;
	public String fee;
}

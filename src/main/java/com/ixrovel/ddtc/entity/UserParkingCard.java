/*
 * Parking card a user holds for an area. The area and card references are public fields, while the
 * order id, use counts and validity times are private fields behind getters and setters.
 */
package com.ixrovel.ddtc.entity;

public class UserParkingCard extends BaseEntity
{
	public AreaInfo areaInfo;
	public ParkingCard parkingCard;

	/**
	 * These five fields are private, unlike areaInfo and parkingCard, so code and fastjson reach
	 * them only through the accessors below. The counts are strings and must be parsed before any
	 * arithmetic.
	 */
	private String orderId;//订单ID
	private String totalBalance;//总次数
	private String usedBalance;//使用次数
	private String effTime;//开始时间
	private String expTime;//结束时间

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getTotalBalance() {
		return totalBalance;
	}

	public void setTotalBalance(String totalBalance) {
		this.totalBalance = totalBalance;
	}

	public String getUsedBalance() {
		return usedBalance;
	}

	public void setUsedBalance(String usedBalance) {
		this.usedBalance = usedBalance;
	}

	public String getEffTime() {
		return effTime;
	}

	public void setEffTime(String effTime) {
		this.effTime = effTime;
	}

	public String getExpTime() {
		return expTime;
	}

	public void setExpTime(String expTime) {
		this.expTime = expTime;
	}
}

/*
 * Display row for a past order with date, area and money strings. All three are set by the only
 * constructor, which takes them together.
 */
package com.ixrovel.ddtc.entity;

public class HistoryOrderInfo extends BaseEntity {
	
	private static final long serialVersionUID = -7517122040908202496L;
	
	public String orderDate;
	/**
	 * "Bay Bridge"
	 */
	public String orderArea;
	
	/**
	 * "2.00"
	 */
	public String orderMoney;

	public HistoryOrderInfo( String orderDate, String orderArea, String orderMoney )
	{
		this.orderDate = orderDate;
		this.orderArea = orderArea;
		this.orderMoney = orderMoney;
	}
	
}

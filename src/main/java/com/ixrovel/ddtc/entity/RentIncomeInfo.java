/*
 * Rental income row of end time, money and state, filled only through its three-argument
 * constructor.
 */
package com.ixrovel.ddtc.entity;

public class RentIncomeInfo extends BaseEntity {

	private static final long serialVersionUID = 2242174383870479379L;
	
	public String endTime,money,state;

	public RentIncomeInfo( String endTime, String money, String state )
	{
		this.endTime = endTime;
		this.money = money;
		this.state = state;
	}
	
	

}

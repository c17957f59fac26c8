/*
 * Plain serializable record of one account entry. accountType holds one of the ACCOUNT_TYPE_
 * strings and unitType one of the UNIT_TYPE_ strings, both kept as text rather than enums.
 */
package com.ixrovel.ddtc.entity;

public class AccountInfo extends BaseEntity {

	private static final long serialVersionUID = 2854040641177626084L;

	/**
	 * redpocket 红包、income 提现、outlay 消费
	 */
	public static final String ACCOUNT_TYPE_REDPOCKET = "redpocket",ACCOUNT_TYPE_INCOME = "income",ACCOUNT_TYPE_OUTLAY = "outlay";
	
	public String accountType;
	
	/**
	 * 收益金额、提现金额、消费金额、红包金额
	 */
	public String amount;
	
	public static final String UNIT_TYPE_MONEY = "0",UNIT_TYPE_TIME = "1";
	
	/**
	 * 收益金额单位、消费金额单位、红包单位
	 * 0：元，1：分钟
	 */
	public String unitType;
	
	
}

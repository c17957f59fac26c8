/*
 * Id and type of the user's income account, held by UserInfo.
 */
package com.ixrovel.ddtc.entity;

public class IncomeAccount extends BaseEntity {

	private static final long serialVersionUID = 2069648758852802262L;
	
	public String incomeAccountId,incomeAccountType;
}

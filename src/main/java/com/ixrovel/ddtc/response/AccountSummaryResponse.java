/*
 * Carries the account summary: unsettled income, unpaid outlay, this month's income and total
 * income, all as strings.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.net.http.response.BaseResponse;

public class AccountSummaryResponse extends BaseResponse {

	private static final long serialVersionUID = -6367031277016323358L;
	public String incomeBalance;  // 未结算收益
	public String outcomeBalance; // 未支付支出
	public String curMonthIncome; // 本月收益
	public String totalIncome;    // 总共收益

}

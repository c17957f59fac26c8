/*
 * Logged-in user profile with phone, token and id. It also carries the unpaid order, the income
 * account, the account entries, three LockInfo lists and the monthly areas.
 */
package com.ixrovel.ddtc.entity;

import java.util.List;

public class UserInfo extends BaseEntity {

	private static final long serialVersionUID = -7385682983166421823L;
	
	public String phonenum,token,userid;
	
	public UnPayOrder unpayOrder;
	
	/**
	 * "common"表示普通用户，"lockuser"表示车锁用户（用于巡检和故障报修）
	 */
	public String userType;
	

	public IncomeAccount incomeAccount;
	
	public List<AccountInfo> accountInfos;
	
	public List<LockInfo> lockInfos,rentLockInfos,creditLockInfos;
	
	/**
	 * 用于车锁用户故障维修及巡检时车锁搜索使用
	 */
	public List<MonthlyArea> monthlyAreas;

}

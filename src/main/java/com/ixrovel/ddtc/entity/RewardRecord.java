/*
 * One reward entry whose rewardType holds a RewardType name, share being the only one, plus its
 * time and amount.
 */
package com.ixrovel.ddtc.entity;

public class RewardRecord extends BaseEntity {

	private static final long serialVersionUID = 7458294501349147222L;
	
	public static enum RewardType
	{
		share
	}
	
	/**
	 * 获取方式
	 */
	public String rewardType;
	
	/**
	 * 获取时间
	 */
	public String rewardTime;
	
	/**
	 * 金额
	 */
	public String money;
}

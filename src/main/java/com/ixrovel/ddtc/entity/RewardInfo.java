/*
 * Reward message tied to a lock id.
 */
package com.ixrovel.ddtc.entity;

public class RewardInfo extends BaseEntity {

	private static final long serialVersionUID = 1432504427818474461L;
	
	
	public String rewardMsg,lockId;
}

/*
 * Membership rule: its id, its name and the list of time ranges attached to it.
 */
package com.ixrovel.ddtc.entity;

import java.io.Serializable;
import java.util.List;

public class MemberInfo implements Serializable
{

	public String ruleId;
	
	/**
	 * 会员规则名称名字单独取
	 */
	public String ruleName;
	
	/**
	 * 会员时间信息
	 */
	public List<MemberTimeRange> timeRanges;
}

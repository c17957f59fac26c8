/*
 * Top level of the membership tree: a group holds areas, an area holds spots, and a spot holds a
 * rule.
 */
package com.ixrovel.ddtc.entity;

import java.io.Serializable;
import java.util.List;

public class MemberAreaGroupInfo implements Serializable
{

	public String groupId;
	
	public String groupName;
	
	/**
	 * 城市名称
	 */
	public String cityName;
	
	
	/**
	 * 会员区域信息列表
	 */
	public List<MemberAreaInfo> memberAreaInfos;
}

/*
 * Middle level of the membership tree: one area with its list of member spots.
 */
package com.ixrovel.ddtc.entity;

import java.io.Serializable;
import java.util.List;

public class MemberAreaInfo implements Serializable
{

	public String areaId;
	
	public String areaName;
	
	/**
	 * 城市名称
	 */
	public String cityName;
	
	/**
	 * 会员位置信息列表
	 */
	public List<MemberSpotInfo> memberSpotInfos;
}

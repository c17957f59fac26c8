/*
 * Holds one area's location, descriptive and parking details as public text fields, extending
 * BaseEntity.
 */
package com.ixrovel.ddtc.usercenter.locksnew;

import com.ixrovel.ddtc.entity.BaseEntity;

public class AreaInfo extends BaseEntity{

	public String areaId;
	public String areaName;
	public String lockNum;
	public String longitude;
	public String latitude;
	public String address;
	public String coType;
	public String surroundings;
	public String landmark;
	public String groundInfo;
	public String parkingSpaceInfo;
	public String gateInfos;
	/**
	 * Counts, prices and coordinates are all strings, so callers must parse them before doing any
	 * arithmetic.
	 */
	public String groundParkingNum;
	public String underParkingNum;
	public String accessLimit;
	public String parkingSpacePrice;
	public String parkingDist;
	

}

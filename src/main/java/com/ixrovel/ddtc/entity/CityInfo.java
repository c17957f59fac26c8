/*
 * City record with zone code, province and city name, held by AreaInfo.
 */
package com.ixrovel.ddtc.entity;

import java.io.Serializable;

public class CityInfo extends BaseEntity implements Serializable{

	public String zoneCode;
	public String province;
	public String cityName;
}

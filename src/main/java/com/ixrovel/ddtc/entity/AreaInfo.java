/*
 * Serializable area record that links an id and name to the CityInfo it belongs to.
 */
package com.ixrovel.ddtc.entity;

import java.io.Serializable;

public class AreaInfo extends BaseEntity implements Serializable{

	public String areaId;
	
	public String areaName;
	
	public CityInfo cityInfo;
}

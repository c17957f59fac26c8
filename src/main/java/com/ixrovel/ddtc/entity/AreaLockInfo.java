/*
 * Area-level summary for renting locks: rate range, rentable lock count, address, coordinates and
 * map images, all held as strings. areaMaps holds name/url pairs as MapUrlEntity objects.
 */
package com.ixrovel.ddtc.entity;

import java.util.List;

public class AreaLockInfo extends BaseEntity {

	private static final long serialVersionUID = 7878427302543698245L;

	/**
	 * 费率范围（最低费率）
	 */
	public String lowestRate;
	
	/**
	 * 费率范围（最高费率）
	 */
	public String highestRate;
	
	/**
	 * A区可租赁锁数量
	 */
	public String lockNum;
	
	public String areaId;
	public String areaName;
	public String address;
	public String latitude;
	public String longitude;

	/**
	 * "area.map.urls":[
     *      {"name":"原图", "url":"http://xxxx"},
	 *      {"name":"最新图","url":"http://yyyy"},
     *      ......
     *   ]
	 */
	public List<MapUrlEntity> areaMaps;
	
	/**
	 * "area.co.type"
	 */
	public String areaCoType;
}

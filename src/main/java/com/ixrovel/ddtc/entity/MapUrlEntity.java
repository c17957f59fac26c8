/*
 * Name and url of one area map image, used in the areaMaps lists.
 */
package com.ixrovel.ddtc.entity;

public class MapUrlEntity extends BaseEntity
{

	/**
	 * 地图Key值
	 */
	public String name;
	
	/**
	 * 地图url值
	 */
	public String url;

	private static final long serialVersionUID = 4878115483034513007L;
}

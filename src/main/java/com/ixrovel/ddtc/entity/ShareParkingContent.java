/*
 * Title, description and link of an upgrade prompt, all strings.
 */
package com.ixrovel.ddtc.entity;

public class ShareParkingContent extends BaseEntity {

	private static final long serialVersionUID = -720558253925813661L;
	
	/**
	 * 升级提示标题
	 */
	public String title;
	
	/**
	 * 升级描述
	 */
	public String description;
	
	/**
	 * 升级网址
	 */
	public String url;
}

package com.ixrovel.ddtc.entity;

/**
 * A preferential offer shown on the home screen: its picture and the page it leads to.
 */
public class Advertisement extends BaseEntity {

	private static final long serialVersionUID = 1L;

	public String title, imageUrl, linkUrl;
}

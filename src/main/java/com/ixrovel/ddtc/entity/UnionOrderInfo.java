/*
 * Order summary with plate, status, creation time, premium and a detail page url.
 */
package com.ixrovel.ddtc.entity;

import java.io.Serializable;

public class UnionOrderInfo extends BaseEntity implements Serializable {

	public String plateNo;
	public String status;
	public String createTime;
	public String premium;
	public String orderDetailUrl;
}

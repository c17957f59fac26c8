/*
 * Phone number and start time of a renter, both as strings.
 */
package com.ixrovel.ddtc.entity;

public class RenterInfo extends BaseEntity {

	private static final long serialVersionUID = 8778058967322140400L;
	
	public String phoneNum,startTime;
}

/*
 * Pairs an area with a parking card and adds nothing beyond the JSON toString from BaseEntity.
 */
package com.ixrovel.ddtc.entity;

public class AreaParkingCard extends BaseEntity
{
	public AreaInfo areaInfo;
	public ParkingCard parkingCard;
}

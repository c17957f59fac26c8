package com.ixrovel.ddtc.entity;

import java.util.List;

/**
 * A lock as the server sends it: where it stands, how to reach it over Bluetooth, and its rent
 * state. Every field stays null unless the server sets it.
 */
public class LockInfo extends BaseEntity {

	private static final long serialVersionUID = 1L;

	public String lockid, userid, bindCode, btPairCode, instructionPrefix;
	public String areaId, areaName, areaCode, areaCoType, storey, longitude, latitude;
	public String creditCount, offlineFlag, rentableFlag, state, lockType;
	public CityInfo cityInfo;
	public List<LockIdleRange> idleRanges;
	public LockRentableStatus lockRentableStatus;
	public RenterInfo renterInfo;
	public RentLockInfo rentLockInfo;
	public ParkingRecord currParkingRecord;
	public RotaryLockStatus rotaryLockStatus;
	public LockBattery lockBattery;
}

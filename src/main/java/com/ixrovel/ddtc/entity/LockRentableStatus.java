/*
 * Sharing state of a lock: rentable holds a RENT_STATE name as text, with the idle window as start
 * and end strings.
 */
package com.ixrovel.ddtc.entity;

/**
 * 车位共享状态
 */
public class LockRentableStatus extends BaseEntity {

	private static final long serialVersionUID = -6584701215510060653L;
	
	public static enum RENT_STATE{
		rentable,unrentable
	};
	
	/**
	 * 是否可租 rentable/unrentable
	 */
	public String rentable;

    /**
     * 车位空闲时间段起始时间
     */
    public String idleStartTime;

    /**
     * 车位空闲时间段结束时间
     */
    public String idleEndTime;

}

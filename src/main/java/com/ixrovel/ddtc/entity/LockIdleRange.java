/*
 * Occupied or idle time window of one lock on one weekday, with a rentable flag.
 */
package com.ixrovel.ddtc.entity;

/**
 * 车位空闲时间
 */
public class LockIdleRange extends BaseEntity {

	private static final long serialVersionUID = 5815972040029854218L;
	
	/**
	 * 车锁ID
	 */
	public String lockId;
	
	/**
	 * 00 周日
	 * 01 周一
	 * 02 周二
	 * 03 周三
	 * 04 周四
	 * 05 周五
	 * 06 周六
	 */
	public String day;

    /**
     * 车位占用时间段起始时间
     */
    public String startTime;

    /**
     * 车位占用时间段结束时间
     */
    public String endTime;

    /**
     * 车位可租Y 不可租N
     */
    public String effectiveFlag;

    /**
     * Leaves every field null so they can be filled in one by one afterwards.
     */
    public LockIdleRange( )
    {

    }

    /**
     * Seeds the range with default times 00:00 to 19:00; effectiveFlag stays null until it is set.
     */
    public LockIdleRange( String pLockId, String pDay )
    {
        this.lockId = pLockId;
        this.day = pDay;
        this.startTime = "00:00";
        this.endTime = "19:00";
    }
}

/*
 * Monthly sharing count and time for one lock, gathered in MonthRecord.records.
 */
package com.ixrovel.ddtc.entity;

public class RentableLockMonthRecords extends BaseEntity{

    public String lockId;

    public String totalShareCount;

    public String totalShareTime;

    /** 月份 */
    public String month;
}

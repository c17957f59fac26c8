/*
 * Usage window of a lock for one day. ALL_START_TIME and ALL_END_TIME give whole-day bounds, using
 * 24:00 as the end, and type holds a typeValue name.
 */
package com.ixrovel.ddtc.entity;

import java.io.Serializable;

public class MonthlyDayInfo extends BaseEntity implements Serializable{

    public static String ALL_START_TIME = "00:00";

    public static String ALL_END_TIME = "24:00";

    /**
     * 型号锁：皆不可选
     */
    public static enum typeValue{
        y,n
    }

    public String type;

    /**
     * 型号锁使用起始时间
     */
    public String startTime;

    /**
     * 型号锁使用结束时间
     */
    public String endTime;

}

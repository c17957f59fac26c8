/*
 * Monthly member summary for one lock: type, cost, total share time in minutes, and month.
 */
package com.ixrovel.ddtc.entity;

import java.io.Serializable;

public class MemberMonthRecord implements Serializable{


    public String lockId;

    public String memberType;

    /** 共享花费 */
    public String money;

    /** 共享时长，分钟为单位*/
    public String totalShareTime;

    /** 月份 */
    public String month;
}

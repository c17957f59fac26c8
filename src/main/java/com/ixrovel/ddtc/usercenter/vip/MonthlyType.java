package com.ixrovel.ddtc.usercenter.vip;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One VIP membership of the user: the area, the plate it is for and its period
 * ("yyyy-MM-dd HH:mm:ss").
 */
public class MonthlyType implements Serializable {

    public String areaId;
    public String areaName;
    public String ruleName;
    public String plateNo;
    public String effTime;
    public String expTime;

    public static Date getDate(String time) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
    }
}

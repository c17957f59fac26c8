/*
 * Full record of one parking order: area, lock, plate, times and duration. The charge is split
 * into account, coupon and payment parts, with an itemized detailedFees list, and every value is a
 * string.
 */
package com.ixrovel.ddtc.entity;

import java.util.List;

public class ParkingRecord extends BaseEntity
{

	private static final long serialVersionUID = 4898398309269755024L;
	
	/**
	 * 车位区域信息Code
	 */
	public String areaCode;
	
	/**
	 * 车位区域信息名称
	 */
	public String areaName;
	
	/**
	 * 车锁所在的楼层（停车的楼层）
	 */
	public String storey;
	
	/**
	 * 订单号
	 */
	public String orderId;
	
	/**
	 * 车牌号
	 */
	public String plateNo;
	
	/**
	 * 车位编号
	 */
	public String lockId;
	
	/**
	 * y,n  是否为使用月卡过程中产生的车位订单，与month.area.coupon（使用月卡系统红包抵扣掉费用的字段）字段值不能同时为Y
	 */
	public String monthlyFlag;
	
	/**
	 * 停车费用
	 */
	public String fee;
	
	/**
	 * 停车开始时间
	 */
	public String startTime;
	
	/**
	 * 支付渠道
	 */
	public String paymentChannel;
	
	/**
	 * 订单类型
	 */
	public String orderType;
	
	/**
	 * 停车结束时间
	 */
	public String endTime;
	
	/**
	 * 停车时长
	 */
	public String duration;
	
	/**
	 * 车位空闲时间
	 */
	public String lockIdleEndTime;
	
	/**
	 * 车位共享A,B,D
	 */
    public String areaCoType;

    /**
     * 停车费用清单
     */
    public List<DetailedFee> detailedFees;

    /**
     * 账户金额
     */
    public String accountFee;

    /**
     * 优惠券抵用
     */
    public String couponFee;

    /**
     * 交易金额
     */
    public String paymentFee;

    /**
     * Values monthlyFlag may hold, compared by their name text.
     */
    public static enum MonthlyFlagValue
    {
    	y,n
    };
    
    /**
     * Channel names that paymentChannel holds as text.
     */
    public static enum CHANNEL_TYPE
    {
    	alipay,weixin
    };
}

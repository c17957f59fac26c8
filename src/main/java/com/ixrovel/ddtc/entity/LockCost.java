/*
 * Sale record of a lock: lock id, sale price and sale time as strings.
 */
package com.ixrovel.ddtc.entity;

public class LockCost extends BaseEntity
{

	private static final long serialVersionUID = -1770505077829204993L;

	/**
	 * 锁ID
	 */
	public String lockId;
	
	/**
	 * 车锁售价
	 */
	public String money;
	
	/**
	 * 车锁出售时间
	 */
	public String saleTime;
}

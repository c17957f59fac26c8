/*
 * Battery level and threshold of a lock, both strings the caller must parse.
 */
package com.ixrovel.ddtc.entity;

import java.io.Serializable;

public class LockBattery extends BaseEntity implements Serializable {
	/**
	 * battery电池电量
	 */
	public String battery;
	
	/**
	 * 阈值（预留字段，可能今后会根据电池使用寿命改变阈值）
	 */
	public String threshold;
	

}

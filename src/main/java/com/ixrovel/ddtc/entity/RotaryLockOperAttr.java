/*
 * Timing settings for a rotary lock: the maximum operation time and the status query interval.
 * Both are private strings behind getters and setters, so callers must parse them into numbers
 * themselves.
 */
package com.ixrovel.ddtc.entity;

public class RotaryLockOperAttr extends BaseEntity {

	/**
	 * 该车锁最大操作时间，必须大于该时间值车锁还未完成升起或降落状态，否则需要重新进行升降操作
	 */
	private String maxOperTime;

	/**
	 * 车锁物理状态查询频率，超过这个时间，服务端会再次查询一次车锁物理状态
	 */
	private String queryStatusInterval;

	public String getMaxOperTime() {
		return maxOperTime;
	}

	public void setMaxOperTime(String maxOperTime) {
		this.maxOperTime = maxOperTime;
	}

	public String getQueryStatusInterval() {
		return queryStatusInterval;
	}

	public void setQueryStatusInterval(String queryStatusInterval) {
		this.queryStatusInterval = queryStatusInterval;
	}
}

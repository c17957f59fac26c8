package com.ixrovel.ddtc.entity;

/**
 * The state of a rotary (stacked) lock as the server reports it.
 */
public class RotaryLockStatus extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String lockId;
	private String status;

	public String getLockId() {
		return lockId;
	}

	public void setLockId(String lockId) {
		this.lockId = lockId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}

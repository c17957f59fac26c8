/*
 * Response entity that adds an error number and an error message, both kept as strings, to
 * BaseEntity.
 */
package com.ixrovel.ddtc.entity;

public class BaseResponseEntity extends BaseEntity {
	protected String mErrNo;
	protected String mErrMessage;

	public String getErrNo() {
		return mErrNo;
	}

	public void setErrNo(String errNo) {
		this.mErrNo = errNo;
	}

	public String getErrMessage() {
		return mErrMessage;
	}

	public void setErrMessage(String errMessage) {
		this.mErrMessage = errMessage;
	}
}

/*
 * Entity that carries an old and a new password as plain strings, with a getter and setter for
 * each.
 */
package com.ixrovel.ddtc.entity;

public class Passwd extends BaseEntity{
	protected String mOldpasswd;
	protected String mNewpasswd;
	
	public String getOldpasswd() {
		return mOldpasswd;
	}
	public void setOldpasswd(String oldpasswd) {
		this.mOldpasswd = oldpasswd;
	}
	public String getNewpasswd() {
		return mNewpasswd;
	}
	public void setNewpasswd(String newpasswd) {
		this.mNewpasswd = newpasswd;
	}
}

/*
 * Old and new password pair for a password change. It is set through the constructor and exposed
 * by getters and setters. Because the fields are private, fastjson output from BaseEntity uses the
 * getter names oldpasswd and newpasswd rather than the m-prefixed field names.
 */
package com.ixrovel.ddtc.entity;

/**
 * 修改密码
 */
public class Password extends BaseEntity
{

	private static final long serialVersionUID = 7850533724736826916L;
	
	/**
	 * 旧密码
	 */
	private String mOldpasswd;
	
	/**
	 * 新密码
	 */
	private String mNewpasswd;
	
	public Password(String pOldPassword, String pNewPassword)
	{
		this.mOldpasswd = pOldPassword;
		this.mNewpasswd = pNewPassword;
	}
	
	public String getOldpasswd()
	{
		return mOldpasswd;
	}
	
	public void setOldpasswd(String mOldpasswd)
	{
		this.mOldpasswd = mOldpasswd;
	}
	
	public String getNewpasswd()
	{
		return mNewpasswd;
	}
	
	public void setNewpasswd(String mNewpasswd)
	{
		this.mNewpasswd = mNewpasswd;
	}

}

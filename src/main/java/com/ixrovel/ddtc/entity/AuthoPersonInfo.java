/*
 * Nickname and user id of one person, set together by the two-argument constructor and listed per
 * lock in CreditInfo.
 */
package com.ixrovel.ddtc.entity;

public class AuthoPersonInfo extends BaseEntity {

	private static final long serialVersionUID = -5437579324195437788L;
	
	public String nickName;
	public String userId;
	
	public AuthoPersonInfo(String nickName,String userId)
	{
		this.nickName = nickName;
		this.userId = userId;
	}

}

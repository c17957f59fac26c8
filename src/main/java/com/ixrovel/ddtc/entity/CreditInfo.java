/*
 * Lists the persons, as AuthoPersonInfo entries, attached to one lock id.
 */
package com.ixrovel.ddtc.entity;

import java.util.ArrayList;

public class CreditInfo extends BaseEntity {

	private static final long serialVersionUID = -8986658135038543136L;
	
	public String lockId;
	
	public ArrayList<AuthoPersonInfo> userIds;

}

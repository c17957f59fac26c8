/*
 * Service contact for an area: area id, phone number and phone type.
 */
package com.ixrovel.ddtc.entity;

import java.io.Serializable;

public class ServiceInfo  extends BaseEntity implements Serializable {

	public String areaId,phoneNum,phoneType;
}

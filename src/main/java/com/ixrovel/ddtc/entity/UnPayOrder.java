/*
 * Lock id of a user's unpaid order, held in UserInfo.unpayOrder.
 */
package com.ixrovel.ddtc.entity;

public class UnPayOrder extends BaseEntity {

    private static final long serialVersionUID = 7040123560002367609L;

    public String lockId;

}

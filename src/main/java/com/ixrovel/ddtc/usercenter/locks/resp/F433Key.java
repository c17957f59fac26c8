/*
 * Holds one key of a lock, its index and value, as listed in a key query reply.
 */
package com.ixrovel.ddtc.usercenter.locks.resp;

import com.ixrovel.ddtc.entity.BaseEntity;

import java.io.Serializable;

/**
 * Lock F433KEY entity.
 */
public class F433Key extends BaseEntity implements Serializable {
    public String keyIndex;
    public String keyValue;
}

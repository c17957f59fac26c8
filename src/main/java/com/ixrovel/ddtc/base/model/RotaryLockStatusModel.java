/*
 * Serializable holder of a rotary lock's id and state, copied from a RotaryLockStatus; a null
 * status changes nothing.
 */
package com.ixrovel.ddtc.base.model;

import com.ixrovel.ddtc.entity.RotaryLockStatus;

import java.io.Serializable;

public class RotaryLockStatusModel implements Serializable {
    public String lockId;
    public String state;
    
    public void setWithRotaryLockStatus(RotaryLockStatus status){
        if(null != status){
            lockId = status.getLockId();
            state = status.getStatus();
        }
    }
}

/*
 * Serializable copy of one parking record's fields, all kept as strings.
 */
package com.ixrovel.ddtc.base.model;

import com.ixrovel.ddtc.entity.ParkingRecord;

import java.io.Serializable;

public class ParkingRecordModel implements Serializable {
    private static final long serialVersionUID = -553691348375259337L;
    
    public String lockId;
    public String areaName;
    public String areaCode;
    public String plateNo;
    public String startTime;
    public String endTime;
    public String duration;
    public String fee;
    
    /**
     * A null record leaves every field unchanged. Otherwise each field is overwritten, including
     * with nulls.
     */
    public void setWithParkingRecord(ParkingRecord record){
        if(null != record){
            lockId = record.lockId;
            areaName = record.areaName;
            areaCode = record.areaCode;
            plateNo = record.plateNo;
            startTime = record.startTime;
            endTime = record.endTime;
            duration = record.duration;
            fee = record.fee;
        }
    }
}

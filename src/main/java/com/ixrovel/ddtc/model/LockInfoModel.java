/*
 * Holds one lock's data for the screens: lock id, area id and name, pairing code, position,
 * instruction prefix, owner user id and credit count, all as strings. setWithBindLockInfo copies
 * every field at once from a server LockInfo, and setWithBindLock does the same from a bind
 * response's lockInfo.
 */
package com.ixrovel.ddtc.model;

import com.ixrovel.ddtc.entity.LockInfo;
import com.ixrovel.ddtc.response.BindLockResponse;

public class LockInfoModel {

    private String mLockId;           //适配器号
    private String mAreaId;           //车库号
    private String mBtPairCode;       //配对码
    private String mAreaName;         //车库别名
    private String mLongitude;        //经度
    private String mLatitude;         //纬度
    /**
     * Unlike the other fields, this one and mCreditCount start as "" rather than null, but a
     * copied null value replaces that default.
     */
    private String mUserid = "";
    private String mInstructionPrefix;
    private String mCreditCount = "";

    public String getCreditCount() {
        return mCreditCount;
    }

    public void setCreditCount(String creditCount) {
        this.mCreditCount = creditCount;
    }

    public String getUserid() {
        return mUserid;
    }

    public void setUserid(String userid) {
        this.mUserid = userid;
    }

    public String getInstructionPrefix() {
        return mInstructionPrefix;
    }

    public void setInstructionPrefix(String instructionPrefix) {
        this.mInstructionPrefix = instructionPrefix;
    }

    public String getLockId() {
        return mLockId;
    }

    public void setLockId(String lockId) {
        this.mLockId = lockId;
    }

    public String getAreaId() {
        return mAreaId;
    }

    public void setAreaId(String areaId) {
        this.mAreaId = areaId;
    }

    public String getBtPairCode() {
        return mBtPairCode;
    }

    public void setBtPairCode(String btPairCode) {
        this.mBtPairCode = btPairCode;
    }

    public String getAreaName() {
        return mAreaName;
    }

    public void setAreaName(String areaName) {
        this.mAreaName = areaName;
    }

    public String getLongitude() {
        return mLongitude;
    }

    public void setLongitude(String longitude) {
        this.mLongitude = longitude;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public void setLatitude(String lotitude) {
        this.mLatitude = lotitude;
    }

    public void setWithBindLockInfo(LockInfo lockInfo) {
        // The server's areaCode goes into mAreaId; all nine fields are overwritten, including with
        // null values.
        setLockId(lockInfo.lockid);
        setBtPairCode(lockInfo.btPairCode);
        setAreaName(lockInfo.areaName);
        setAreaId(lockInfo.areaCode);
        setLongitude(lockInfo.longitude);
        setLatitude(lockInfo.latitude);
        setInstructionPrefix(lockInfo.instructionPrefix);
        setUserid(lockInfo.userid);
        setCreditCount(lockInfo.creditCount);
    }

    public void setWithBindLock(BindLockResponse resp) {
        // resp.lockInfo must be non-null, since setWithBindLockInfo dereferences it.
        setWithBindLockInfo(resp.lockInfo);
    }
}

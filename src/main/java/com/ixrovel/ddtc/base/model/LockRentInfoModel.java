/*
 * Serializable holder for the rental terms of one lock, such as day and night rates, idle window,
 * area maps and type, filled from the rentLockInfo part of a LockInfo. Most fields also have
 * setters, so values can be set one by one. mType has only a getter and is written solely by
 * setWithLockRent.
 */
package com.ixrovel.ddtc.base.model;

import com.ixrovel.ddtc.entity.LockInfo;
import com.ixrovel.ddtc.entity.MapUrlEntity;

import java.io.Serializable;
import java.util.List;

/**
 * {@link LockInfo#rentLockInfo}
 */
public class LockRentInfoModel implements Serializable {
    /**
     * The fields below have package access, so classes in this package can read and write them
     * without the accessors.
     */
    private static final long serialVersionUID = 1054020184273270569L;

    /**
     * 锁编号
     */
    String mLockId;

    /**
     * 区域编号
     */
    String mAreaCode;

    /**
     * 楼层编号
     */
    String mStorey;

    /**
     * 白天费率
     */
    String mDayTimeRate;

    /**
     * 晚间费率
     */
    String mNightTimeRate;

    /**
     * 空闲时间开始时间
     */
    String mIdleStartTime;

    /**
     * 空闲时间结束时间
     */
    String mIdleEndTime;
    /**
     * 区域地图
     */
    List<MapUrlEntity> mAreaMaps;

    /**
     * 超时后收费价格
     */
    String mOverTimeRate;

    /**
     * 类型
     */
    String mType;

    /**
     * {@link #mAreaMaps}
     */
    public List<MapUrlEntity> getAreaMaps() {
        // Returns the stored list itself; setWithLockRent assigns the list from LockInfo without
        // copying, so changes by a caller show up in both places.
        return mAreaMaps;
    }

    public void setAreaMaps(List<MapUrlEntity> areaMaps) {
        mAreaMaps = areaMaps;
    }

    /**
     * @see #mLockId
     */
    public String getLockId() {
        return mLockId;
    }

    /**
     * @see #mLockId
     */
    public void setLockId(String lockId) {
        this.mLockId = lockId;
    }

    /**
     * @see #mAreaCode
     */
    public String getAreaCode() {
        return mAreaCode;
    }

    /**
     * @see #mAreaCode
     */
    public void setAreaCode(String areaCode) {
        mAreaCode = areaCode;
    }

    /**
     * @see #mStorey
     */
    public String getStorey() {
        return mStorey;
    }

    /**
     * @see #mStorey
     */
    public void setStorey(String storey) {
        mStorey = storey;
    }

    /**
     * @see #mDayTimeRate
     */
    public String getDayTimeRate() {
        return mDayTimeRate;
    }

    /**
     * @see #mDayTimeRate
     */
    public void setDayTimeRate(String dayTimeRate) {
        mDayTimeRate = dayTimeRate;
    }

    /**
     * @see #mNightTimeRate
     */
    public String getNightTimeRate() {
        return mNightTimeRate;
    }

    /**
     * @see #mNightTimeRate
     */
    public void setNightTimeRate(String nightTimeRate) {
        mNightTimeRate = nightTimeRate;
    }

    /**
     * @see #mIdleStartTime
     */
    public String getIdleStartTime() {
        return mIdleStartTime;
    }

    /**
     * @see #mIdleStartTime
     */
    public void setIdleStartTime(String idleStartTime) {
        mIdleStartTime = idleStartTime;
    }

    /**
     * @see #mIdleEndTime
     */
    public String getIdleEndTime() {
        return mIdleEndTime;
    }

    /**
     * @see #mIdleEndTime
     */
    public void setIdleEndTime(String idleEndTime) {
        mIdleEndTime = idleEndTime;
    }

    /**
     * @see #mOverTimeRate
     */
    public String getOverTimeRate() {
        return mOverTimeRate;
    }

    /**
     * @see #mOverTimeRate
     */
    public void setOverTimeRate(String overTimeRate) {
        mOverTimeRate = overTimeRate;
    }

    public String getType() {
        return mType;
    }

    /**
     * Set with {@link LockInfo#rentLockInfo}.
     */
    public void setWithLockRent(LockInfo rentInfo) {
        // When LockInfo has no rent data, nothing changes and earlier values remain. rentInfo
        // itself must be non-null.
        if (rentInfo.rentLockInfo != null) {
            mLockId = rentInfo.rentLockInfo.lockId;
            // Unlike the other fields, the area code is read from the enclosing LockInfo, not from
            // rentLockInfo.
            mAreaCode = rentInfo.areaCode;
            mStorey = rentInfo.rentLockInfo.storey;
            mDayTimeRate = rentInfo.rentLockInfo.daytimeRate;
            mNightTimeRate = rentInfo.rentLockInfo.nighttimeRate;
            mIdleStartTime = rentInfo.rentLockInfo.idleStartTime;
            mIdleEndTime = rentInfo.rentLockInfo.idleEndTime;
            mAreaMaps = rentInfo.rentLockInfo.areaMaps;
            mOverTimeRate = rentInfo.rentLockInfo.overtimeRate;
            // The type comes from the rent data's dinnerType field.
            mType = rentInfo.rentLockInfo.dinnerType;
        }
    }
}

/*
 * Serializable view model for one parking lock, filled from a LockInfo entity directly or through
 * a BindLockResponse, and read back through getters. setWithBindLockInfo copies the flat fields
 * itself and hands the nested rent, parking-record and rotary-status data to LockRentInfoModel,
 * ParkingRecordModel and RotaryLockStatusModel. Derived values, such as the combined area name and
 * code and the low-battery check, are computed from the stored strings on each call. Nested enums
 * supply the names used for lock type, normal lock state and rotary lock state.
 */
package com.ixrovel.ddtc.base.model;

import com.ixrovel.ddtc.entity.CityInfo;
import com.ixrovel.ddtc.entity.LockBattery;
import com.ixrovel.ddtc.entity.LockIdleRange;
import com.ixrovel.ddtc.entity.LockInfo;
import com.ixrovel.ddtc.entity.LockRentableStatus;
import com.ixrovel.ddtc.entity.RenterInfo;
import com.ixrovel.ddtc.response.BindLockResponse;
import com.ixrovel.ddtc.util.LogUtil;
import com.ixrovel.ddtc.util.StringUtil;

import java.io.Serializable;
import java.util.List;

public class LockInfoModel implements Serializable {
    private static final long serialVersionUID = -753760417726779103L;
    private String lockType;
    private CityInfo cityInfo;
    private String mAreaCoType;
    /**
     * Starts as an empty string rather than null, but setWithBindLockInfo overwrites it with
     * whatever LockInfo holds, including null.
     */
    private String mUserid = "";

    private String mInstructionPrefix;
    private String mLockId;
    private String mAreaId;
    private String mAreaCode;
    private String mAreaName;
    private String mLongitude;
    private String mLatitude;
    /**
     * Same as the user id: empty by default, then replaced unconditionally by setWithBindLockInfo.
     */
    private String mCreditCount = "";
    private String mOfflineFlag;
    /**
     * 空闲时间范围
     */
    public List<LockIdleRange> idleRanges;
    private String mRentableFlag;
    private String mStorey;
    private String mState;
    private RenterInfo mRenterInfo;
    private LockRentableStatus mLockRentableStatus;
    private ParkingRecordModel mParkingRecordModel;
    private RotaryLockStatusModel mRotaryLockStatusModel;
    /**
     * Created eagerly so that setWithBindLockInfo can call setWithLockRent on it without a null
     * check; setRentLockInfoModel replaces the instance.
     */
    private LockRentInfoModel mRentLockInfoModel = new LockRentInfoModel();
    private String mBtPairCode;
    private LockBattery mLockBattery;

    public String getLockType() {
        return lockType;
    }

    public void setLockType(String lockType) {
        this.lockType = lockType;
    }

    public CityInfo getCityInfo() {
        return cityInfo;
    }

    public void setCityInfo(CityInfo cityInfo) {
        this.cityInfo = cityInfo;
    }

    public String getAreaCoType() {
        return mAreaCoType;
    }

    public void setAreaCoType(String areaCoType) {
        this.mAreaCoType = areaCoType;
    }

    public String getState() {
        return mState;
    }

    public void setState(String state) {
        this.mState = state;
    }

    public RenterInfo getRenterInfo() {
        return mRenterInfo;
    }

    public void setRenterInfo(RenterInfo renterInfo) {
        this.mRenterInfo = renterInfo;
    }

    public LockRentableStatus getLockRentableStatus() {
        return mLockRentableStatus;
    }

    public void setLockRentableStatus(LockRentableStatus lockRentableStatus) {
        this.mLockRentableStatus = lockRentableStatus;
    }

    public List<LockIdleRange> getIdleRanges() {
        return idleRanges;
    }

    public void setIdleRanges(List<LockIdleRange> idleRanges) {
        this.idleRanges = idleRanges;
    }
    
    public ParkingRecordModel getParkingRecordModel() {
        return mParkingRecordModel;
    }

    public void setParkingRecordModel(ParkingRecordModel parkingRecordModel) {
        this.mParkingRecordModel = parkingRecordModel;
    }
    
    public RotaryLockStatusModel getRotaryLockStatusModel() {
        return mRotaryLockStatusModel;
    }
    
    public void setRotaryLockStatusModel(final RotaryLockStatusModel rotaryLockStatusModel) {
        mRotaryLockStatusModel = rotaryLockStatusModel;
    }
    
    public LockRentInfoModel getRentLockInfoModel() {
        return mRentLockInfoModel;
    }
    
    public void setRentLockInfoModel(final LockRentInfoModel rentLockInfoModel) {
        mRentLockInfoModel = rentLockInfoModel;
    }

    /**
     * @return the mCreditCount
     */
    public String getCreditCount() {
        return mCreditCount;
    }

    /**
     * @param creditCount the mCreditCount to set
     */
    public void setCreditCount(String creditCount) {
        this.mCreditCount = creditCount;
    }

    /**
     * @return the mUserid
     */
    public String getUserid() {
        return mUserid;
    }

    /**
     * @param userid the mUserid to set
     */
    public void setUserid(String userid) {
        this.mUserid = userid;
    }

    public String getInstructionPrefix() {
        return mInstructionPrefix;
    }

    public void setInstructionPrefix(String instructionPrefix) {
        mInstructionPrefix = instructionPrefix;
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
        mAreaId = areaId;
    }

    public String getAreaCode() {
        return mAreaCode;
    }

    public void setAreaCode(String areaCode) {
        mAreaCode = areaCode;
    }

    public String getBtPairCode() {
        return mBtPairCode;
    }

    public void setBtPairCode(String btPairCode) {
        mBtPairCode = btPairCode;
    }

    public String getAreaName() {
        return mAreaName;
    }

    public void setAreaName(String areaName) {
        mAreaName = areaName;
    }

    public String getLongitude() {
        return mLongitude;
    }

    public void setLongitude(String longitude) {
        mLongitude = longitude;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public void setLatitude(String lotitude) {
        this.mLatitude = lotitude;
    }

    public String getOfflineFlag() {
        return mOfflineFlag;
    }

    public void setOfflineFlag(String offlineFlag) {
        this.mOfflineFlag = offlineFlag;
    }

    public String getRentableFlag() {
        return mRentableFlag;
    }

    public void setRentableFlag(String rentableFlag) {
        this.mRentableFlag = rentableFlag;
    }

    public void setStorey(final String storey) {
        this.mStorey = storey;
    }

    public String getStorey() {
        return mStorey;
    }

    /**
     * Copies every field from lockInfo, overwriting earlier values even with nulls. The
     * parking-record and rotary-status models are the exception: they are rebuilt only when
     * lockInfo carries the matching data, and otherwise keep their previous value. lockInfo must
     * be non-null.
     */
    public void setWithBindLockInfo(final LockInfo lockInfo) {
        setLockId(lockInfo.lockid);
        setBtPairCode(lockInfo.btPairCode);
        setAreaName(lockInfo.areaName);
        setAreaId(lockInfo.areaId);
        setLongitude(lockInfo.longitude);
        setLatitude(lockInfo.latitude);
        setInstructionPrefix(lockInfo.instructionPrefix);
        setUserid(lockInfo.userid);
        setCreditCount(lockInfo.creditCount);
        setOfflineFlag(lockInfo.offlineFlag);
        setIdleRanges(lockInfo.idleRanges);
        setRentableFlag(lockInfo.rentableFlag);
        setStorey(lockInfo.storey);
        setState(lockInfo.state);
        setCityInfo(lockInfo.cityInfo);
        setLockType(lockInfo.lockType);
        setAreaCode(lockInfo.areaCode);
        // Logs the incoming lock id and state read straight from lockInfo, so the trace shows the
        // values just received.
        LogUtil.i(getClass().toString(), lockInfo.lockid + "   " + lockInfo.state);
        setLockRentableStatus(lockInfo.lockRentableStatus);
        setRenterInfo(lockInfo.renterInfo);
        // Updates the existing rent model in place; if lockInfo has no rent data, that model keeps
        // its previous contents.
        mRentLockInfoModel.setWithLockRent(lockInfo);
        if(null != lockInfo.currParkingRecord){
            // A new model is built instead of updating the old one, so code still holding the
            // previous instance does not see the change.
            mParkingRecordModel = new ParkingRecordModel();
            mParkingRecordModel.setWithParkingRecord(lockInfo.currParkingRecord);
        }
        if(null != lockInfo.rotaryLockStatus){
            mRotaryLockStatusModel = new RotaryLockStatusModel();
            mRotaryLockStatusModel.setWithRotaryLockStatus(lockInfo.rotaryLockStatus);
        }
        // Assigned directly instead of through setAreaCoType; the effect is the same.
        this.mAreaCoType = lockInfo.areaCoType;
        setLockBattery(lockInfo.lockBattery);
    }

    /**
     * Both resp and its lockInfo must be non-null, because the copy dereferences lockInfo
     * immediately.
     */
    public void setWithBindLock(BindLockResponse resp) {
        setWithBindLockInfo(resp.lockInfo);
    }

    /**
     * @return full area name
     */
    public String getFullAreaName() {
        // Plain string concatenation: area name "B" and code "12" give "B12", and a null part
        // appears as the text "null".
        return mAreaName + mAreaCode;
    }

    /**
     * @return full area code
     */
    public String getFullAreaCode() {
        // Prefixes the area code with the storey text that StringUtil.setStoreyString produces
        // from the stored storey.
        return StringUtil.setStoreyString(getStorey()) + getAreaCode();
    }

    public void setLockBattery(LockBattery lockBattery) {
        mLockBattery = lockBattery;
    }

    public LockBattery getLockBattery() {
        return mLockBattery;
    }

    /**
     * Reports low battery when the parsed level is at or below the parsed threshold. For example,
     * battery "15" with threshold "20" gives true, while "25" gives false.
     */
    public Boolean isLowLockBattery() {
        Boolean result = false;
        // With no battery data stored, the result stays false.
        if (mLockBattery != null) {
            try {
                Float thre = Float.parseFloat(mLockBattery.threshold);
                Float battery = Float.parseFloat(mLockBattery.battery);

                if ((battery <= thre)) {
                    result = true;
                }
            } catch (Exception ex) {
                return false;
            }
        }
        return result;
    }


    /**
     * 地锁类型
     */
    public enum LockTypeValue {
        /**
         * 旋转地锁
         */
        rotary,
        /**
         * 普通地锁
         */
        normal;
    }

    /**
     * 普通地锁状态
     */
    public enum LockState {
        /**
         * 落下
         */
        droped,
        /**
         * 升起
         */
        rised;
    }

    /**
     * 旋转地锁状态
     */
    public enum RotaryLockStateValue {
        /**
         * 取车
         */
        used("取车"),
        /**
         * 停车
         */
        unused("停车"),
        /**
         * 未知
         */
        unknown("未知");

        /**
         * Fixed display text for each state, set once by the enum constructor.
         */
        private String mDesc;

        RotaryLockStateValue(String desc) {
            mDesc = desc;
        }

        public String getDesc() {
            return mDesc;
        }
    }

}

package com.ixrovel.ddtc.model;

import android.content.Context;

import com.ixrovel.ddtc.app.App;
import com.ixrovel.ddtc.entity.LockInfo;
import com.ixrovel.ddtc.entity.UserInfo;
import com.ixrovel.ddtc.request.RegisterRequest;
import com.ixrovel.ddtc.response.LoginResponse;
import com.ixrovel.ddtc.response.RegisterResponse;
import com.ixrovel.ddtc.util.PrefUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 用户已登陆信息
 */
public class UserInfoModel {
    List<LockInfoModel> mLockInfos = new ArrayList<LockInfoModel>();
    List<LockInfoModel> mCeditLockInfos = new ArrayList<LockInfoModel>();
    List<LockInfoModel> mRentLockInfos = new ArrayList<LockInfoModel>();
    String mUserId;
    String mPhoneNum;
    String mPasswd;
    String mToken;
    // 升级检查上次查询日期
    Date mUpgradeReqDate;

    static final String USERID_KEY = "userid";
    static final String PHONENUM_KEY = "phonenum";
    static final String PASSWD_KEY = "passwd";
    static final String UPGRADEDATE_KEY = "upgradedate";

    private static UserInfoModel mInstance;

    private UserInfoModel() {

    }
    static public UserInfoModel getInstance() {
        if (mInstance == null) {
            mInstance = new UserInfoModel();
        }
        return mInstance;
    }

    public void reset() {
        mUserId = "";
        mPhoneNum = "";
        mToken = "";
        mLockInfos.clear();
        mCeditLockInfos.clear();
        mRentLockInfos.clear();
    }

    public void resetInfos() {
        mLockInfos.clear();
        mCeditLockInfos.clear();
        mRentLockInfos.clear();
    }

    public List<LockInfoModel> getCreditLockInfos() {
        return this.mCeditLockInfos;
    }

    public void setCreditLockInfos(List<LockInfoModel> creditLockInfos) {
        this.mCeditLockInfos = creditLockInfos;
    }

    public List<LockInfoModel> getRentLockInfos() {
        return mRentLockInfos;
    }

    public void setRentLockInfos(List<LockInfoModel> rentLockInfos) {
        this.mRentLockInfos = rentLockInfos;
    }

    public String getUserId(Context context) {
        if (mUserId == null || mUserId.equalsIgnoreCase(""))
            mUserId = PrefUtil.getPreference(context, USERID_KEY);
        return mUserId;
    }

    public void setUserId(Context context, String userid) {
        mUserId = userid;
        PrefUtil.setPreferences(context, USERID_KEY, mUserId);
    }

    public String getPhoneNum(Context context) {
        if (mPhoneNum == null || mPhoneNum.equalsIgnoreCase(""))
            mPhoneNum = PrefUtil.getPreference(context, PHONENUM_KEY);
        return mPhoneNum;
    }

    public void setPhoneNum(Context context, String phonenum) {
        mPhoneNum = phonenum;
        PrefUtil.setPreferences(context, PHONENUM_KEY, mPhoneNum);
    }

    public String getUserName(Context context) {
        if (!("").equalsIgnoreCase(getUserId(context))) {
            return getUserId(context);
        } else if (!("").equalsIgnoreCase(getPhoneNum(context))) {
            return getPhoneNum(context);
        }
        return "";
    }

    public void setUserName(Context context, String username) {
        if (username.contains("")) {
            mUserId = username;
        } else {
            mPhoneNum = username;
        }
    }

    public String getPasswd(Context context) {
        if (mPasswd == null || mPasswd.equalsIgnoreCase(""))
            mPasswd = PrefUtil.getPreference(context, PASSWD_KEY);
        return mPasswd;
    }

    public void setPasswd(Context context, String passwd) {
        mPasswd = passwd;
        PrefUtil.setPreferences(context, PASSWD_KEY, passwd);
    }

    public RegisterRequest getRegisterReq(Context context, String code) {
        RegisterRequest registerReq = new RegisterRequest();
        registerReq.setUserId(getUserId(context));
        registerReq.setPhoneNum(getPhoneNum(context));
        registerReq.setPasswd(getPasswd(context));
        registerReq.setCode(code);
        return registerReq;
    }

    public boolean checkLogin(Context context) {
        return true;

    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public List<LockInfoModel> getLockInfos() {
        return this.mLockInfos;
    }

    public void setLockInfos(List<LockInfoModel> lockInfos) {
        this.mLockInfos = lockInfos;
    }

    public void setWithLoginResp(Context context, LoginResponse resp) {
        UserInfo userLogin = resp.userInfo;
        reset();
        setWithUserInfo(context, userLogin);
    }
    public void setWithRegisterResp(Context context, RegisterResponse resp) {
        UserInfo userReg = resp.getUserInfo();
        reset();
        setWithUserInfo(context, userReg);
    }

    public void setWithUserInfo(Context context, UserInfo user) {
        setUserId(context, user.userid);
        setPhoneNum(context, user.phonenum);
        setToken(user.token);
        List<LockInfo> locksLogin = user.lockInfos;
        for (int i = 0; i < locksLogin.size(); i++) {
            LockInfoModel lockInfo = new LockInfoModel();
            lockInfo.setWithBindLockInfo(locksLogin.get(i));
            getLockInfos().add(lockInfo);
        }
        List<LockInfo> creditLocks = user.creditLockInfos;
        for (int i = 0; i < creditLocks.size(); i++) {
            LockInfoModel lockInfo = new LockInfoModel();
            lockInfo.setWithBindLockInfo(creditLocks.get(i));
            getCreditLockInfos().add(lockInfo);
        }
    }
    /**
     * 注销后，清空信息： 用户名，密码，用户token，地锁信息
     */
    public void resetWhenLogout() {
        UserInfoModel.getInstance().setUserName(App.getContext(), "");
        UserInfoModel.getInstance().setPasswd(App.getContext(), "");
        UserInfoModel.getInstance().setToken("");
        UserInfoModel.getInstance().getLockInfos().clear();
    }

    public Date getUpgradeReqDate(Context context) {
        if (mUpgradeReqDate == null) {
            String sDate;
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            sDate = PrefUtil.getPreference(context, UPGRADEDATE_KEY);
            try {
                mUpgradeReqDate = format.parse(sDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return mUpgradeReqDate;
    }

    public void setUpgradeDate(Context context, Date now) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        mUpgradeReqDate = now;
        PrefUtil.setPreferences(context, UPGRADEDATE_KEY, format.format(mUpgradeReqDate));
    }
    public List<LockInfoModel> getAllLockInfoModels() {

        List<LockInfoModel> lockNames = new ArrayList<LockInfoModel>();
        UserInfoModel userInfoModel = UserInfoModel.getInstance();
        List<LockInfoModel> lockList = userInfoModel.getLockInfos();
        if (lockList != null) {
            for (LockInfoModel lockInfoModel : lockList) {
                lockNames.add(lockInfoModel);
            }
        }
        List<LockInfoModel> creditLocks = userInfoModel.getCreditLockInfos();
        if (creditLocks != null) {
            for (LockInfoModel lockInfoModel : creditLocks) {
                lockNames.add(lockInfoModel);
            }
        } else {
            return lockNames;
        }
        return lockNames;
    }
}

/*
 * Singleton that holds the logged-in user's account data: user id, phone number, password and
 * token are cached in fields and mirrored into the preferences, while the three lock lists are
 * rebuilt from a UserInfo. Server responses go through setWithUserInfo, which writes the account
 * fields, saves the whole UserInfo object and then refills the lists. The getters that take a
 * Context first call load, which reads the saved UserInfo back at most once per process. The
 * shared mLoaded flag keeps that read from replacing data set earlier, and reset(Context) both
 * removes the saved object and sets the flag, so a logged-out user's locks are not restored.
 */
package com.ixrovel.ddtc.base.model;

import android.content.Context;

import com.ixrovel.ddtc.app.App;
import com.ixrovel.ddtc.entity.IncomeAccount;
import com.ixrovel.ddtc.entity.LockInfo;
import com.ixrovel.ddtc.entity.MonthlyArea;
import com.ixrovel.ddtc.entity.UnPayOrder;
import com.ixrovel.ddtc.entity.UserInfo;
import com.ixrovel.ddtc.request.RegisterRequest;
import com.ixrovel.ddtc.response.LoginResponse;
import com.ixrovel.ddtc.response.MakeRentableResponse;
import com.ixrovel.ddtc.response.RegisterResponse;
import com.ixrovel.ddtc.util.PrefUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 用户已登陆信息. The account fields live in the preferences; the last UserInfo the server sent
 * is kept there too, so that the locks stay known offline.
 */
public class UserInfoModel {
    /**
     * Filled by setLists from the UserInfo's lockInfos, creditLockInfos and rentLockInfos lists;
     * the setters replace a list object, and later refills go into whichever object is held at
     * that point.
     */
    List<LockInfoModel> mLockInfos = new ArrayList<LockInfoModel>();
    List<LockInfoModel> mCeditLockInfos = new ArrayList<LockInfoModel>();
    List<LockInfoModel> mRentLockInfos = new ArrayList<LockInfoModel>();
    /**
     * A null or "" value counts as not cached: the matching Context getter then reads the
     * preference again.
     */
    String mUserId;
    String mPhoneNum;
    String mPasswd;
    String mToken;
    UserInfo mUserInfo;
    /**
     * True once the lists reflect either saved or server data; while it is false, the first
     * Context getter makes load read the saved UserInfo.
     */
    boolean mLoaded;
    // 升级检查上次查询日期
    Date mUpgradeReqDate;

    /**
     * Preference keys; renaming one makes values saved under the old key unreadable.
     */
    static final String USERID_KEY = "userid";
    static final String PHONENUM_KEY = "phonenum";
    static final String PASSWD_KEY = "passwd";
    static final String UPGRADEDATE_KEY = "upgradedate";
    static final String TOKEN_KEY = "token";
    static final String USERINFO_KEY = "userinfo";
    static final String USINGLOCK_KEY = "usinglockid";

    private static UserInfoModel mInstance;

    private UserInfoModel() {

    }
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    static public UserInfoModel getInstance() {
        if (mInstance == null) {
            mInstance = new UserInfoModel();
        }
        return mInstance;
    }

    /**
     * Clears memory only: the preferences, mPasswd and mLoaded are left as they are.
     */
    public void reset() {
        mUserId = "";
        mPhoneNum = "";
        mToken = "";
        mUserInfo = null;
        mLockInfos.clear();
        mCeditLockInfos.clear();
        mRentLockInfos.clear();
    }

    /**
     * Setting mLoaded and dropping the saved UserInfo ensures that no later load brings the
     * previous user's locks back.
     */
    public void reset(Context context) {
        reset();
        mLoaded = true;
        PrefUtil.saveObject(context, USERINFO_KEY, null);
    }

    public void resetInfos() {
        mLockInfos.clear();
        mCeditLockInfos.clear();
        mRentLockInfos.clear();
    }

    /**
     * Setting mLoaded stops a later load from refilling the cleared lists from the saved object,
     * which is left in the preferences.
     */
    public void resetInfos(Context context) {
        resetInfos();
        mLoaded = true;
    }

    /**
     * Rebuilds the lists from the saved UserInfo once, when nothing was set since the start.
     */
    private void load(Context context) {
        // On the first Context getter after start, with nothing set yet, the saved UserInfo (if
        // any) fills the lists; every later call skips this and uses memory.
        if (!mLoaded) {
            mLoaded = true;
            UserInfo saved = (UserInfo) PrefUtil.readObject(context, USERINFO_KEY);
            if (saved != null) {
                setLists(saved);
            }
        }
    }

    public List<LockInfoModel> getLockInfos(Context context) {
        load(context);
        return getLockInfos();
    }

    public List<LockInfoModel> getCreditLockInfos(Context context) {
        load(context);
        return getCreditLockInfos();
    }

    public List<LockInfoModel> getRentLockInfos(Context context) {
        load(context);
        return getRentLockInfos();
    }

    public List<LockInfoModel> getAllLockInfoModels(Context context) {
        load(context);
        return getAllLockInfoModels();
    }

    /** The locks as last saved, also when no request reached the server since the start. */
    public List<LockInfoModel> getAllLockInfoModelsOffLine(Context context) {
        return getAllLockInfoModels(context);
    }

    /**
     * The lock the user works now: the one chosen last, while the user still has it; else the
     * first of the user's locks, as the my-lock tab shows it (null without a lock).
     */
    public LockInfoModel getUsingLockInfoModel(Context context) {
        // The chosen id is matched against the user's own and credit locks (rent locks are not in
        // that list); with no match, the first lock is returned, or null if there is none.
        String lockId = PrefUtil.getPreference(context, USINGLOCK_KEY);
        List<LockInfoModel> locks = getAllLockInfoModels(context);
        for (LockInfoModel lock : locks) {
            if (lockId.equals(lock.getLockId())) {
                return lock;
            }
        }
        return locks.isEmpty() ? null : locks.get(0);
    }

    public void setUsingLockInfoModel(Context context, LockInfoModel lock) {
        // A null lock is stored as "", which matches no lock id, so the getter falls back to the
        // first lock.
        PrefUtil.setPreferences(context, USINGLOCK_KEY, lock == null ? "" : lock.getLockId());
    }

    /** The lock the user rents now, or null. */
    public LockInfoModel getUsingRentLockInfoModel(Context context) {
        // Returns the first rent lock, if any.
        List<LockInfoModel> rentLocks = getRentLockInfos(context);
        return rentLocks.isEmpty() ? null : rentLocks.get(0);
    }

    public IncomeAccount getIncomeAccount(Context context) {
        load(context);
        return mUserInfo == null ? null : mUserInfo.incomeAccount;
    }

    public List<MonthlyArea> getMonthlyAreas(Context context) {
        load(context);
        return mUserInfo == null ? null : mUserInfo.monthlyAreas;
    }

    /** Whether the user has a rent left unpaid. */
    public boolean checkUnBill(Context context) {
        load(context);
        return mUserInfo != null && mUserInfo.unpayOrder != null;
    }

    /** The rent left unpaid, or null. */
    public UnPayOrder getUnPayOrder(Context context) {
        load(context);
        return mUserInfo == null ? null : mUserInfo.unpayOrder;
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

    /**
     * Falls back to the preference only when the cached id is null or empty.
     */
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
        // Returns the user id when it is set, otherwise the phone number, otherwise "".
        if (!("").equalsIgnoreCase(getUserId(context))) {
            return getUserId(context);
        } else if (!("").equalsIgnoreCase(getPhoneNum(context))) {
            return getPhoneNum(context);
        }
        return "";
    }

    public void setUserName(Context context, String username) {
        // Writes only the in-memory field; nothing reaches the preferences.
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
        return new RegisterRequest(context, this, code);
    }

    public boolean checkLogin(Context context) {
        return true;

    }

    public String getToken() {
        return mToken;
    }

    public String getToken(Context context) {
        // Reads the preference whenever the cached token is null or empty, so a token set with
        // setToken(String) wins only if it is non-empty.
        if (mToken == null || mToken.equalsIgnoreCase(""))
            mToken = PrefUtil.getPreference(context, TOKEN_KEY);
        return mToken;
    }

    /**
     * Sets memory only; after a restart the token saved by setToken(Context, String) comes back.
     */
    public void setToken(String token) {
        mToken = token;
    }

    public void setToken(Context context, String token) {
        mToken = token;
        PrefUtil.setPreferences(context, TOKEN_KEY, token);
    }

    public List<LockInfoModel> getLockInfos() {
        return this.mLockInfos;
    }

    public void setLockInfos(List<LockInfoModel> lockInfos) {
        this.mLockInfos = lockInfos;
    }

    public void setWithLoginResp(Context context, LoginResponse resp) {
        setWithLoginResp(context, resp.userInfo);
    }

    public void setWithLoginResp(Context context, UserInfo userLogin) {
        // Clearing first drops the previous user's fields and lists before the new ones are
        // written.
        reset();
        setWithUserInfo(context, userLogin);
    }
    public void setWithRentoutResp(Context context, MakeRentableResponse resp) {
        // A response without userInfo leaves all state as it was; unlike login, nothing is reset
        // first.
        if (resp.userInfo != null) {
            setWithUserInfo(context, resp.userInfo);
        }
    }

    public void setWithRegisterResp(Context context, RegisterResponse resp) {
        UserInfo userReg = resp.userInfo;
        reset();
        setWithUserInfo(context, userReg);
    }

    public void setWithUserInfo(Context context, UserInfo user) {
        // user must be non-null. The account fields are written to the preferences, and mLoaded is
        // set before the lists are filled, so a later load cannot overwrite this data with the
        // saved copy.
        setUserId(context, user.userid);
        setPhoneNum(context, user.phonenum);
        setToken(context, user.token);
        mLoaded = true;
        PrefUtil.saveObject(context, USERINFO_KEY, user);
        setLists(user);
    }

    private void setLists(UserInfo user) {
        // mUserInfo feeds getIncomeAccount, getMonthlyAreas and the unpaid-order getters; the
        // lists are cleared before refilling, so calling this twice does not duplicate locks.
        mUserInfo = user;
        resetInfos();
        addLockInfos(user.lockInfos, getLockInfos());
        addLockInfos(user.creditLockInfos, getCreditLockInfos());
        addLockInfos(user.rentLockInfos, getRentLockInfos());
    }

    private void addLockInfos(List<LockInfo> locks, List<LockInfoModel> models) {
        // A null server list adds nothing; otherwise each LockInfo becomes a new LockInfoModel,
        // appended in server order.
        if (locks == null) {
            return;
        }
        for (int i = 0; i < locks.size(); i++) {
            LockInfoModel lockInfo = new LockInfoModel();
            lockInfo.setWithBindLockInfo(locks.get(i));
            models.add(lockInfo);
        }
    }
    /**
     * 注销后，清空信息： 用户名，密码，用户token，地锁信息
     */
    public void resetWhenLogout() {
        // Empty strings are written to the preferences, then reset(Context) clears memory and the
        // saved UserInfo; the chosen lock id under USINGLOCK_KEY is left stored.
        UserInfoModel.getInstance().setUserName(App.getContext(), "");
        UserInfoModel.getInstance().setUserId(App.getContext(), "");
        UserInfoModel.getInstance().setPhoneNum(App.getContext(), "");
        UserInfoModel.getInstance().setPasswd(App.getContext(), "");
        UserInfoModel.getInstance().setToken(App.getContext(), "");
        UserInfoModel.getInstance().reset(App.getContext());
    }

    public Date getUpgradeReqDate(Context context) {
        // Cached after the first successful parse of the "yyyyMMdd" preference; if parsing fails,
        // the field stays null and the next call tries again.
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
        // Only the day is stored, so after a restart the read-back date is midnight of that day,
        // not the exact time passed in.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        mUpgradeReqDate = now;
        PrefUtil.setPreferences(context, UPGRADEDATE_KEY, format.format(mUpgradeReqDate));
    }
    public List<LockInfoModel> getAllLockInfoModels() {

        // Builds a new list of the own locks followed by the credit locks, read through
        // getInstance; rent locks are not included, and changing the result leaves the stored
        // lists unchanged.
        List<LockInfoModel> allLocks = new ArrayList<LockInfoModel>();
        UserInfoModel userInfoModel = UserInfoModel.getInstance();
        List<LockInfoModel> lockList = userInfoModel.getLockInfos();
        if (lockList != null) {
            for (LockInfoModel lockInfoModel : lockList) {
                allLocks.add(lockInfoModel);
            }
        }
        List<LockInfoModel> creditLocks = userInfoModel.getCreditLockInfos();
        if (creditLocks != null) {
            for (LockInfoModel lockInfoModel : creditLocks) {
                allLocks.add(lockInfoModel);
            }
        } else {
            return allLocks;
        }
        return allLocks;
    }
}

/*
 * Saves and reads the last withdrawal name, account id and bank name in preferences through
 * PrefUtil, with one key per field per user. The single instance is created on the first
 * getInstance call and reused after that.
 */
package com.ixrovel.ddtc.usercenter.income;

import android.content.Context;

import com.ixrovel.ddtc.util.PrefUtil;

public class ExtractInfoModel {
    /**
     * Each prefix is joined directly with the user id, so every user's details sit under separate
     * keys; a null id becomes the text "null" in the key.
     */
    private final String PREF_EXTRACT_USERNAME = "com.ixrovel.ddtc.usercenter.extract.username";
    private final String PREF_EXTRACT_ACCOUNTID = "com.ixrovel.ddtc.usercenter.extract.accountid";
    private final String PREF_EXTRACT_BANKNAME = "com.ixrovel.ddtc.usercenter.extract.bankname";

    private static ExtractInfoModel mInstance = null;

    private ExtractInfoModel() {

    }

    public static ExtractInfoModel getInstance() {
        if (null == mInstance) {
            mInstance = new ExtractInfoModel();
        }
        return mInstance;
    }

    public void saveUserName(Context context, String userId, String userName) {
        PrefUtil.setPreferences(context, (PREF_EXTRACT_USERNAME + userId), userName);
    }

    public String getUserName(Context context, String userId) {
        return PrefUtil.getPreference(context, (PREF_EXTRACT_USERNAME + userId));
    }

    public void saveAccountId(Context context, String userId, String accountId){
        PrefUtil.setPreferences(context, (PREF_EXTRACT_ACCOUNTID + userId), accountId);
    }

    public String getAccountId(Context context, String userId) {
        return PrefUtil.getPreference(context, (PREF_EXTRACT_ACCOUNTID + userId));
    }

    public void saveBankName(Context context, String userId, String bankName){
        PrefUtil.setPreferences(context, (PREF_EXTRACT_BANKNAME + userId), bankName);
    }

    public String getBankName(Context context, String userId) {
        return PrefUtil.getPreference(context, (PREF_EXTRACT_BANKNAME + userId));
    }
}

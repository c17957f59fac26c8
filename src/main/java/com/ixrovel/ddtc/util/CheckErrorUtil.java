package com.ixrovel.ddtc.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * 输入校验: each check tells whether a field the user typed may be sent, and with showTip says
 * what is wrong in a toast.
 */
public class CheckErrorUtil {

    /**
     * 手机号: 11 digits starting with 1.
     */
    public static boolean checkPhoneNum(Context context, String phoneNum, boolean showTip) {
        if (TextUtils.isEmpty(phoneNum)) {
            return tip(context, "请输入手机号", showTip);
        }
        if (!phoneNum.matches("1\\d{10}")) {
            return tip(context, "请输入正确的手机号", showTip);
        }
        return true;
    }

    /**
     * 短信验证码
     */
    public static boolean checkCode(Context context, String code) {
        if (TextUtils.isEmpty(code)) {
            return tip(context, "请输入验证码", true);
        }
        return true;
    }

    /**
     * 密码: 6 to 16 characters.
     */
    public static boolean checkPasswd(Context context, String passwd, boolean showTip) {
        if (TextUtils.isEmpty(passwd)) {
            return tip(context, "请输入密码", showTip);
        }
        if (passwd.length() < 6 || passwd.length() > 16) {
            return tip(context, "密码为6-16位", showTip);
        }
        return true;
    }

    private static boolean tip(Context context, String msg, boolean showTip) {
        if (showTip) {
            ToastUtil.showToast(context, msg);
        }
        return false;
    }
}

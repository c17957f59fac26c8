package com.ixrovel.ddtc.util;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.ixrovel.ddtc.base.model.LockInfoModel;

import java.util.List;

/**
 * Rules and texts about the user's locks shared by the lock screens.
 */
public class LockUtil {

    /**
     * Whether the user may work a lock without network: some lock of theirs has the offline flag
     * "y" (as RentFragment reads it).
     */
    public static boolean isOfflineEnable(List<LockInfoModel> models) {
        if (models != null) {
            for (LockInfoModel model : models) {
                if (TextUtils.equals(model.getOfflineFlag(), "y")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Whether the lock is one of the user's own or authorised locks.
     */
    public static boolean isLockOwnerOrCredit(String lockId, List<LockInfoModel> models) {
        if (models != null) {
            for (LockInfoModel model : models) {
                if (TextUtils.equals(model.getLockId(), lockId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The toast for an error code about working the lock; false when the code is none of them.
     */
    public static boolean lockToast(Context context, String errNo) {
        if (TextUtils.equals("408", errNo)) {
            ToastUtil.showToast(context, "无权操作地锁");
        } else if (TextUtils.equals("446", errNo)) {
            ToastUtil.showToast(context, "地锁出租中，无权操作");
        } else {
            return false;
        }
        return true;
    }

    /**
     * Seconds as whole minutes, counting a started minute: 121 gives "3", 60 gives "1".
     */
    public static String switchToFen(int seconds) {
        return String.valueOf((seconds + 59) / 60);
    }

    /**
     * The text with the first place it holds the input in colour; the plain text when the input
     * is empty or not in it.
     */
    public static SpannableString getSpan(String text, String input) {
        SpannableString span = new SpannableString(text);
        if (!TextUtils.isEmpty(input)) {
            int start = text.indexOf(input);
            if (start >= 0) {
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#2C9CF0")), start,
                        start + input.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }
}

package com.ixrovel.ddtc.usercenter.vip;

import com.ixrovel.ddtc.entity.MemberAreaGroupInfo;
import com.ixrovel.ddtc.entity.MemberAreaInfo;
import com.ixrovel.ddtc.entity.MemberSpotInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The periods a VIP can be bought for in an area group, each with the offers that cover it. A
 * VIP runs to the end of a calendar month: a first one from today to this month's end or for next
 * month, a renewal for the month after the current one ends (expDate).
 */
public class VipBuyExpDateModel {

    private List<VipDatePackage> mVipDatePackageList = new ArrayList<>();

    public VipBuyExpDateModel(MemberAreaGroupInfo groupInfo, String reOrderFlag, Date expDate) {
        List<MemberSpotInfo> spotInfos = new ArrayList<>();
        for (MemberAreaInfo areaInfo : groupInfo.memberAreaInfos) {
            spotInfos.addAll(areaInfo.memberSpotInfos);
        }

        Calendar start = Calendar.getInstance();
        if (expDate == null) {
            start.set(Calendar.HOUR_OF_DAY, 0);
            start.set(Calendar.MINUTE, 0);
            start.set(Calendar.SECOND, 0);
        } else {
            start.setTime(expDate);
            start.add(Calendar.SECOND, 1);
        }
        start.set(Calendar.MILLISECOND, 0);

        int months = expDate == null ? 2 : 1;
        for (int i = 0; i < months; i++) {
            Calendar end = (Calendar) start.clone();
            end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
            end.set(Calendar.HOUR_OF_DAY, 23);
            end.set(Calendar.MINUTE, 59);
            end.set(Calendar.SECOND, 59);

            VipDatePackage datePackage = new VipDatePackage(start, end, spotInfos);
            if (!datePackage.getMemberSpotInfos().isEmpty()) {
                mVipDatePackageList.add(datePackage);
            }
            start = (Calendar) end.clone();
            start.add(Calendar.SECOND, 1);
        }
    }

    public List<VipDatePackage> getVipDatePackageList() {
        return mVipDatePackageList;
    }

    /**
     * Whether the period after the current VIP can be bought.
     */
    public Boolean isNextAvailable() {
        return !mVipDatePackageList.isEmpty();
    }
}

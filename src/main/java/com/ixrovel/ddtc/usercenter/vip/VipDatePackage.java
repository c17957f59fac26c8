/*
 * Keeps the member spot infos that cover a whole date range, still have an available count above
 * zero and carry a rule id not yet collected, then builds a day-level "start - end" label for that
 * range. The constructor runs generate once. Later generate calls append to the same list, and
 * hasRuleId checks against that list, so each rule id is kept at most once and the first match
 * wins.
 */
package com.ixrovel.ddtc.usercenter.vip;

import android.text.TextUtils;

import com.ixrovel.ddtc.entity.MemberSpotInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class VipDatePackage {

    private Calendar mStartCalendar;
    private Calendar mEndCalendar;
    private List<MemberSpotInfo> mMemberSpotInfos;
    /**
     * Range label returned by toString; set only when at least one info was kept, otherwise it
     * stays null.
     */
    private String mExpEff;

    public VipDatePackage(Calendar calendarStart, Calendar calendarEnd, List<MemberSpotInfo> memberSpotInfos) {

        this.mStartCalendar = calendarStart;
        this.mEndCalendar = calendarEnd;
        mMemberSpotInfos = new ArrayList<>();

        generate(memberSpotInfos);

    }

    public void generate(List<MemberSpotInfo> memberSpotInfos) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        for (MemberSpotInfo it : memberSpotInfos) {

            try {
                Date effTime = sdf.parse(it.effTime);
                Date expTime = sdf.parse(it.expTime);
                // An info qualifies only if it starts no later than the range start and ends no
                // earlier than the range end; e.g. availableCount "0" is dropped and "2" is kept.
                // An info whose times fail to parse is skipped by the catch below.
                if (effTime.getTime() <= this.mStartCalendar.getTimeInMillis()
                        && expTime.getTime() >= this.mEndCalendar.getTimeInMillis()
                        && Integer.parseInt(it.availableCount) > 0 && !hasRuleId(it.memberInfo.ruleId)) {
                    mMemberSpotInfos.add(it);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (!mMemberSpotInfos.isEmpty()) {
            SimpleDateFormat msdf = new SimpleDateFormat("yyyy-MM-dd");
            // The label comes from the two calendars, not from the kept infos, and drops the time
            // of day.
            mExpEff = String.format("%s - %s", msdf.format(mStartCalendar.getTime()),
                    msdf.format(mEndCalendar.getTime()));
        }
    }

    public List<MemberSpotInfo> getMemberSpotInfos() {
        return mMemberSpotInfos;
    }

    public String getStartTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(mStartCalendar.getTime());
    }
    public String getEndTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(mEndCalendar.getTime());
    }
    public Boolean hasRuleId(String ruleId) {
        for (MemberSpotInfo memberSpotInfo : mMemberSpotInfos) {
            if (TextUtils.equals(memberSpotInfo.memberInfo.ruleId, ruleId))
                return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return this.mExpEff;
    }
}

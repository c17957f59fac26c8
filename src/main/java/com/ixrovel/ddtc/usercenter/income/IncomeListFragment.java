/*
 * Builds the rent income list shown by RentBaseIncomeListFragment from paged rent, reward,
 * lock-cost and unpaid records fetched through RentRecordUtil. onResume and queryList issue a
 * query whose offsets are the current list sizes. The success callback appends the page to the raw
 * lists, and mergeAll rebuilds mIncomeList, which getList hands to the base class. onPause empties
 * every list, so each resume starts again from offset zero, and member-month records come from
 * mListener rather than from the query.
 */
package com.ixrovel.ddtc.usercenter.income;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.entity.LockCost;
import com.ixrovel.ddtc.entity.MemberMonthRecord;
import com.ixrovel.ddtc.entity.RentRecord;
import com.ixrovel.ddtc.entity.RewardRecord;
import com.ixrovel.ddtc.net.http.response.BaseResponse;
import com.ixrovel.ddtc.usercenter.income.RentIncomeListAdapter.IncomeType;
import com.ixrovel.ddtc.usercenter.income.RentIncomeListAdapter.RentIncomeListItem;
import com.ixrovel.ddtc.util.DateUtil;
import com.ixrovel.ddtc.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class IncomeListFragment extends RentBaseIncomeListFragment{
    /**
     * Set by queryList(true) so that the next callback, success or failure, stops the
     * swipe-refresh spinner once and resets the flag.
     */
    Boolean             mIsRefresh = false;
    RentRecordUtil      mRentRecordUtil = new RentRecordUtil();
    List<RentRecord>    mRentRecordList = new ArrayList<>();
    List<RewardRecord>  mRewardRecordList = new ArrayList<>();
    List<LockCost>      mLockCostList = new ArrayList<>();
    List<RentRecord>    mUnPaideList = new ArrayList<>();
    List<RentIncomeListItem> mIncomeList = new ArrayList<>();
    List<MemberMonthRecord> mMemberMonthRecordList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRentRecordUtil();
    }

    private void initRentRecordUtil() {
        mRentRecordUtil = new RentRecordUtil();
        mRentRecordUtil.mListener = new RentRecordUtil.RentRecordListener() {
            @Override
            public void onRentRecordSuccess(RentRecordUtil.RentRecordOut out) {
                if (mIsRefresh) {
                    mIsRefresh = false;
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                hideLoading();
                // The raw lists grow page by page and mIncomeList is rebuilt from all of them, so
                // the displayed list reflects every page loaded so far.
                mRewardRecordList.addAll(out.mRewardRecordList);
                mRentRecordList.addAll(out.mRentRecordList);
                mLockCostList.addAll(out.mLockRecordList);
                mUnPaideList.addAll(out.mUnPaidRecordList);
                mergeAll();
                refreshList();
            }

            @Override
            public void onRentRecordFailed(BaseResponse out) {
                if (mIsRefresh) {
                    mIsRefresh = false;
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                hideLoading();
                onDefaultErrorProc(out);
            }
        };

    }

    @Override
    public void onResume() {
        super.onResume();
        // The offsets are the sizes of the reward, rent and lock-cost lists, with a page size of
        // 10; since onPause clears those lists, this fetches the first page.
        mRentRecordUtil.queryRentRecords(getActivity(),
                UserInfoModel.getInstance().getToken(getActivity()),
                mRewardRecordList.size(), mRentRecordList.size(), mLockCostList.size(), 10);
        sendLoadingMsg();
    }

    @Override
    public void onPause() {
        // Clearing here means the next onResume starts its query at offset zero and rebuilds the
        // list from scratch.
        mRewardRecordList.clear();
        mRentRecordList.clear();
        mLockCostList.clear();
        mUnPaideList.clear();
        mMemberMonthRecordList.clear();
        mIncomeList.clear();
        mAdapter.notifyDataSetChanged();
        super.onPause();
    }

    @Override
    protected void onWithDrawClick(RentIncomeListItem item) {
        // Lock-cost items open LockCostDialog; any other item shows the member explanation only
        // when mListener reports a member, and otherwise the click does nothing.
        if (item.mType.equalsIgnoreCase(IncomeType.cost.toString())) {
            new LockCostDialog(getActivity()).show();
        } else if(mListener.isMember()){
            new AlertDialog.Builder(getActivity())
                    .setTitle("会员用户说明")
                    .setMessage("您签订的会员协议已生效，出租收益将按月统一计算，单笔订单金额将不再另行显示")
                    .setPositiveButton("我知道了", null)
                    .show();
        }
    }

    @Override
    protected List<RentIncomeListItem> getList() {
        return getIncomeRecords();
    }

    private List<RentIncomeListItem> getIncomeRecords() {
        // A non-empty mIncomeList is returned as is; an empty one triggers mergeAll, which may
        // still yield only member-month items or nothing.
        if (!mIncomeList.isEmpty()) {
            return mIncomeList;
        }

        mergeAll();
        return mIncomeList;
    }

    // Merges reward and rent records by date, then adds member month and unpaid records
    private void mergeAll() {
        mIncomeList.clear();

        int i = 0, j = 0;
        // Two-pointer merge of the reward and rent lists: when one list is exhausted the rest of
        // the other is appended, otherwise compareIncomeDate picks which head goes next.
        while (i != mRewardRecordList.size() || j != mRentRecordList.size()) {
            RentIncomeListItem tItem;
            if (i == mRewardRecordList.size() && j < mRentRecordList.size()) {
                tItem = setRentRecord(mRentRecordList.get(j));
                j++;
                mIncomeList.add(tItem);
                continue;
            } else if (j == mRentRecordList.size() && i < mRewardRecordList.size()) {
                tItem = setRewardRecord(mRewardRecordList.get(i));
                i++;
                mIncomeList.add(tItem);
                continue;
            }

            RewardRecord tReward = mRewardRecordList.get(i);
            RentRecord tRent = mRentRecordList.get(j);
            // A true result takes the reward first. For example, rewards R1, R2 and rent T1, with
            // compare(R1,T1) true and compare(R2,T1) false, give R1, T1, R2.
            if (DateUtil.compareIncomeDate(tReward.rewardTime, tRent.endTime)) {
                tItem = setRewardRecord(tReward);
                i++;
            } else {
                tItem = setRentRecord(tRent);
                j++;
            }

            mIncomeList.add(tItem);
        }

        // Order matters here: member months go to the front first, and unpaid rows are then placed
        // among all the items, member rows included.
        mergeMemberMonth(mIncomeList);
        mergeUnPaid(mIncomeList);
    }

    void mergeMemberMonth(List<RentIncomeListItem> list) {
        // The list is replaced by whatever mListener returns on each merge; a null result adds
        // nothing.
        mMemberMonthRecordList = mListener.getMemberMonthRecordList();
        if (null != mMemberMonthRecordList) {
            for (int i = 0; i < mMemberMonthRecordList.size(); i++) {
                MemberMonthRecord monthRecord = mMemberMonthRecordList.get(i);
                LogUtil.e(getClass().toString(), "unPaid " + monthRecord.money + " " + monthRecord.month);

                RentIncomeListItem tItem = new RentIncomeListItem();
                tItem.mStartTime = monthRecord.month;
                tItem.mDate = monthRecord.month;
                tItem.mMoney = monthRecord.money;
                tItem.mType = IncomeType.member.toString();
                // Inserting each record at index 0 reverses the order, so months M1, M2 end up as
                // M2, M1 ahead of the merged records.
                list.add(0, tItem);
            }
        }
    }

    void mergeUnPaid(List<RentIncomeListItem> list) {
        for (int i = 0; i < mUnPaideList.size(); i++) {
            RentRecord unPaid = mUnPaideList.get(i);
            int j = 0;
            // Scans for the first item for which compareDate(unPaid.endTime, item.mDate) is true
            // and inserts before it; if none matches, j equals list.size() and the row goes at the
            // end.
            while (j < list.size()) {
                if (DateUtil.compareDate(unPaid.endTime, list.get(j).mDate)) {
                    break;
                }

                j++;
            }

            LogUtil.e(getClass().toString(), "unPaid " + unPaid.fee + " " + unPaid.endTime);

            RentIncomeListItem tItem = new RentIncomeListItem();
            tItem.mStartTime = unPaid.startTime;
            tItem.mDate = unPaid.endTime;
            tItem.mMoney = unPaid.fee;
            tItem.mType = IncomeType.rent.toString();
            tItem.mUnPaided = true;
            list.add(j, tItem);
        }
    }

    /**
     * Rent rows take endTime as mDate, which is the date that both the merge and the unpaid
     * placement compare against.
     */
    RentIncomeListItem setRentRecord(RentRecord record) {
        RentIncomeListItem tItem = new RentIncomeListAdapter.RentIncomeListItem();
        tItem.mStartTime = record.startTime;
        tItem.mDate = record.endTime;
        tItem.mMoney = record.fee;
        tItem.mType = IncomeType.rent.toString();
        return tItem;
    }

    RentIncomeListItem setRewardRecord(RewardRecord record) {
        RentIncomeListItem tItem = new RentIncomeListItem();
        tItem.mDate = record.rewardTime;
        tItem.mMoney = record.money;

        tItem.mType = IncomeType.reward.toString();
        return tItem;
    }
    @Override
    protected void queryList(Boolean refresh) {
        LogUtil.e(getClass().toString(), "refresh " + refresh);
        // A refresh drops all loaded records so the offsets below restart at zero, and mIsRefresh
        // lets the callback stop the spinner.
        if (refresh) {
            mRewardRecordList.clear();
            mRentRecordList.clear();
            mLockCostList.clear();
            mUnPaideList.clear();
            mIncomeList.clear();
            mIsRefresh = true;
        }
        // Every page brings all the unpaid rents again, and the success callback appends them.
        mUnPaideList.clear();
        mRentRecordUtil.queryRentRecords(getActivity(),
                UserInfoModel.getInstance().getToken(getActivity()),
                mRewardRecordList.size(), mRentRecordList.size(), mLockCostList.size(), 10);
    }
}

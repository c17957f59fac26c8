/*
 * Lists the owner's withdrawals, fetched ten at a time into mWithDrawRecordsList, which all three
 * overrides share. queryList with refresh clears the list and starts over; otherwise it asks for
 * the next page from the count already loaded. getList turns the records into withdraw rows for
 * the adapter, and onWithDrawClick finds the tapped row's record by id. Every resume reloads from
 * the start.
 */
package com.ixrovel.ddtc.usercenter.income;

import android.content.Intent;
import android.text.TextUtils;

import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.entity.WithDrawRecord;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.request.QueryWithDrawRecordsRequest;
import com.ixrovel.ddtc.response.QueryWithDrawRecordsResponse;
import com.ixrovel.ddtc.usercenter.income.RentIncomeListAdapter.IncomeType;
import com.ixrovel.ddtc.usercenter.income.RentIncomeListAdapter.RentIncomeListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录: the owner's withdrawals, ten a page. A tap opens the record by its state: done in
 * ExtractSuccessActivity, error in ExtractProcErrorActivity to be sent again, else
 * ExtractProcActivity.
 */
public class WithDrawListFragment extends RentBaseIncomeListFragment {
    List<WithDrawRecord> mWithDrawRecordsList = new ArrayList<>();
    List<RentIncomeListItem> mIncomeList = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        queryList(true);
    }

    @Override
    protected void queryList(final Boolean refresh) {
        if (refresh) {
            // Clearing first makes the offset below zero, so a refresh starts from the first
            // record.
            mWithDrawRecordsList.clear();
        }
        sendLoadingMsg();
        // The offset is the number of records held: with 20 loaded the request asks for 10 from
        // offset 20.
        new QueryWithDrawRecordsRequest(getActivity(), UserInfoModel.getInstance().getToken(getActivity()),
                String.valueOf(mWithDrawRecordsList.size()), "10")
                .get(new IDataStatusChangedListener<QueryWithDrawRecordsResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<QueryWithDrawRecordsResponse> data, QueryWithDrawRecordsResponse response, int dataStatus, Throwable e) {
                // The loading mark and the refresh spinner are cleared on success and failure
                // alike.
                hideLoading();
                mSwipeRefreshLayout.setRefreshing(false);
                if (response != null && response.isOk()) {
                    if (response.withdrawRecords != null)
                        mWithDrawRecordsList.addAll(response.withdrawRecords);
                    refreshList();
                } else {
                    onDefaultErrorProc(response);
                }
            }
        });
    }

    @Override
    protected List<RentIncomeListItem> getList() {
        // One list object is cleared and refilled on each call, so the returned list is the same
        // instance every time.
        mIncomeList.clear();
        for (WithDrawRecord record : mWithDrawRecordsList) {
            RentIncomeListItem item = new RentIncomeListItem();
            item.mId = record.recordId;
            item.mDate = record.requestTime;
            item.mMoney = record.money;
            item.mType = IncomeType.withdraw.toString();
            mIncomeList.add(item);
        }
        return mIncomeList;
    }

    @Override
    protected void onWithDrawClick(RentIncomeListItem item) {
        for (WithDrawRecord record : mWithDrawRecordsList) {
            // Rows are matched by recordId; a row with no matching record opens nothing.
            if (!TextUtils.equals(record.recordId, item.mId)) {
                continue;
            }
            Class<?> screen = ExtractProcActivity.class;
            // Status is compared with the enum names; any status other than done or error opens
            // ExtractProcActivity.
            if (TextUtils.equals(record.status, WithDrawRecord.Status.done.name())) {
                screen = ExtractSuccessActivity.class;
            } else if (TextUtils.equals(record.status, WithDrawRecord.Status.error.name())) {
                screen = ExtractProcErrorActivity.class;
            }
            Intent intent = new Intent(getActivity(), screen);
            // The record goes under the keys of both ExtractActivity and ExtractSuccessActivity,
            // whichever screen opens.
            intent.putExtra(ExtractActivity.KEY_RECORD, record);
            intent.putExtra(ExtractSuccessActivity.KEY_WITHDRAW_RECORD, record);
            // The form shows the withdrawable money the income screen was given.
            intent.putExtra(ExtractActivity.KEY_TOTAL_MONEY,
                    getActivity().getIntent().getStringExtra(RentIncomeActivity.KEY_TOTAL_MONEY));
            startActivity(intent);
            return;
        }
    }
}

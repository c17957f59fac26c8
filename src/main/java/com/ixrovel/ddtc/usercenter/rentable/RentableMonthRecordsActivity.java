/*
 * Lists the user's lock-sharing totals, one row per lock per month. onCreate wires the toolbar and
 * binds an ArrayAdapter to mRecordsList, then queryRecords fetches the sums with the user's token.
 * On success, showRecords rebuilds that same list and tells the adapter, so the adapter and the
 * list must stay the same object.
 */
package com.ixrovel.ddtc.usercenter.rentable;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExActivity;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.entity.MonthRecord;
import com.ixrovel.ddtc.entity.RentableLockMonthRecords;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.request.QueryRentableSumRecordsRequest;
import com.ixrovel.ddtc.response.QueryRentableSumRecordsResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 车位分享记录: for each month and lock, how often and how long the owner shared the space.
 */
public class RentableMonthRecordsActivity extends BaseExActivity {
    Toolbar mToolbar;
    ListView mRecordsListView;
    /**
     * Backing list of mAdapter; it is cleared and refilled in place, never replaced, so the
     * adapter keeps seeing it.
     */
    List<String> mRecordsList = new ArrayList<>();
    ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rentable_month_records);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("车位分享记录");
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.icon_back_selector);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mRecordsListView = (ListView) findViewById(R.id.listview_records);
        // While mRecordsList is empty, both before the reply arrives and when the reply yields no
        // rows, the list shows textview_empty instead.
        mRecordsListView.setEmptyView(findViewById(R.id.textview_empty));
        mAdapter = new ArrayAdapter<>(this, R.layout.layout_listitem_rentable_month, mRecordsList);
        mRecordsListView.setAdapter(mAdapter);

        queryRecords();
    }

    void queryRecords() {
        sendLoadingMsg();
        new QueryRentableSumRecordsRequest(this, UserInfoModel.getInstance().getToken(this))
                .get(new IDataStatusChangedListener<QueryRentableSumRecordsResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<QueryRentableSumRecordsResponse> data, QueryRentableSumRecordsResponse response, int dataStatus, Throwable e) {
                hideLoading();
                if (response != null && response.isOk()) {
                    // A successful reply without records leaves the current rows as they are.
                    if (response.records != null)
                        showRecords(response.records);
                } else {
                    errProc(response);
                }
            }
        });
    }

    /**
     * totalShareTime is in minutes: "90" shows as 1小时30分钟.
     */
    void showRecords(List<MonthRecord> months) {
        mRecordsList.clear();
        for (MonthRecord month : months) {
            // A month with no lock records adds no rows.
            if (month.records == null)
                continue;
            for (RentableLockMonthRecords record : month.records) {
                // totalShareTime must be a decimal integer string, or Integer.valueOf throws
                // NumberFormatException; 135 gives 135 / 60 = 2 hours and 135 % 60 = 15 minutes.
                int minutes = Integer.valueOf(record.totalShareTime);
                mRecordsList.add(String.format("%s  车位%s\n分享%s次，共%d小时%d分钟",
                        record.month, record.lockId, record.totalShareCount, minutes / 60, minutes % 60));
            }
        }
        // Called once after the whole rebuild rather than once per row.
        mAdapter.notifyDataSetChanged();
    }
}

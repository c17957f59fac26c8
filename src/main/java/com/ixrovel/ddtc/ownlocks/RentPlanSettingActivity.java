/*
 * Builds a seven-entry list from the lock in use, with one LockIdleRange per weekday. It takes the
 * lock's own range for a day when it has one and a fresh range otherwise. A ListView shows the
 * list through PlanAdapter. A tap opens ModifyRentEndTimeDialog with that day's end time split
 * into hour and minute, and the picked time goes to changeEndTime. changeEndTime sends a changed
 * copy of the whole week with ChangeLockIdleRequest. Only on an ok response does it swap the copy
 * into mRanges and redraw, so a failed request leaves the shown plan unchanged.
 */
package com.ixrovel.ddtc.ownlocks;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseActivity;
import com.ixrovel.ddtc.base.model.LockInfoModel;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.entity.LockIdleRange;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.request.ChangeLockIdleRequest;
import com.ixrovel.ddtc.response.ChangeLockIdleResponse;
import com.ixrovel.ddtc.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 出租计划: the weekly plan of the current lock, the time each weekday it may be rented until. A
 * day without a plan shows the default 00:00-19:00. Tapping a day picks its end time; the whole
 * week is then sent as the lock's idle ranges, and shown once the server took it.
 */
public class RentPlanSettingActivity extends BaseActivity {

    /**
     * Indexed by list position, which is the day number minus one, so the names line up with
     * mRanges.
     */
    private static final String[] WEEKDAYS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    LockInfoModel mCurrentLockInfo;
    /** One range per weekday, Monday (day "1") first. */
    List<LockIdleRange> mRanges = new ArrayList<LockIdleRange>();
    BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_plan_setting);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mCurrentLockInfo = UserInfoModel.getInstance().getUsingLockInfoModel(this);
        // Days are matched as the strings "1" to "7", so the lock's ranges must use the same day
        // strings to be picked up.
        for (int day = 1; day <= 7; day++) {
            LockIdleRange range = new LockIdleRange(mCurrentLockInfo.getLockId(), "" + day);
            if (mCurrentLockInfo.getIdleRanges() != null) {
                for (LockIdleRange idleRange : mCurrentLockInfo.getIdleRanges()) {
                    // If the lock lists the same day twice, the later entry wins, because the loop
                    // keeps going after a match.
                    if (TextUtils.equals(idleRange.day, "" + day)) {
                        range = idleRange;
                    }
                }
            }
            mRanges.add(range);
        }

        ListView listView = (ListView) findViewById(R.id.listview_plan);
        mAdapter = new PlanAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showEndTimeDialog(position);
            }
        });
    }

    void showEndTimeDialog(final int position) {
        // endTime must have the form "HH:mm": "19:00" splits into "19" and "00", while a value
        // without a colon has no time[1].
        String[] time = mRanges.get(position).endTime.split(":");
        final ModifyRentEndTimeDialog dialog = new ModifyRentEndTimeDialog(this, WEEKDAYS[position], time[0], time[1]);
        dialog.setClicklistener(new ModifyRentEndTimeDialog.ClickListenerInterface() {
            @Override
            public void doCancel() {
                dialog.dismiss();
            }

            @Override
            public void setTime(String selectedTime) {
                dialog.dismiss();
                changeEndTime(position, selectedTime);
            }
        });
    }

    void changeEndTime(final int position, final String endTime) {
        // A shallow copy: only the changed day gets a new object, so the entries in mRanges are
        // never modified in place and stay as they were if the request fails.
        final List<LockIdleRange> ranges = new ArrayList<LockIdleRange>(mRanges);
        LockIdleRange old = mRanges.get(position);
        LockIdleRange range = new LockIdleRange(old.lockId, old.day);
        range.startTime = old.startTime;
        range.endTime = endTime;
        range.effectiveFlag = old.effectiveFlag;
        ranges.set(position, range);

        new ChangeLockIdleRequest(this, mCurrentLockInfo.getLockId(), ranges)
                .get(new IDataStatusChangedListener<ChangeLockIdleResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<ChangeLockIdleResponse> data, ChangeLockIdleResponse response, int dataStatus, Throwable e) {
                // Runs on success and on failure alike, ending the loading state that
                // sendLoadingMsg starts.
                hideLoading();
                if (response != null && response.isOk()) {
                    // The copy replaces the whole list, and the adapter reads mRanges on each
                    // call, so notifyDataSetChanged shows the new end time.
                    mRanges = ranges;
                    mAdapter.notifyDataSetChanged();
                    ToastUtil.showToast(RentPlanSettingActivity.this, "出租计划已修改");
                } else {
                    errProc(response);
                }
            }
        });
        sendLoadingMsg();
    }

    class PlanAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mRanges.size();
        }

        @Override
        public Object getItem(int position) {
            return mRanges.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given; otherwise it inflates a new row with
            // attachToRoot false, because ListView adds the row itself.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.listitem_rent_plan, parent, false);
            }
            LockIdleRange range = mRanges.get(position);
            ((TextView) convertView.findViewById(R.id.text_weekday)).setText(WEEKDAYS[position]);
            ((TextView) convertView.findViewById(R.id.text_plan_time))
                    .setText(String.format("%s-%s", range.startTime, range.endTime));
            return convertView;
        }
    }
}

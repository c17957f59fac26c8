/*
 * Shows a single monthly space from the arguments (space, area and optional day info) and lets the
 * driver rent it by plate number. The plate history is read from preferences and shared by
 * reference with PlateNoAdapter, and tapping an entry fills the edit box. rentLock sends a
 * RentLockRequest for the current space. On "200" the plate moves to the front of the history, the
 * history is saved, and MonthlyPrePayActivity opens with the response. On "415" the host's
 * onBackPressedEx is called, and any other result goes to onDefaultErrorProc. The host can switch
 * the shown space in place with updateViews.
 */
package com.ixrovel.ddtc.search.monthlyplateno;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExFragment;
import com.ixrovel.ddtc.entity.MonthlyArea;
import com.ixrovel.ddtc.entity.MonthlyDayInfo;
import com.ixrovel.ddtc.entity.RentLockInfo;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.request.RentLockRequest;
import com.ixrovel.ddtc.response.RentLockResponse;
import com.ixrovel.ddtc.util.PrefUtil;
import com.ixrovel.ddtc.util.StringUtil;
import com.ixrovel.ddtc.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One monthly space: where it is, when it may be used and its fee rules. The driver picks a plate
 * (the ones used before are listed) and rents it, then pays ahead. A space taken meanwhile sends
 * the host back to the area (onBackPressedEx); opened directly, the host also offers other spaces.
 */
public class MonthlyDetailFragment extends BaseExFragment {

    /**
     * Both callbacks are called without a null check, so setListener must come before the buttons
     * can be tapped.
     */
    public interface MonthlyDetailListener {
        void onSelectOthers();

        void onBackPressedEx();
    }

    private static final String KEY_DIRECT = "com.ixrovel.ddtc.search.monthlyplateno.MonthlyDetailFragment.direct";
    private static final String KEY_RENTLOCKINFO = "com.ixrovel.ddtc.search.monthlyplateno.MonthlyDetailFragment.rentlockinfo";
    private static final String KEY_AREAINFO = "com.ixrovel.ddtc.search.monthlyplateno.MonthlyDetailFragment.areainfo";
    private static final String KEY_DAYINFO = "com.ixrovel.ddtc.search.monthlyplateno.MonthlyDetailFragment.dayinfo";
    /**
     * This key differs from PlateNumInputActivity's "platenos", so the two screens keep separate
     * plate histories.
     */
    private static final String KEY_PLATES = "com.ixrovel.ddtc.search.monthlyplateno.plates";

    private MonthlyDetailListener mDetailListener;
    private RentLockInfo mRentLockInfo;
    private MonthlyArea mAreaInfo;
    private MonthlyDayInfo mDayInfo;
    private List<String> mPlateNoList;
    private PlateNoAdapter mPlateNoAdapter;

    private TextView mLockText;
    private EditText mPlateNoEdit;

    /**
     * isDirect only controls the other-spaces button; the three objects are stored as Serializable
     * arguments so they survive recreation.
     */
    public static MonthlyDetailFragment newInstance(boolean isDirect, RentLockInfo rentLockInfo, MonthlyArea areaInfo,
                                                    MonthlyDayInfo dayInfo) {
        MonthlyDetailFragment fragment = new MonthlyDetailFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_DIRECT, isDirect);
        args.putSerializable(KEY_RENTLOCKINFO, rentLockInfo);
        args.putSerializable(KEY_AREAINFO, areaInfo);
        args.putSerializable(KEY_DAYINFO, dayInfo);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(MonthlyDetailListener listener) {
        mDetailListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_monthly_detail, container, false);
        // This is read on every view creation, so a space set later by updateViews is replaced by
        // the argument space whenever the view is rebuilt.
        mRentLockInfo = (RentLockInfo) getArguments().getSerializable(KEY_RENTLOCKINFO);
        mAreaInfo = (MonthlyArea) getArguments().getSerializable(KEY_AREAINFO);
        mDayInfo = (MonthlyDayInfo) getArguments().getSerializable(KEY_DAYINFO);

        ((TextView) view.findViewById(R.id.textview_area)).setText(mAreaInfo.areaName);
        mLockText = (TextView) view.findViewById(R.id.textview_lock);
        // Day info is optional; without it the time text keeps its layout value.
        if (mDayInfo != null) {
            ((TextView) view.findViewById(R.id.textview_time)).setText(mDayInfo.startTime + " - " + mDayInfo.endTime);
        }
        view.findViewById(R.id.textview_fee).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MonthlyFeeDescActivity.class);
                intent.putExtra(MonthlyFeeDescActivity.KEY_LOCK_ID, mRentLockInfo.lockId);
                intent.putExtra(MonthlyFeeDescActivity.KEY_AREANAME, mAreaInfo.areaName);
                startActivity(intent);
            }
        });

        View selectOthers = view.findViewById(R.id.button_select_others);
        // The other-spaces button appears only when the fragment was opened directly.
        selectOthers.setVisibility(getArguments().getBoolean(KEY_DIRECT) ? View.VISIBLE : View.GONE);
        selectOthers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDetailListener.onSelectOthers();
            }
        });

        mPlateNoEdit = (EditText) view.findViewById(R.id.edittext_plateno);
        // This is an unchecked cast of the stored object; with no saved history it starts as an
        // empty list.
        mPlateNoList = (List<String>) PrefUtil.readObject(getActivity(), KEY_PLATES);
        if (mPlateNoList == null) {
            mPlateNoList = new ArrayList<>();
        }
        ListView plateList = (ListView) view.findViewById(R.id.listview_plateno);
        // The adapter holds this same list instance, so changes made in rentLock appear after
        // notifyDataSetChanged.
        mPlateNoAdapter = new PlateNoAdapter(getActivity(), mPlateNoList);
        plateList.setAdapter(mPlateNoAdapter);
        plateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPlateNoEdit.setText(mPlateNoList.get(position));
            }
        });

        view.findViewById(R.id.button_rent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rentLock();
            }
        });
        updateViews(mRentLockInfo);
        return view;
    }

    /**
     * This needs mLockText, so it is valid only after onCreateView; the next rent uses this
     * space's lockId.
     */
    public void updateViews(RentLockInfo rentLockInfo) {
        mRentLockInfo = rentLockInfo;
        mLockText.setText(StringUtil.setStoreyString(rentLockInfo.storey) + rentLockInfo.areaCode);
    }

    void rentLock() {
        // The plate is trimmed but not upper-cased, so "abc" and "ABC" become two separate history
        // entries.
        final String plateNo = mPlateNoEdit.getText().toString().trim();
        if (TextUtils.isEmpty(plateNo)) {
            ToastUtil.showToast(getActivity(), "请输入车牌号");
            return;
        }
        RentLockRequest req = new RentLockRequest(getActivity(), mRentLockInfo.lockId, plateNo);
        req.get(new IDataStatusChangedListener<RentLockResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<RentLockResponse> data, RentLockResponse response, int dataStatus, Throwable e) {
                // Loading is hidden first on every outcome, including a null response.
                hideLoading();
                if (response != null && TextUtils.equals(response.errNo, "200")) {
                    // Removing and then inserting at 0 moves a plate to the top without
                    // duplicating it; for example, [A, B, C] renting B gives [B, A, C].
                    mPlateNoList.remove(plateNo);
                    mPlateNoList.add(0, plateNo);
                    mPlateNoAdapter.notifyDataSetChanged();
                    // A new ArrayList built from the history is what gets written to preferences.
                    PrefUtil.saveObject(getActivity(), KEY_PLATES, new ArrayList<>(mPlateNoList));
                    Intent intent = new Intent(getActivity(), MonthlyPrePayActivity.class);
                    intent.putExtra(MonthlyPrePayActivity.KEY_RENTLOCK_RESP, response);
                    startActivity(intent);
                } else if (response != null && TextUtils.equals(response.errNo, "415")) {
                    ToastUtil.showToast(getActivity(), "该车位已被租用");
                    // The space was taken meanwhile, so the host is told to go back rather than
                    // staying on a space that cannot be rented.
                    mDetailListener.onBackPressedEx();
                } else {
                    onDefaultErrorProc(response);
                }
            }
        });
        sendLoadingMsg();
    }
}

/*
 * Shows the user's parking history as a paged list. Each request asks for countNum records
 * starting at startNum, and the listener appends every successful page to two parallel lists:
 * mHistoryList backs the adapter and mParkingRecordList serves click lookups. Each page also
 * advances startNum. Pulling up the footer loads the next page, while pulling down the header
 * clears both lists, resets the offset and reloads from zero. Tapping a row opens one of two
 * detail screens depending on the record's orderType.
 */
package com.ixrovel.ddtc.usercenter.historyorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseActivity;
import com.ixrovel.ddtc.base.view.PullToRefreshView;
import com.ixrovel.ddtc.entity.ParkingRecord;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.request.HistoryOrderRequest;
import com.ixrovel.ddtc.response.ParkingRecordResponse;
import com.ixrovel.ddtc.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 历史订单界面
 */
public class HistoryOrderActivity extends BaseActivity implements
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener{
    private static final String TAG = "HistoryOrderActivity";

    private ListView mHistoryListView;
    private ImageView mImageBack;

    private ArrayList<ParkingRecord> mHistoryList;
    private HistoryOrderAdapter mHistoryAdapter;
    private PullToRefreshView mLayoutListContainerHistory;

    /**
     * Offset of the next page to request. It equals the number of records received since the last
     * reset, so after two full pages it is 20.
     */
    private int startNum = 0;
    /**
     * Page size sent with every request.
     */
    private final static int countNum = 10;
    /**
     * Only the latest request is held; each call to updateUI replaces it with a new one.
     */
    private HistoryOrderRequest mHistoryOrderRequest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_record);

        // initView must run first because the listeners are attached to views it looks up.
        initView();
        initListener();

        // The first load starts at offset 0, with empty lists.
        updateUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void initView() {
        mImageBack = (ImageView) findViewById(R.id.image_back);

        // The adapter gets this same list object, so rows appear by adding to it and calling
        // notifyDataSetChanged.
        mHistoryList = new ArrayList<ParkingRecord>();

        mLayoutListContainerHistory = (PullToRefreshView) findViewById(R.id.layout_list_container_history);
        mLayoutListContainerHistory.setOnHeaderRefreshListener(this);
        mLayoutListContainerHistory.setOnFooterRefreshListener(this);
        mHistoryListView = (ListView) findViewById(R.id.history_listview);
        mHistoryAdapter = new HistoryOrderAdapter(this, mHistoryList);
        mHistoryListView.setAdapter(mHistoryAdapter);

    }

    private void initListener() {
        mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.i(TAG, "单击：" + position);

                // Uses mParkingRecordList, which the listener and header refresh keep in the same
                // order as the adapter's list, so position 3 gives the fourth record received.
                ParkingRecord parkingRecord = mParkingRecordList.get(position);
                // Only orderType "0" opens the normal payment detail; every other value, null
                // included, opens the extra order screen.
                if(TextUtils.equals(parkingRecord.orderType, "0")) {
                    gotoNormalOrder(parkingRecord);
                } else {
                    gotoExtraOrder(parkingRecord);
                }
            }
        });
    }

    void gotoNormalOrder(ParkingRecord record) {
        Intent intent = new Intent(this, PaymentDetailHistoryExActivity.class);
        Bundle bundle = new Bundle();
        // Passes the whole record as Serializable under KEY_RECORD, which
        // PaymentDetailHistoryExActivity reads back in initValues.
        bundle.putSerializable(PaymentDetailHistoryExActivity.KEY_RECORD, record);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    void gotoExtraOrder(ParkingRecord record) {
        Intent intent = new Intent(this, ExtraOrderActivity.class);
        // Only the order id is passed on, under this fixed key string.
        intent.putExtra("com.ixrovel.ddtc.usercenter.historyorder.ExtraOrderActivity.orderId", record.orderId);
        startActivity(intent);
    }

    private void updateUI() {
        // The request is built from the current startNum, so calling this again after a successful
        // page fetches the page that follows.
        mHistoryOrderRequest = new HistoryOrderRequest(this, startNum, countNum);
        mHistoryOrderRequest.get(mHistoryOrderListener);
        // Shows the loading state; the listener hides it on every callback, whether it succeeds or
        // fails.
        this.sendLoadingMsg();
    }

    /**
     * Holds the same records as mHistoryList and is read only for item clicks.
     */
    private List<ParkingRecord> mParkingRecordList = new ArrayList<ParkingRecord>();
    private IDataStatusChangedListener<ParkingRecordResponse> mHistoryOrderListener = new IDataStatusChangedListener<ParkingRecordResponse>() {

        @Override
        public void onDataStatusChanged(BaseRequest<ParkingRecordResponse> data, ParkingRecordResponse response,
                                        int dataStatus, Throwable e) {
            hideLoading();
            // A null response is reported as no network. Both lists and startNum stay as they are,
            // so the next pull retries the same offset.
            if (response == null) {
                Toast.makeText(HistoryOrderActivity.this, "未检测到网络，请连接网络后重试", Toast.LENGTH_SHORT).show();
            } else {
                if ("200".equalsIgnoreCase(response.errNo)) {
                    mParkingRecordList.addAll(response.parkingRecords);
                    // Advances by the number actually received, not by countNum, so a short last
                    // page of 4 after a full page of 10 gives 14.
                    startNum += response.parkingRecords.size();
                    mHistoryList.addAll(response.parkingRecords);
                    mHistoryAdapter.notifyDataSetChanged();
                }else if("430".equalsIgnoreCase(response.errNo)){
                    // Code "430" means no records at this offset. At offset 0 the history is
                    // empty; otherwise there are no more records.
                    if(startNum == 0){
                        Toast.makeText(HistoryOrderActivity.this, "无停车历史记录", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(HistoryOrderActivity.this, "无更多停车历史记录", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    // Any other code goes to the base class's errProc.
                    errProc(response);
                }
            }
        }
    };

    @Override
    public void onFooterRefresh(final PullToRefreshView view) {

        // The work is posted to the view's queue so it runs after the refresh callback returns.
        // The footer indicator closes at once, not when the data arrives.
        mLayoutListContainerHistory.post(new Runnable() {

            @Override
            public void run() {
                mLayoutListContainerHistory.onFooterRefreshComplete();
                updateUI();
            }
        });

    }

    @Override
    public void onHeaderRefresh(final PullToRefreshView view) {
        mLayoutListContainerHistory.post(new Runnable() {

            @Override
            public void run() {
                mLayoutListContainerHistory.onHeaderRefreshComplete();
                // The offset is reset before updateUI so the request starts at 0. Clearing both
                // lists and notifying empties the screen while the reload runs.
                startNum = 0;
                mHistoryList.clear();
                mParkingRecordList.clear();
                mHistoryAdapter.notifyDataSetChanged();
                updateUI();

            }
        });
    }

}

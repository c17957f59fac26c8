/*
 * Lists the consumption records of one parking card order. onCreate inflates the layout, binds the
 * views and reads the order id from the intent. Each onResume fetches the records with the user's
 * token and that order id, showing a loading state until the callback. On success the records
 * replace the held list and a fresh adapter is set; otherwise the response goes to errProc.
 * Tapping a row opens CardPaymentRecordsDetailActivity with that record.
 */
package com.ixrovel.ddtc.usercenter.parkingcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExActivity;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.entity.ParkingCardPaymentRecord;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.request.QueryParkingCardPaymentRecordsRequest;
import com.ixrovel.ddtc.response.QueryParkingCardPaymentRecordsResponse;
import com.ixrovel.ddtc.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 : 寄存卡消费记录页
 */

public class CardPaymentRecordsActivity extends BaseExActivity {

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Comes from the intent extra orderId and is null when the extra is absent; it is sent
     * unchanged with every query.
     */
    private String mOrderId;

    // 消费数据
    private List<ParkingCardPaymentRecord> mParkingCardPaymentRecords = new ArrayList<ParkingCardPaymentRecord>();

    // 消费记录Adapter
    private RecordsConsumptionRecylerAdapter mAdapter;

    /**
     * setContentView must run before ButterKnife.bind, and bind before initToolBar, or mToolbar is
     * still null when the toolbar is set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_parkingcard_payment_records);
        ButterKnife.bind(this);
        initToolBar();
        initData();
        initRecycler();
    }

    /**
     * The back arrow calls onBackPressed, so it behaves like the system back key.
     */
    private void initToolBar() {
        mToolbar.setTitle("消费记录");
        mToolbar.setNavigationIcon(R.drawable.icon_back_new);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initData() {
        mOrderId = getIntent().getStringExtra("orderId");
    }

    /**
     * Without a layout manager the RecyclerView lays out no rows.
     */
    private void initRecycler() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Querying here instead of in onCreate reloads the list each time the screen returns to the
     * front, for example after leaving the detail page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        queryParkingCardPaymentRecords();
    }

    /**
     * 查询寄存卡消费记录
     */
    private void queryParkingCardPaymentRecords() {
        String token = UserInfoModel.getInstance().getToken(this);
        QueryParkingCardPaymentRecordsRequest request = new QueryParkingCardPaymentRecordsRequest(
                this, token, mOrderId);
        // The callback dismisses the loading state in every outcome, then continues only when the
        // reply carries errNo "200"; a null reply or any other code goes to errProc.
        request.get(new IDataStatusChangedListener<QueryParkingCardPaymentRecordsResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<QueryParkingCardPaymentRecordsResponse> data,
                                            QueryParkingCardPaymentRecordsResponse response, int dataStatus,
                                            Throwable e) {
                hideLoading();
                if (response != null && TextUtils.equals(response.errNo, "200")) {
                    // The field is swapped for the reply's list, and setDatas builds the adapter
                    // at once, so the adapter's list and this field refer to the same object.
                    mParkingCardPaymentRecords = response.paymentRecords;
                    setDatas();
                } else {
                    errProc(response);
                }
            }
        });
        // Starts the loading state that hideLoading in the callback ends.
        sendLoadingMsg();
    }

    /**
     * 显示寄存卡消费记录数据
     */
    void setDatas() {
        mAdapter = new RecordsConsumptionRecylerAdapter(this, mParkingCardPaymentRecords);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Shows one row per record. Row count comes from the list passed in, while onBindViewHolder
     * reads the activity's field; both are the same list as long as setDatas runs right after that
     * field changes.
     */
    class RecordsConsumptionRecylerAdapter extends RecyclerView.Adapter<RecordsConsumptionRecylerAdapter.RecordsConsumptionViewHolder> {

        private final Context mContext;
        private final List<ParkingCardPaymentRecord> mRecordsConsumption;

        public RecordsConsumptionRecylerAdapter(Context context, List<ParkingCardPaymentRecord> RecordsConsumption) {
            mContext = context;
            mRecordsConsumption = RecordsConsumption;
        }

        @Override
        public int getItemCount() {
            return mRecordsConsumption.size();
        }

        @Override
        public RecordsConsumptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecordsConsumptionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_parkingcard_payment_record, parent, false));
        }

        @Override
        public void onBindViewHolder(RecordsConsumptionViewHolder holder, int position) {
            // Declared final so the click listener below can capture the record of this row.
            final ParkingCardPaymentRecord record = mParkingCardPaymentRecords.get(position);

            // The text from setStoreyString is joined to the area code with no separator.
            String areaStory = StringUtil.setStoreyString(record.getStorey())
                    + record.getAreaCode();

            holder.mTvAreaName.setText(record.getAreaInfo().areaName);
            holder.mTvAreaStroy.setText(areaStory);
            // usedMoney is parsed as a float and divided by 100.0, so "1250" shows as "-12.5元".
            holder.mTvFee.setText("-" + (Float.parseFloat(record.getUsedMoney()) / 100.0) + "元");
            // Each time has its dashes turned into dots and is cut at its last colon, so a value
            // shaped yyyy-MM-dd HH:mm:ss shows as yyyy.MM.dd HH:mm. Replacing one character with
            // one keeps the length, so the index from the unmodified string still fits. Each time
            // must contain a colon.
            String time = record.getStartTime().replace("-", ".") .substring(0,record.getStartTime().lastIndexOf(":")) +
                    " - " + record.getEndTime().replace("-", ".") .substring(0,record.getEndTime().lastIndexOf(":"));
            holder.mTvConsumptionTime.setText(time);

            // 点击每条消费记录
            holder.mLlTotal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳到寄存卡消费记录详情页面
                    Intent intent = new Intent(CardPaymentRecordsActivity.this,
                            CardPaymentRecordsDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The detail page reads the record back under the same key "record".
                    bundle.putSerializable("record", record);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

        class RecordsConsumptionViewHolder extends RecyclerView.ViewHolder {
            // 停车场名称
            @Bind(R.id.tv_area_name)
            TextView mTvAreaName;

            // 楼层，车位号
            @Bind(R.id.tv_area_stroy)
            TextView mTvAreaStroy;

            // 时间
            @Bind(R.id.tv_consumption_time)
            TextView mTvConsumptionTime;
            // 金额
            @Bind(R.id.tv_fee)
            TextView mTvFee;
            // 一个条目
            @Bind(R.id.ll_total)
            LinearLayout mLlTotal;

            public RecordsConsumptionViewHolder(View itemView) {
                super(itemView);
                // Fills the annotated fields from this row's item view through the generated row
                // binder.
                ButterKnife.bind(this, itemView);
            }
        }
    }
}

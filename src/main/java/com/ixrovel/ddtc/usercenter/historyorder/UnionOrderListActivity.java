/*
 * Lists the union orders handed over in the launching intent as a Serializable list under
 * KEY_LIST, shown in a RecyclerView with horizontal dividers. The list is copied into
 * mUnionOrderInfoList once in onCreate and is not refreshed afterwards. The adapter counts and
 * binds rows straight from it. Tapping a row opens UnionOrderDetailActivity with that order's
 * detail URL, and the toolbar's navigation button acts as back.
 */
package com.ixrovel.ddtc.usercenter.historyorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExActivity;
import com.ixrovel.ddtc.entity.UnionOrderInfo;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class UnionOrderListActivity extends BaseExActivity {

    /**
     * The caller must put a List of UnionOrderInfo under this key.
     */
    public static final String KEY_LIST = "com.ixrovel.ddtc.usercenter.historyoder.unionorderlist";

    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Filled once from the intent; the adapter's count and rows come from this list.
     */
    private List<UnionOrderInfo> mUnionOrderInfoList
            = new ArrayList<UnionOrderInfo>();
    private UnionOrderAdapter mUnionOrderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_order_list);

        // Must follow setContentView so the bound ids can be found in the inflated layout.
        ButterKnife.bind(this);

        initRecyclerView();

        initToolBar();
    }

    private void initRecyclerView() {
        // The extra is cast to a list of UnionOrderInfo without a check, and its elements are
        // appended to the local list.
        mUnionOrderInfoList
                .addAll((List<UnionOrderInfo>)getIntent().getSerializableExtra(KEY_LIST));
        mUnionOrderAdapter = new UnionOrderAdapter();
        mRecyclerView.setAdapter(mUnionOrderAdapter);
        // A LinearLayoutManager with no arguments lays the rows out in a vertical list.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).build());
    }

    private void initToolBar() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void gotoDetail(UnionOrderInfo unionOrderInfo) {
        Intent intent = new Intent(this, UnionOrderDetailActivity.class);
        // Only the detail URL is passed, under this fixed key string.
        intent.putExtra("com.ixrovel.ddtc.usercenter.uniondetail.url", unionOrderInfo.orderDetailUrl);
        startActivity(intent);
    }

    public class UnionOrderAdapter extends RecyclerView.Adapter<UnionOrderAdapter.UnionOrderViewHolder> {

        @Override
        public UnionOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but without attaching it gives the row the RecyclerView's
            // layout params; the RecyclerView then adds the row itself.
            return new UnionOrderViewHolder(
                    LayoutInflater.from(UnionOrderListActivity.this)
                                    .inflate(R.layout.recycler_item_union_order, parent, false));
        }

        @Override
        public void onBindViewHolder(UnionOrderViewHolder holder, int position) {
            holder.bind(mUnionOrderInfoList.get(position));
        }

        @Override
        public int getItemCount() {
            return mUnionOrderInfoList.size();
        }

        public class UnionOrderViewHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.textview_plateno)
            TextView mPlateNoText;
            @Bind(R.id.textview_status)
            TextView mStatusText;
            @Bind(R.id.textview_createtime)
            TextView mCreateText;
            @Bind(R.id.textview_money)
            TextView mMoneyText;

            /**
             * The record bound most recently. The click listener set once in the constructor reads
             * this field, so a recycled holder opens the order it currently shows.
             */
            UnionOrderInfo mUnionOrderInfo;

            public UnionOrderViewHolder(View itemView) {
                super(itemView);
                // Fills the four @Bind text views from this row's view.
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoDetail(mUnionOrderInfo);
                    }
                });
            }

            public void bind(UnionOrderInfo unionOrderInfo) {
                mUnionOrderInfo = unionOrderInfo;
                mPlateNoText.setText(mUnionOrderInfo.plateNo);
                mCreateText.setText(mUnionOrderInfo.createTime);
                // The premium value is shown followed by the 元 suffix.
                mMoneyText.setText(mUnionOrderInfo.premium + "元");
                mStatusText.setText(mUnionOrderInfo.status);
            }
        }
    }
}

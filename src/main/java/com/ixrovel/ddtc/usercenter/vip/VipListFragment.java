/*
 * Shows the user's VIP monthly entries in a recycler list and starts the follow-up screens. The
 * entries are not stored here: getMonthlyTypes and the buy button both read them through the
 * listener the host sets, so setVipListFragmentListener must be called before the view is created.
 * Tapping an entry opens its detail by area id. Renewing first queries the area's member locks. On
 * an available result it opens the buy screen; otherwise it shows a toast or passes the reply to
 * the default error handler.
 */
package com.ixrovel.ddtc.usercenter.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExFragment;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.request.QueryMemberLocksInAreaRequest;
import com.ixrovel.ddtc.response.QueryMemberLocksInAreaResponse;
import com.ixrovel.ddtc.util.ToastUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.Serializable;
import java.util.List;

/**
 * VIP列表
 */
public class VipListFragment extends BaseExFragment implements VipRecyclerAdapter.VipRecyclerListener{

    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @Bind(R.id.button_buy_vip)
    Button mBuyVipBtn;

    private VipRecyclerAdapter mAdapter;
    /**
     * Set by the host activity and null until then; each read of the entry list in this fragment
     * goes through it.
     */
    VipListFragmentListener mVipListFragmentListener;

    public interface VipListFragmentListener {
        List<MonthlyType> getVipList();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vip_list, container, false);
        // Binding must come before initVipList and initBuyVip, which use the bound views.
        ButterKnife.bind(this, view);

        initVipList();
        initBuyVip();
        return view;
    }

    private void initVipList() {
        mAdapter = new VipRecyclerAdapter();
        // The fragment implements the adapter's listener methods below: the context, the entry
        // list and the item and renew clicks.
        mAdapter.setListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).build());
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initBuyVip() {
        mBuyVipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), VipAreasActivity.class);
                // The whole entry list goes as a Serializable extra; the host's list is an
                // ArrayList, which is serializable.
                intent.putExtra("com.ixrovel.ddtc.usercenter.vip.VipAreasActivity.MONTHLYTYPE", (Serializable)mVipListFragmentListener.getVipList());
                startActivity(intent);
            }
        });
    }

    void updateVipList() {
        // Only redraws the list; the data is the shared list the host has already updated.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public Context getContextEx() {
        return getActivity();
    }

    @Override
    public List<MonthlyType> getMonthlyTypes() {
        return mVipListFragmentListener.getVipList();
    }

    @Override
    public void onItemClick(MonthlyType monthlyType) {
        Intent intent = new Intent(getActivity(), VipDetailActivity.class);
        // Only the entry's area id is passed, under the detail screen's key.
        intent.putExtra("com.ixrovel.ddtc.usercenter.vip.vipdetailactivity.areaid", monthlyType.areaId);
        startActivity(intent);
    }

    @Override
    public void onRenewClick(final MonthlyType monthlyType) {
        queryVip(monthlyType);
        // As in the activity, the request is sent before the loading indicator is shown, and the
        // callback hides the indicator.
        sendLoadingMsg();
    }

    public void setVipListFragmentListener(VipListFragmentListener listener) {
        mVipListFragmentListener = listener;
    }

    void queryVip(final MonthlyType monthlyType) {

        QueryMemberLocksInAreaRequest req = new QueryMemberLocksInAreaRequest(getActivity(),
                UserInfoModel.getInstance().getToken(getActivity()),
                monthlyType.areaId, null);

        req.get(new IDataStatusChangedListener<QueryMemberLocksInAreaResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<QueryMemberLocksInAreaResponse> data, QueryMemberLocksInAreaResponse response, int dataStatus, Throwable e) {

                hideLoading();

                // errNo "200" only means the query succeeded; isAvailable is then given the reply,
                // this entry and all entries, and a false result shows the quota-full toast.
                if (response != null && TextUtils.equals(response.errNo, "200")) {

                    if (QueryMemberLocksInAreaResponse.isAvailable(response, monthlyType, getMonthlyTypes())) {
                        gotoVip(response, monthlyType);
                    } else {
                        ToastUtil.showToast(getActivity(), "抱歉，该停车场VIP名额已满，下月请及早办理");
                    }

                } else {
                    // Null and non-200 replies both go to the default error handler.
                    onDefaultErrorProc(response);
                }
            }
        });

    }

    void gotoVip(final QueryMemberLocksInAreaResponse resp, final MonthlyType monthlyType) {
        Intent intent = new Intent(getActivity(), VipBuyActivity.class);
        // The renewal intent carries reorder flag "0", plus the area group info from the reply and
        // the renewed entry's plate number and expiry time.
        intent.putExtra("com.ixrovel.ddtc.usercenter.vip.VipBuyActivity.ReorderFlag", "0");
        intent.putExtra("com.ixrovel.ddtc.usercenter.vip.VipBuyActivity.GroupAreaInfo", resp.memberAreaGroupInfo);
        intent.putExtra("com.ixrovel.ddtc.usercenter.vip.VipBuyActivity.plateno", monthlyType.plateNo);
        intent.putExtra("com.ixrovel.ddtc.usercenter.vip.VipBuyActivity.expTime", monthlyType.expTime);
        startActivity(intent);
    }
}

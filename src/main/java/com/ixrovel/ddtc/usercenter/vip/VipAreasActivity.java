/*
 * Lists the area groups that offer VIPs and opens VipBuyActivity for the one tapped. The
 * memberships the user already holds arrive as a serialized list under KEY_MONTHLYTYPE.
 * queryMemberAreas loads the groups into mGroupInfos and the adapter in the same order, so a
 * tapped row position indexes mGroupInfos directly. gotoVipBuy then looks up the user's membership
 * for each area of the group, to prefill the plate and the expiry a renewal starts from.
 */
package com.ixrovel.ddtc.usercenter.vip;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseActivity;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.entity.MemberAreaGroupInfo;
import com.ixrovel.ddtc.entity.MemberAreaInfo;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.request.QueryMemberAreasRequest;
import com.ixrovel.ddtc.response.QueryMemberAreasResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The car parks that sell VIPs. Picking one opens the purchase, as a renewal when the user already
 * has a VIP there (the memberships come in the intent).
 */
public class VipAreasActivity extends BaseActivity {
    /**
     * VipEmptyFragment puts its list under this exact string, so a change here must be mirrored
     * there.
     */
    public static final String KEY_MONTHLYTYPE = "com.ixrovel.ddtc.usercenter.vip.VipAreasActivity.MONTHLYTYPE";

    private List<MonthlyType> mMonthlyTypes;
    /**
     * Starts empty and is replaced whole by the reply's list, whose order matches the adapter
     * rows.
     */
    private List<MemberAreaGroupInfo> mGroupInfos = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_areas);
        mMonthlyTypes = (List<MonthlyType>) getIntent().getSerializableExtra(KEY_MONTHLYTYPE);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("选择停车场");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_back_selector);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listView = (ListView) findViewById(R.id.listview_areas);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gotoVipBuy(mGroupInfos.get(position));
            }
        });
        queryMemberAreas();
    }

    private void queryMemberAreas() {
        QueryMemberAreasRequest req = new QueryMemberAreasRequest(this, UserInfoModel.getInstance().getToken(this), null);
        req.get(new IDataStatusChangedListener<QueryMemberAreasResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<QueryMemberAreasResponse> data, QueryMemberAreasResponse response, int dataStatus, Throwable e) {
                hideLoading();
                // Only errNo "200" with a non-null group list counts as success; anything else,
                // including a null response, goes to errProc.
                if (response != null && TextUtils.equals(response.errNo, "200") && response.memberAreaGroupInfos != null) {
                    mGroupInfos = response.memberAreaGroupInfos;
                    // Clears before refilling so the rows mirror mGroupInfos one to one.
                    mAdapter.clear();
                    for (MemberAreaGroupInfo groupInfo : mGroupInfos) {
                        mAdapter.add(groupInfo.groupName);
                    }
                } else {
                    errProc(response);
                }
            }
        });
        sendLoadingMsg();
    }

    void gotoVipBuy(MemberAreaGroupInfo groupInfo) {
        Intent intent = new Intent(this, VipBuyActivity.class);
        // This screen always sends the flag "0", whether or not a membership is found below.
        intent.putExtra(VipBuyActivity.KEY_REORDER_FLAG, "0");
        intent.putExtra(VipBuyActivity.KEY_GROUP_AREA_INFO, groupInfo);
        // Each area of the group is checked; when several have a membership, the last matching
        // area's plate and expiry overwrite the earlier ones. With none, no plate or expiry is
        // sent, and VipBuyActivity offers first-time periods starting today.
        for (MemberAreaInfo areaInfo : groupInfo.memberAreaInfos) {
            MonthlyType monthlyType = VipUtil.getLastMonthlyType(mMonthlyTypes, areaInfo.areaId);
            if (monthlyType != null) {
                intent.putExtra(VipBuyActivity.KEY_PLATENO, monthlyType.plateNo);
                intent.putExtra(VipBuyActivity.KEY_EXPTIME, monthlyType.expTime);
            }
        }
        startActivity(intent);
    }
}

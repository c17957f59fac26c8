/*
 * Lists the rentable monthly parking locks of one area, shown by a hosted MonthlyLocksFragment.
 * The intent supplies the area, the usage, the day info and an optional first batch of locks. The
 * fragment asks for a refresh or another page through the listener methods. Each page is requested
 * with the current list size as its offset and 10 as its size. Member locks are appended before
 * normal locks, and the fragment reads the shared list through getLocks. Every lock reply, and
 * every resume that already has locks, also queries member information, which is pushed to the
 * fragment.
 */
package com.ixrovel.ddtc.search.monthlylocks;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseActivity;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.entity.MapUrlEntity;
import com.ixrovel.ddtc.entity.MonthlyArea;
import com.ixrovel.ddtc.entity.MonthlyDayInfo;
import com.ixrovel.ddtc.entity.RentLockInfo;
import com.ixrovel.ddtc.homepage.HomePageActivity;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.net.http.response.BaseResponse;
import com.ixrovel.ddtc.request.QueryLocksInAreaMonthlyRequest;
import com.ixrovel.ddtc.response.QueryLocksInAreaMonthlyResponse;
import com.ixrovel.ddtc.response.QueryMemberLocksInAreaResponse;
import com.ixrovel.ddtc.search.locks.AreaMapsExActivity;
import com.ixrovel.ddtc.search.monthlyplateno.MonthlyDetailActivity;
import com.ixrovel.ddtc.usercenter.vip.MonthlyType;
import com.ixrovel.ddtc.usercenter.vip.VipUtil;
import com.ixrovel.ddtc.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DirectMonthlyLocksActivity extends BaseActivity implements MonthlyLocksFragment.MonthlyLockListener {
    /**
     * Intent extra keys read in onCreate; KEY_LOCKS carries a serialized
     * QueryLocksInAreaMonthlyResponse.
     */
    public static final String KEY_AREAINFO = "com.ixrovel.ddtc.search.monthlylocks.DirectMonthlyLocksActivity.areainfo";
    public static final String KEY_USAGE = "com.ixrovel.ddtc.search.monthlylocks.DirectMonthlyLocksActivity.usage";
    public static final String KEY_VIPDAY = "com.ixrovel.ddtc.search.monthlyplateno.DirectlyMonthlyDetailActivity.vipday";
    public static final String KEY_LOCKS = "com.ixrovel.ddtc.search.monthlylocks.DirectMonthlyLocksActivity.locks";

    private MonthlyArea mAreaInfo;
    private MonthlyLocksFragment mLocksFragment;

    private String mAreaCode;
    /**
     * This default is replaced in onCreate by the usage extra, which is null if the intent lacks
     * it.
     */
    private String mUsage = "all";

    /**
     * The single list the fragment reads through getLocks; its size is the offset of the next page
     * request.
     */
    private List<RentLockInfo> mRentLockInfos = new ArrayList<>();
    private MonthlyDayInfo mDayInfo;

    @Bind(R.id.layout_title)
    protected MonthlyLocksTitleLayout mTitleLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_locks);

        ButterKnife.bind(this);
        mAreaInfo = (MonthlyArea)getIntent().getSerializableExtra(KEY_AREAINFO);
        mUsage = getIntent().getStringExtra(KEY_USAGE);
        mDayInfo = (MonthlyDayInfo)getIntent().getSerializableExtra(KEY_VIPDAY);

        // Seeding from the extra lets onResume skip the first lock query when locks were passed
        // in.
        initRentLocks((QueryLocksInAreaMonthlyResponse)getIntent().getSerializableExtra(KEY_LOCKS));

        initTitleLayout();
        initFragment();
    }

    /**
     * Appends without clearing; member locks come before normal locks, and a null response or null
     * part adds nothing.
     */
    void initRentLocks(QueryLocksInAreaMonthlyResponse resp) {
        if(resp != null && resp.memberLocks != null) mRentLockInfos.addAll(resp.memberLocks);
        if(resp != null && resp.normalLocks != null) mRentLockInfos.addAll(resp.normalLocks);
    }

    protected void initTitleLayout() {
        mTitleLayout.setListener(new SelectOtherLocksTitleLayout.TitleLayoutListener() {
            @Override
            public void onLeftClick() {
                // Logs a statistics event, then opens the home page on its map in a new task that
                // clears the existing back stack.
                StatService.onEvent(DirectMonthlyLocksActivity.this, "SelectMap", "pass", 1);
                Intent intent = new Intent(DirectMonthlyLocksActivity.this, HomePageActivity.class);
                intent.putExtra("com.ixrovel.ddtc.homepage.gotomap", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }

            @Override
            public void onRightClick() {
                gotoAreaMap();
            }
        });
    }

    /**
     * Requires mAreaInfo from the intent; a null or empty map list shows a toast instead of
     * opening the map screen.
     */
    protected void gotoAreaMap() {
        List<MapUrlEntity> urlList = mAreaInfo.areaMaps;

        if(null != urlList && !urlList.isEmpty()) {
                Intent intent = new Intent(this, AreaMapsExActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("com.ixrovel.ddtc.activity.AreaMapsExActivity.keymaps", (Serializable) mAreaInfo.areaMaps);
                intent.putExtras(bundle);
                startActivity(intent);
        } else {
            ToastUtil.showToast(this, R.string.text_no_area_map);
        }
    }

    void initFragment() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_container);
        // After recreation the manager already holds the fragment, so it is reused, and the
        // listener is set again so callbacks reach this activity instance.
        if(fragment == null) {
            mLocksFragment = MonthlyLocksFragment.newInstance(mAreaInfo.areaId, mAreaInfo.areaName, mUsage);
            mLocksFragment.setListener(this);
            fm.beginTransaction().add(R.id.fragment_container, mLocksFragment).commit();
        } else {
            mLocksFragment = (MonthlyLocksFragment) fragment;
            mLocksFragment.setListener(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Plain default back behaviour; the subclass overrides this.
        super.onBackPressed();
    }

    @Override
    public void onSelectOneLock(RentLockInfo lockInfo) {
        Intent intent = new Intent(this, MonthlyDetailActivity.class);
        intent.putExtra("com.ixrovel.ddtc.search.monthlyplateno.MonthlyDetailActivity.rentlockinfo", lockInfo);
        intent.putExtra("com.ixrovel.ddtc.search.monthlyplateno.MonthlyDetailActivity.areaname", mAreaInfo);
        intent.putExtra("com.ixrovel.ddtc.search.monthlyplateno.DirectlyMonthlyDetailActivity.vipday", mDayInfo);
        intent.putExtra("com.ixrovel.ddtc.search.monthlyplateno.DirectlyMonthlyDetailActivity.usage", mUsage);
        startActivity(intent);
    }

    @Override
    public void onRefreshLocks(String areaCode) {
        // Clearing first makes the offset "0", so the reply replaces the old entries instead of
        // adding to them.
        mRentLockInfos.clear();
        mAreaCode = areaCode;
        queryLocks(true, areaCode);
    }

    @Override
    public void onLoadMoreLocks(String areaCode) {
        // The list is kept, so with 20 locks loaded the request asks for 10 more starting at "20".
        mAreaCode = areaCode;
        queryLocks(false, areaCode);
        sendLoadingMsgImmediately();
    }

    @Override
    protected void onResume(){
        super.onResume();

        // With no locks yet, this fetches the first page using the last area code, which is null
        // before any refresh or load-more; otherwise only member information is refreshed.
        if(mRentLockInfos.isEmpty()) {
            queryLocks(false, mAreaCode);
        } else {
            queryVipDays();
        }
    }

    @Override
    public List<RentLockInfo> getLocks() {
        return mRentLockInfos;
    }

    private void queryLocks(final boolean refresh, String areaCode) {

        // Arguments are the token, the area id, the offset as a string, the page size "10", the
        // usage and the area-code filter.
        QueryLocksInAreaMonthlyRequest req = new QueryLocksInAreaMonthlyRequest(this,
                UserInfoModel.getInstance().getToken(this), mAreaInfo.areaId,
                String.valueOf(mRentLockInfos.size()),
                "10",
                mUsage, areaCode);

        req.get(new IDataStatusChangedListener<QueryLocksInAreaMonthlyResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<QueryLocksInAreaMonthlyResponse> data, QueryLocksInAreaMonthlyResponse response, int dataStatus, Throwable error) {

                // Loading is hidden and member information refreshed whatever the outcome.
                hideLoading();
                queryVipDays();

                // On code "200", the new locks are appended, then the fragment redraws in refresh
                // or load-more mode according to the flag.
                if(response != null && TextUtils.equals(response.errNo, "200")) {
                    initRentLocks(response);
                    if (refresh) {
                        mLocksFragment.refreshLocks();
                    } else {
                        mLocksFragment.loadMoreLocks();
                    }
                } else if(null != response && TextUtils.equals(response.errNo, "415")) {
                    if(refresh) mLocksFragment.refreshLocks();
                    else mLocksFragment.loadMoreLocks();
                    ToastUtil.showToast(DirectMonthlyLocksActivity.this, "无更多可用车位");
                } else {
                    // A null response or any other code goes to the shared error handling.
                    errProc(response);
                }
            }
        });
    }

    /**
     * On error, the member group info is cleared before errProc. When isAvailable accepts the
     * reply, the group info and monthly type go to the fragment; otherwise the group info is
     * cleared.
     */
    private void queryVipDays() {
        VipUtil vip = new VipUtil(new VipUtil.VipUtilListener() {
            @Override
            public void onErrorPorc(BaseResponse resp) {
                mLocksFragment.setMemberAreaGroupInfo(null, true);
                errProc(resp);
            }

            @Override
            public void onVipInfo(QueryMemberLocksInAreaResponse resp, MonthlyType monthlyType, List<MonthlyType> allMonthlyType) {
                if(QueryMemberLocksInAreaResponse.isAvailable(resp, monthlyType, allMonthlyType)) {
                    mLocksFragment.setMemberAreaGroupInfo(resp.memberAreaGroupInfo, true);
                    mLocksFragment.setMonthlyType(monthlyType);
                } else {
                    mLocksFragment.setMemberAreaGroupInfo(null, true);
                }
            }
        });
        vip.queryVipDays(this, UserInfoModel.getInstance().getToken(this), mAreaInfo.areaId);
    }
}

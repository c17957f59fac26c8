/*
 * Shows a paged list of parking locks for one area by hosting a MonthlyLocksFragment and acting as
 * its listener. The area info and usage arrive as intent extras. The activity owns the one lock
 * list, fills it through FindAreaLocksRequest, and tells the fragment to refresh or load more, and
 * the fragment then reads the list back through getLocks. Each lock response also starts a
 * monthly-type query, which may lead to a member-lock query whose result goes to the fragment.
 * Picking a lock opens plate number input, and the title's right button opens the area maps.
 */
package com.ixrovel.ddtc.search.locks;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseActivity;
import com.ixrovel.ddtc.base.BaseTitleLayout;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.entity.AreaLockInfo;
import com.ixrovel.ddtc.entity.MapUrlEntity;
import com.ixrovel.ddtc.entity.RentLockInfo;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.request.FindAreaLocksRequest;
import com.ixrovel.ddtc.request.QueryMemberLocksInAreaRequest;
import com.ixrovel.ddtc.response.FindAreaLocksResponse;
import com.ixrovel.ddtc.response.QueryMemberLocksInAreaResponse;
import com.ixrovel.ddtc.search.monthlylocks.MonthlyLocksFragment;
import com.ixrovel.ddtc.search.plateno.PlateNumInputActivity;
import com.ixrovel.ddtc.usercenter.vip.QueryUserMonthlyTypeRequest;
import com.ixrovel.ddtc.usercenter.vip.QueryUserMonthlyTypeResponse;
import com.ixrovel.ddtc.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NormalLocksActivity extends BaseActivity implements MonthlyLocksFragment.MonthlyLockListener{
    @Bind(R.id.layout_title)
    NormalLocksTitleLayout mTitleLayout;
    private MonthlyLocksFragment mLockFragment;
    /**
     * This is the list the fragment reads. Its size is the offset of the next page, so it must be
     * cleared before asking again for the first page.
     */
    private List<RentLockInfo> mRentLockInfoList = new ArrayList<RentLockInfo>();
    private AreaLockInfo mAreaLockInfo;
    public static final String KEY_AREA_LOCK_INFO = "com.ddt.ddtc.search.locks.NormalLocksActivity.LockInfo";
    /**
     * Area code last reported by the fragment. It is null until onRefreshLocks or onLoadMoreLocks
     * sets it, and it is sent as the request's pattern.
     */
    private String mAreaCode;
    private String mCurrentUsage;
    public static final String KEY_USAGE = "com.ixrovel.ddtc.search.NormalLocksActivity.usage";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_locks);
        ButterKnife.bind(this);
        // initValues must run before initFragment, because initFragment reads mAreaLockInfo and
        // mCurrentUsage.
        initValues();
        initTitleLayout();
        initFragment();
    }

    private void initValues() {
        // Callers must supply extras containing KEY_AREA_LOCK_INFO, because initFragment,
        // gotoAreaMap and every query read fields of mAreaLockInfo.
        Bundle bundle = getIntent().getExtras();
        if (bundle.containsKey(KEY_AREA_LOCK_INFO)){
            mAreaLockInfo = (AreaLockInfo) bundle.getSerializable(KEY_AREA_LOCK_INFO);
        }
        if (bundle.containsKey(KEY_USAGE)){
            mCurrentUsage = bundle.getString(KEY_USAGE);
        }
        // Usage falls back to "normal" when the extra is absent or holds null.
        if (mCurrentUsage == null){
            mCurrentUsage = "normal";
        }

    }

    private void initFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // After the activity is recreated, the fragment manager already holds the fragment. The
        // activity reuses that fragment instead of adding a second one and only points its
        // listener at this new instance.
        Fragment fragment = fm.findFragmentById(R.id.fragment_container);
        if (fragment == null){
            mLockFragment = MonthlyLocksFragment.newInstance(mAreaLockInfo.areaId,mAreaLockInfo.areaName,mCurrentUsage);
            mLockFragment.setListener(this);
            fm.beginTransaction().add(R.id.fragment_container,mLockFragment).commit();
        } else {
            mLockFragment = (MonthlyLocksFragment) fragment;
            mLockFragment.setListener(this);
        }
    }

    private void initTitleLayout() {
        mTitleLayout.setListener(new BaseTitleLayout.TitleLayoutListener() {
            @Override
            public void onLeftClick() {
                NormalLocksActivity.this.onBackPressed();
            }

            @Override
            public void onRightClick() {
                gotoAreaMap();
            }
        });
    }

    private void gotoAreaMap(){
        List<MapUrlEntity> urlList = mAreaLockInfo.areaMaps;
        // The maps screen opens only for a non-empty list. A null or empty list shows a toast
        // instead.
        if (urlList != null && !urlList.isEmpty()){
            Intent intent = new Intent(this,AreaMapsExActivity.class);
            Bundle bundle = new Bundle();
            // The cast assumes the list object itself is Serializable.
            bundle.putSerializable("com.ixrovel.ddtc.activity.AreaMapsExActivity.keymaps",(Serializable)mAreaLockInfo.areaMaps);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            ToastUtil.showToast(this, R.string.text_no_area_map);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts again from an empty list, so the request asks for offset 0 with the
        // last area code. Because refresh is false, the result is delivered through loadMoreLocks.
        mRentLockInfoList.clear();
        queryLocks(false,mAreaCode);
        sendLoadingMsg();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void queryLocks(final Boolean refresh,final String areaCode){
        Log.e("test","1");
        // The page size is fixed at 10. For example, after two full pages the list holds 20, so
        // the next call sends offset 20.
        FindAreaLocksRequest req = new FindAreaLocksRequest(this,mAreaLockInfo.areaId,mRentLockInfoList.size(),10,mCurrentUsage,areaCode);
        req.get(new IDataStatusChangedListener<FindAreaLocksResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<FindAreaLocksResponse> data, FindAreaLocksResponse response, int dataStatus, Throwable e) {
                hideLoading();
                // The monthly-type check runs after every lock response, whether the lookup
                // succeeded or failed.
                queryHasBeenVip();
                if (response != null && TextUtils.equals(response.errNo, "200")){
                    // Code "200" appends the page, then tells the fragment to refresh when refresh
                    // is true and to load more otherwise.
                    mRentLockInfoList.addAll(response.locks);
                    if (refresh){
                        mLockFragment.refreshLocks();
                    } else {
                        mLockFragment.loadMoreLocks();
                    }
                } else if (response != null && TextUtils.equals(response.errNo,"415")) {
                    if (refresh){
                        mLockFragment.refreshLocks();
                    } else {
                        mLockFragment.loadMoreLocks();
                    }
                    ToastUtil.showToast(NormalLocksActivity.this,"无更多可用车位");
                } else {
                    // A null response or any other code goes to errProc.
                    errProc(response);
                }
            }
        });
    }

    private void queryHasBeenVip() {
        QueryUserMonthlyTypeRequest req = new QueryUserMonthlyTypeRequest(this, UserInfoModel.getInstance().getToken(this), mAreaLockInfo.areaId);
        req.get(new IDataStatusChangedListener<QueryUserMonthlyTypeResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<QueryUserMonthlyTypeResponse> data, QueryUserMonthlyTypeResponse response, int dataStatus, Throwable e) {
                hideLoading();
                if (response != null && TextUtils.equals(response.errNo, "200")) {
                    // The member-lock lookup runs only when the user has no monthly types and
                    // hasBeenVip is false for this area.
                    if ((response.monthlyTypes == null || response.monthlyTypes.isEmpty()) && !QueryUserMonthlyTypeResponse.hasBeenVip(response,mAreaLockInfo.areaId)){
                        queryVip();
                    }
                } else {
                    errProc(response);
                }
            }
        });
    }

    private void queryVip(){
        QueryMemberLocksInAreaRequest req = new QueryMemberLocksInAreaRequest(this, UserInfoModel.getInstance().getToken(this), mAreaLockInfo.areaId,null);
        req.get(new IDataStatusChangedListener<QueryMemberLocksInAreaResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<QueryMemberLocksInAreaResponse> data, QueryMemberLocksInAreaResponse response, int dataStatus, Throwable e) {
                if (response != null && TextUtils.equals(response.errNo, "200")){
                    // The fragment gets the member group info only when isAvailable passes.
                    // Otherwise, or when the request fails, it gets null. The flag is false in
                    // every case.
                    if (QueryMemberLocksInAreaResponse.isAvailable(response,null,null)){
                        mLockFragment.setMemberAreaGroupInfo(response.memberAreaGroupInfo,false);
                    } else {
                        mLockFragment.setMemberAreaGroupInfo(null,false);
                    }
                } else {
                    mLockFragment.setMemberAreaGroupInfo(null,false);
                }
            }
        });
    }

    @Override
    public void onSelectOneLock(RentLockInfo lockRentInfo) {
        Intent intent = new Intent(this,PlateNumInputActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("lockId",lockRentInfo.lockId);
        bundle.putString("idleEndTime",lockRentInfo.idleEndTime);
        bundle.putString("lockType",lockRentInfo.lockType);
        intent.putExtras(bundle);
        // The overtime rate is added only for the daynight dinner type.
        if (TextUtils.equals(lockRentInfo.dinnerType, RentLockInfo.DinnerTypeValue.daynight.toString())){
            intent.putExtra("overtime",lockRentInfo.overtimeRate);
        }
        startActivity(intent);
    }

    @Override
    public void onRefreshLocks(String areaCode) {
        // A refresh empties the list so the request goes back to offset 0.
        mRentLockInfoList.clear();
        mAreaCode = areaCode;
        queryLocks(true,mAreaCode);
    }

    @Override
    public void onLoadMoreLocks(String areaCode) {
        // Load-more keeps the list, so the offset continues from its current size, and the loading
        // indicator is shown at once.
        mAreaCode = areaCode;
        queryLocks(false, mAreaCode);
        sendLoadingMsgImmediately();
    }

    @Override
    public List<RentLockInfo> getLocks() {
        // Returns the field itself rather than a copy, so the fragment sees every later addAll and
        // clear.
        return mRentLockInfoList;
    }
}

/*
 * Shows a paged list of monthly-rental parking spaces for one area taken from the launching
 * Intent, and hosts a MonthlyLocksFragment that displays them. The activity owns the accumulated
 * list, whose size is also the offset of the next page request of 10. The fragment triggers
 * refresh or load-more through the listener callbacks and reads the list through getLocks. Each
 * query reply also starts a member-info lookup whose result is pushed into the fragment. The
 * Intent extras must be read before initFragment and before the first query, since both use
 * mAreaInfo.
 */
package com.ixrovel.ddtc.search.monthlylocks;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import butterknife.Bind;
import butterknife.ButterKnife;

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

/**
 *@file SelectOtherLocksActivity.java
 *@brief 月租包月车位列表
 */
public class SelectOtherLocksActivity extends BaseActivity implements MonthlyLocksFragment.MonthlyLockListener {

    /**
     * Intent extra keys read in initRentLock; callers must put the area, usage and day info under
     * exactly these strings.
     */
    public final static String KEY_AREAINFO = "com.ixrovel.ddtc.search.monthlylocks.DirectMonthlyLocksActivity.areainfo";
    public final static String KEY_USAGE = "com.ixrovel.ddtc.search.monthlylocks.DirectMonthlyLocksActivity.usage";
    public final static String KEY_VIPDAY = "com.ixrovel.ddtc.search.monthlyplateno.DirectlyMonthlyDetailActivity.vipday";
/*--------------------------- 私有变量 ----------------*/
    /**
     * 月租车位使用类型
     */
    private String mUsage = "";
    /**
     * Last area code passed by a fragment refresh or load-more callback; it stays null until one
     * arrives, so the first onResume query sends null.
     */
    private String mAreaCode;

    ///车位列表Fragment对象
    private MonthlyLocksFragment mLockFragment;

    /**
     * 小区信息
     */
    private MonthlyArea mAreaInfo;
    
    /**
     * Day info from the Intent, only forwarded to the detail screen; null when the extra is
     * absent.
     */
    private MonthlyDayInfo mDayInfo;
/*------------------- 控件对象 -----------------------*/

    ///标题栏布局
    @Bind(R.id.layout_title)
    SelectOtherLocksTitleLayout mTitleLayout;

    /**
     * 车位所有信息
     */
    private List<RentLockInfo> mRentLockInfoList = new ArrayList<>();

/*----------------------------Override方法-------------------------------*/

    /**
     * 生命周期 活动创建事件
     *
     * @param savedInstanceState 需要恢复的状态参数
     * @see Activity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_other_locks);
        // Binding must follow setContentView so that layout_title exists, and must precede
        // initListener, which uses mTitleLayout.
        ButterKnife.bind(this);
        initRentLock();
        initListener();

        // Runs after initRentLock because newInstance reads mAreaInfo.areaId.
        initFragment();
    }

    /**
     * 初始化车位
     */
    void initRentLock(){
        // This extra is required: gotoAreaMap, initFragment and queryLocks all dereference
        // mAreaInfo without a null check.
        mAreaInfo = (MonthlyArea)getIntent().
                getSerializableExtra(KEY_AREAINFO);

        // Replaces the "" default; a missing extra leaves mUsage null.
        mUsage = getIntent().getStringExtra(KEY_USAGE);
        
        mDayInfo = (MonthlyDayInfo)getIntent().
                getSerializableExtra(KEY_VIPDAY);
    }

    /**
     * 初始化监听器
     */
    void initListener(){
        mTitleLayout.setListener(new SelectOtherLocksTitleLayout.TitleLayoutListener() {
            @Override
            public void onLeftClick() {
            	Intent intent = new Intent(SelectOtherLocksActivity.this, HomePageActivity.class);
       			intent.putExtra("com.ixrovel.ddtc.homepage.gotomap", true);
       			// NEW_TASK together with CLEAR_TASK discards every activity in the task, so the
       			// home screen opened with the go-to-map flag becomes the only one.
       			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
       			startActivity(intent);
       			finish();
            }

            @Override
            public void onRightClick() {
        		// 去地图界面
        		gotoAreaMap();
            }
        });
    }
    
    private void gotoAreaMap(){
		// 标识当前地图是否没有地图信息
		List<MapUrlEntity> urlList = mAreaInfo.areaMaps;
		// A null or empty map list only shows a toast; no screen is opened.
		if (urlList == null || urlList.isEmpty()) {
			ToastUtil.showToast(this, R.string.text_no_area_map);
		} else {
			Intent intent = new Intent(this, AreaMapsExActivity.class);
			Bundle bundle = new Bundle();
			// The cast requires the list's runtime class to be Serializable, otherwise it throws
			// ClassCastException.
			bundle.putSerializable("com.ixrovel.ddtc.activity.AreaMapsExActivity.keymaps",
					(Serializable) mAreaInfo.areaMaps);
			intent.putExtras(bundle);
			startActivity(intent);
		}

	}

    /**
     *  初始化车位列表Fragment
     */
    void initFragment(){

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment  = fm.findFragmentById(R.id.fragment_container);

        // On restore the fragment manager already holds the fragment, so it is reused instead of
        // added twice; the listener is set in both branches so callbacks reach this instance.
        if( fragment == null ){
            mLockFragment = MonthlyLocksFragment.newInstance(mAreaInfo.areaId, mAreaInfo.areaName, mUsage);
            mLockFragment.setListener(this);

            fm.beginTransaction()
                    .add(R.id.fragment_container, mLockFragment)
                    .commit();
        } else {
            mLockFragment = (MonthlyLocksFragment) fragment;
            mLockFragment.setListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // Every resume reloads from the first page: clearing makes the offset 0, and refresh=false
        // delivers the result through loadMoreLocks, keeping the last area code.
        mRentLockInfoList.clear();
        queryLocks(false, mAreaCode);
        
        sendLoadingMsg();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

/*----------------------------自定义方法-------------------------------*/

    /**
     * 查询车位信息
     */
    private void queryLocks(final boolean refresh,
                            final String areaCode) {

        // Offset is the current list size; for example, after two full pages the list holds 20
        // entries, so the request asks for "10" items from offset "20".
        QueryLocksInAreaMonthlyRequest req = new QueryLocksInAreaMonthlyRequest(
                SelectOtherLocksActivity.this, UserInfoModel.getInstance().getToken(this), mAreaInfo.areaId,
                String.valueOf(mRentLockInfoList.size()),
                "10", mUsage, areaCode);

        req.get(new IDataStatusChangedListener<QueryLocksInAreaMonthlyResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<QueryLocksInAreaMonthlyResponse> request, QueryLocksInAreaMonthlyResponse response, int dataStatus, Throwable error) {
                // The loading indicator is hidden and the member info is queried on every outcome,
                // including errors and a null response.
                hideLoading();
                queryVipDays();

                // Code "200" appends the page, then tells the fragment whether this was a refresh
                // or an appended page.
                if (response != null && TextUtils.equals(response.errNo, "200")) {
                    initRentLocks(response);

                    if (refresh) {
                        mLockFragment.refreshLocks();
                    } else {
                        mLockFragment.loadMoreLocks();
                    }
                } else if(response != null && TextUtils.equals(response.errNo, "415")){

                    if (refresh) {
                        mLockFragment.refreshLocks();
                    } else {
                        mLockFragment.loadMoreLocks();

                    }
                    ToastUtil.showToast(SelectOtherLocksActivity.this, "无更多可用车位");

                }else {
                    // Any other code, or a null response, goes to the shared error handling.
                    errProc(response);
                }
            }
        });
    }
    
    private void queryVipDays(){
    	VipUtil vip = new VipUtil(new VipUtil.VipUtilListener() {
			
			@Override
			public void onVipInfo(QueryMemberLocksInAreaResponse resp, MonthlyType monthlyType,
					List<MonthlyType> allMonthlyType) {
				// Group info and monthly type are pushed only when the reply is usable; otherwise
				// group info is cleared, and the monthly type set earlier is kept.
				if(QueryMemberLocksInAreaResponse.isAvailable(resp, monthlyType, allMonthlyType)){
					mLockFragment.setMemberAreaGroupInfo(resp.memberAreaGroupInfo, true);
					mLockFragment.setMonthlyType(monthlyType);
				} else {
					mLockFragment.setMemberAreaGroupInfo(null, true);
				}
			}
			
			@Override
			public void onErrorPorc(BaseResponse resp) {
				mLockFragment.setMemberAreaGroupInfo(null, true);
				// A failed lookup clears the group info before the shared error handling runs.
				errProc(resp);	
			}
		});
    	
    	vip.queryVipDays(this, UserInfoModel.getInstance().getToken(this), mAreaInfo.areaId);
    }

    /**
     * 查询车位信息
     */
    private void initRentLocks(QueryLocksInAreaMonthlyResponse resp) {
        // Member spaces are appended before normal spaces, so each page lists member entries
        // first; a null response or null list adds nothing.
        if( resp != null ){
            if( resp.memberLocks != null){
                mRentLockInfoList.addAll(resp.memberLocks);
            }
        }

        if( resp != null ) {
            if( resp.normalLocks != null ){
                mRentLockInfoList.addAll(resp.normalLocks);
            }
        }
    }

    ///车位列表回调
    @Override
    public void onSelectOneLock(RentLockInfo lockInfo) {
        Intent intent = new Intent(this, MonthlyDetailActivity.class);
        intent.putExtra("com.ixrovel.ddtc.search.monthlyplateno.MonthlyDetailActivity.rentlockinfo", lockInfo);
        // The whole area object goes under the key named for the area name, together with the
        // lock, day info and usage.
        intent.putExtra("com.ixrovel.ddtc.search.monthlyplateno.MonthlyDetailActivity.areaname", mAreaInfo);
        intent.putExtra("com.ixrovel.ddtc.search.monthlyplateno.DirectlyMonthlyDetailActivity.vipday", mDayInfo);
        intent.putExtra("com.ixrovel.ddtc.search.monthlyplateno.DirectlyMonthlyDetailActivity.usage", mUsage);
        startActivity(intent);
    }

    @Override
    public void onRefreshLocks(String areaCode) {
        // Clearing resets the request offset to 0 before the new area code is queried.
        mRentLockInfoList.clear();

        mAreaCode = areaCode;

        queryLocks(true, areaCode);
    }

    @Override
    public void onLoadMoreLocks(String areaCode) {
        // The list is kept, so the offset is its current size and the new page is appended.
        mAreaCode = areaCode;
        queryLocks(false, mAreaCode);
        sendLoadingMsgImmediately();
    }

    @Override
    public List<RentLockInfo> getLocks() {
        // Returns the live list rather than a copy, so the fragment sees every later append or
        // clear.
        return mRentLockInfoList;
    }
    
    @Override
	public void onBackPressed() {
		// A second press within 3000 ms exits. For example, a press at 0 s shows the toast, a
		// press at 2 s calls super, and a press at 4 s would show the toast again.
		if(mIsBackFirst){
			super.onBackPressed();
		} else {
			mIsBackFirst = true;
			ToastUtil.showToast(this, "再按一次返回退出应用");
			// Created on the UI thread, so the reset runs on the main looper after the delay.
			Handler h = new Handler();
			h.postDelayed(new Runnable() {
				@Override
				public void run() {
					mIsBackFirst = false;
				}
			} , 3000);
		}
	}
    
    /**
     * Boxed flag that starts as false, so unboxing in onBackPressed never sees null.
     */
    Boolean mIsBackFirst = false;

}

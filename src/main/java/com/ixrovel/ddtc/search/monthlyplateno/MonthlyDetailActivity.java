/*
 * Hosts a MonthlyDetailFragment for a rent-lock record passed in the intent, together with area,
 * day-info and usage extras. onCreate reads the extras, binds the title, adds or reuses the
 * fragment and then wires the title buttons: left goes back and right opens the area maps. When
 * the fragment calls onBackPressedEx, the area's locks are queried again. updateRentLockInfo then
 * calls goHomePageActivityOfMap, refreshes the fragment with the first member lock, or goes back.
 */
package com.ixrovel.ddtc.search.monthlyplateno;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseActivity;
import com.ixrovel.ddtc.base.BaseTitleLayout;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.entity.MapUrlEntity;
import com.ixrovel.ddtc.entity.MonthlyArea;
import com.ixrovel.ddtc.entity.MonthlyDayInfo;
import com.ixrovel.ddtc.entity.RentLockInfo;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.request.QueryLocksInAreaMonthlyRequest;
import com.ixrovel.ddtc.response.QueryLocksInAreaMonthlyResponse;
import com.ixrovel.ddtc.search.locks.AreaMapsExActivity;
import com.ixrovel.ddtc.util.ToastUtil;

import java.io.Serializable;
import java.util.List;

public class MonthlyDetailActivity extends BaseActivity
implements MonthlyDetailFragment.MonthlyDetailListener
 {
    @Bind(R.id.layout_title)  MonthlyDetailTitleLayout mTitleLayout;

    private RentLockInfo  mRentLockInfo;
    private MonthlyArea  mAreaInfo;

    private MonthlyDayInfo mDayInfo;
    private String mUsage;

    public static final String  KEY_RENTLOCKINFO = "com.ixrovel.ddtc.search.monthlyplateno.MonthlyDetailActivity.rentlockinfo";
    /**
     * KEY_VIPDAY and KEY_USAGE hold the same strings as DirectMonthlyDetailActivity's constants,
     * so both activities read these two extras under identical keys.
     */
    public static final String KEY_VIPDAY = "com.ixrovel.ddtc.search.monthlyplateno.DirectlyMonthlyDetailActivity.vipday";
    public static final String KEY_USAGE = "com.ixrovel.ddtc.search.monthlyplateno.DirectlyMonthlyDetailActivity.usage";
    /**
     * Differs from the direct activity's KEY_MONTHLY_AREA, so the area extra must be put under
     * this key specifically.
     */
    public static final String KEY_AREAINFO = "com.ixrovel.ddtc.search.monthlyplateno.MonthlyDetailActivity.areaname";
    MonthlyDetailFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_detail);

        // Extras have to be read before initFragment, which passes them to a newly created
        // fragment.
        initRentLockInfo();


        ButterKnife.bind(this);
        initFragment();

        initListener();
    }

     void initRentLockInfo() {
         mRentLockInfo = (RentLockInfo)this.getIntent().getSerializableExtra(KEY_RENTLOCKINFO);
         mAreaInfo = (MonthlyArea)this.getIntent().getSerializableExtra(KEY_AREAINFO);
         mDayInfo = (MonthlyDayInfo)this.getIntent().getSerializableExtra(KEY_VIPDAY);
         mUsage = this.getIntent().getStringExtra(KEY_USAGE);
     }



    private void initFragment() {
        FragmentManager fm = this.getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_container);

        if (fragment == null) {
            // The first argument is false here, where the direct screen passes true. After
            // recreation the restored fragment is reused and only gets the listener again.
            mFragment = MonthlyDetailFragment.newInstance(false, mRentLockInfo, mAreaInfo, mDayInfo);
            mFragment.setListener(this);
            fm.beginTransaction().add(R.id.fragment_container, mFragment).commit();
        }
        else {
            mFragment = (MonthlyDetailFragment) fragment;
            mFragment.setListener(this);
        }
    }

    private void initListener() {
        mTitleLayout.setListener(new BaseTitleLayout.TitleLayoutListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }
            @Override
            public void onRightClick() {
                gotoAreaMap();
            }
        });
    }

    /**
     * Shows a toast instead of navigating when mAreaInfo has no maps; mAreaInfo must be non-null
     * here.
     */
    private void gotoAreaMap() {
        List<MapUrlEntity> urlList =  mAreaInfo.areaMaps;
        if (urlList != null && ! urlList.isEmpty()) {
            Intent intent = new Intent(this, AreaMapsExActivity.class);

            Bundle b = new Bundle();
            b.putSerializable("com.ixrovel.ddtc.activity.AreaMapsExActivity.keymaps", (Serializable)mAreaInfo.areaMaps);
            intent.putExtras(b);

            startActivity(intent);
        }
        else {
            ToastUtil.showToast(this, R.string.text_no_area_map);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

     @Override
     public void onSelectOthers() {

     }

     /**
      * Uses the same query and success test as the direct screen: a non-null response with errNo
      * "200" succeeds, and anything else goes to errProc. Loading is shown after the request
      * starts and hidden in the callback.
      */
     @Override
     public void onBackPressedEx() {
         QueryLocksInAreaMonthlyRequest req = new QueryLocksInAreaMonthlyRequest(this,
                 UserInfoModel.getInstance().getToken(this),
                 mAreaInfo.areaId,
                 "0",
                 "10",
                 mUsage,
                 ""
         );

         req.get(new IDataStatusChangedListener<QueryLocksInAreaMonthlyResponse>() {
             @Override
             public void onDataStatusChanged(BaseRequest<QueryLocksInAreaMonthlyResponse> data, QueryLocksInAreaMonthlyResponse response, int dataStatus, Throwable e) {
                 hideLoading();

                 if (response != null && TextUtils.equals("200", response.errNo )) {
                     updateRentLockInfo(response);
                 }
                 else {
                     errProc(response);
                 }

             }
         });

         sendLoadingMsg();
     }


    /**
     * Unlike the direct screen, type n leads to goHomePageActivityOfMap, and a null or empty
     * member list just goes back. Only a non-empty list keeps this screen open, showing its first
     * lock.
     */
    void updateRentLockInfo(QueryLocksInAreaMonthlyResponse resp) {

        if (TextUtils.equals(resp.monthlyDayInfo.type, MonthlyDayInfo.typeValue.n.toString())) {
            goHomePageActivityOfMap();
        }
        else if (resp.memberLocks != null && !resp.memberLocks.isEmpty()) {
            mRentLockInfo = resp.memberLocks.get(0);
            mFragment.updateViews(mRentLockInfo);
        }
        else {
            onBackPressed();
        }

    }



}

/*
 * Hosts a MonthlyDetailFragment for the rent-lock record passed in the intent, along with area,
 * day-info and usage extras, and reacts to the fragment's callbacks. onCreate reads the extras and
 * hands them to the fragment, which reports back through onSelectOthers and onBackPressedEx.
 * onBackPressedEx queries the area's locks again. updateRentLockInfo then goes back, refreshes the
 * fragment with the first member lock, or opens a lock list activity. The title's right button
 * opens the area map list when mAreaInfo holds any maps, and its left button does nothing.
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
import com.ixrovel.ddtc.search.monthlylocks.DirectMonthlyLocksActivity;
import com.ixrovel.ddtc.search.monthlylocks.MonthlyLocksActivity;
import com.ixrovel.ddtc.search.monthlylocks.SelectOtherLocksActivity;
import com.ixrovel.ddtc.util.ToastUtil;

import java.io.Serializable;
import java.util.List;

public class DirectMonthlyDetailActivity extends BaseActivity
implements MonthlyDetailFragment.MonthlyDetailListener
 {
    /**
     * Filled by ButterKnife.bind in onCreate and null before that, so initTitle must run after
     * binding.
     */
    @Bind(R.id.layout_title)  DirectMonthlyDetailTitleLayout mTitleLayout;

    private RentLockInfo  mRentLockInfo;
    private MonthlyArea  mAreaInfo;
    private MonthlyDayInfo mDayInfo;
    /**
     * Usage string from the intent, forwarded unchanged to the lock query and to every activity
     * started from here.
     */
    private String mUsage;

    /**
     * Extra keys read in onCreate; whoever starts this activity must put its extras under these
     * exact strings.
     */
    public static final String  KEY_RENTLOCKINFO = "com.ixrovel.ddtc.search.monthlyplateno.DirectlyMonthlyDetailActivity.rentlockinfo";
    public static final String KEY_VIPDAY = "com.ixrovel.ddtc.search.monthlyplateno.DirectlyMonthlyDetailActivity.vipday";
    public static final String KEY_USAGE = "com.ixrovel.ddtc.search.monthlyplateno.DirectlyMonthlyDetailActivity.usage";
    public static final String KEY_MONTHLY_AREA  = "com.ixrovel.ddtc.search.monthlyplateno.DirectlyMonthlyDetailActivity.areainfo";
    MonthlyDetailFragment mFragment;


    Boolean mIsBackFirst = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direct_monthly_detail);

        mAreaInfo = (MonthlyArea)this.getIntent().getSerializableExtra(KEY_MONTHLY_AREA);
        mRentLockInfo = (RentLockInfo)this.getIntent().getSerializableExtra(KEY_RENTLOCKINFO);
        mDayInfo = (MonthlyDayInfo)this.getIntent().getSerializableExtra(KEY_VIPDAY);
        mUsage = this.getIntent().getStringExtra(KEY_USAGE);

        // Binding has to follow setContentView, because the title view only exists once the layout
        // is inflated. It must also precede initTitle, which dereferences mTitleLayout.
        ButterKnife.bind(this);
        initTitle();
        initFragment();
    }

    private void initTitle() {
        mTitleLayout.setListener(new BaseTitleLayout.TitleLayoutListener() {
            @Override
            public void onLeftClick() {
            }
            @Override
            public void onRightClick() {
                gotoAreaMap();
            }
        });
    }


    /**
     * Opens AreaMapsExActivity with mAreaInfo's map list, or shows a toast when that list is null
     * or empty; mAreaInfo itself must be non-null.
     */
    private void gotoAreaMap() {
        List<MapUrlEntity> urlList = mAreaInfo.areaMaps;
        if (urlList != null && ! urlList.isEmpty()) {
            Intent intent = new Intent(this, AreaMapsExActivity.class);

            Bundle b = new Bundle();
            // The cast only succeeds if the list's runtime class implements Serializable, as
            // ArrayList does.
            b.putSerializable("com.ixrovel.ddtc.activity.AreaMapsExActivity.keymaps", (Serializable)mAreaInfo.areaMaps);
            intent.putExtras(b);

            startActivity(intent);
        }
        else {
            ToastUtil.showToast(this, R.string.text_no_area_map);
        }

    }


    /**
     * On first creation a new fragment is built from the intent extras with true as its first
     * argument. After recreation the fragment manager has already restored the fragment into
     * fragment_container, so it is reused rather than added a second time. The listener is set in
     * both branches so callbacks reach the current activity instance.
     */
    private void initFragment() {
        FragmentManager fm = this.getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_container);

        if (fragment == null) {
            mFragment = MonthlyDetailFragment.newInstance(true, mRentLockInfo, mAreaInfo, mDayInfo);
            mFragment.setListener(this);
            fm.beginTransaction().add(R.id.fragment_container, mFragment).commit();
        }
        else {
            mFragment = (MonthlyDetailFragment) fragment;
            mFragment.setListener(this);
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

    /**
     * Starts SelectOtherLocksActivity with the area, usage and day info, using the monthly-locks
     * key strings for the first two. NEW_TASK with CLEAR_TASK empties the existing task so the new
     * activity becomes its root, and finish() ends this one as well.
     */
    @Override
    public void onSelectOthers() {
        Intent intent = new Intent(this, SelectOtherLocksActivity.class);
        intent.putExtra("com.ixrovel.ddtc.search.monthlylocks.DirectMonthlyLocksActivity.areainfo", mAreaInfo);
        intent.putExtra("com.ixrovel.ddtc.search.monthlylocks.DirectMonthlyLocksActivity.usage", mUsage);
        intent.putExtra(KEY_VIPDAY, mDayInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        this.finish();
    }

    /**
     * Queries the locks of mAreaInfo's area again with the stored token and usage, passing fixed
     * "0", "10" and empty-string arguments. The loading indicator is shown after the request is
     * issued and hidden in the callback before either branch runs.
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

                // Success requires a non-null response whose errNo is the string "200". A null
                // response or any other code goes to errProc, which receives the response even
                // when it is null.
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
     * Picks one of three outcomes from a successful response. If the day-info type is n, it goes
     * back through onBackPressed. If there are member locks, it shows the first one in the
     * fragment and stays on this screen. Otherwise it opens a lock list. resp.monthlyDayInfo must
     * be non-null.
     */
    void updateRentLockInfo(QueryLocksInAreaMonthlyResponse resp) {

        if (TextUtils.equals(resp.monthlyDayInfo.type, MonthlyDayInfo.typeValue.n.toString()) ) {
            onBackPressed();
        }
        else if (resp.memberLocks != null && !resp.memberLocks.isEmpty()) {
            mRentLockInfo = resp.memberLocks.get(0);
            mFragment.updateViews(mRentLockInfo);
        }
        else {

            Intent intent;
            // The direct list activity replaces the whole task, while MonthlyLocksActivity is
            // pushed on top of this screen.
            if (isDirectMonthlyLocks()) {
                intent = new Intent(this, DirectMonthlyLocksActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            else  {
                intent = new Intent(this, MonthlyLocksActivity.class);
            }

            // 将小区信息保存进去
            MonthlyArea areaInfo = mAreaInfo;
            // areaInfo is the same object as mAreaInfo, so this also replaces the maps that later
            // gotoAreaMap calls use.
            areaInfo.areaMaps = resp.areaMaps;

            intent.putExtra("com.ixrovel.ddtc.search.monthlylocks.DirectMonthlyLocksActivity.locks", resp);
            intent.putExtra("com.ixrovel.ddtc.search.monthlylocks.DirectMonthlyLocksActivity.areainfo", areaInfo);
            intent.putExtra("com.ixrovel.ddtc.search.monthlylocks.DirectMonthlyLocksActivity.usage", mUsage);
            // The day info from the response is passed on, not the one received in onCreate.
            intent.putExtra(KEY_VIPDAY, resp.monthlyDayInfo);
            startActivity(intent);
        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}

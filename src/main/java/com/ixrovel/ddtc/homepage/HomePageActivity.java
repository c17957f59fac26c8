/*
 * Hosts the app's main screen: a bottom tab bar whose choice swaps one cached fragment at a time
 * into a single container, plus a guide overlay and a red dot for new circle content. At startup
 * it opens either the search tab or the lock tab, based on the user's stored lock lists. The
 * search tab itself branches to an unbilled alert, a rent screen, a monthly-area flow or the map.
 * Each resume re-attaches the tab listener, checks for fresh circle items, checks for an app
 * upgrade at most once per day and queries promotions. Back must be pressed twice within three
 * seconds to leave.
 */
package com.ixrovel.ddtc.homepage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExActivity;
import com.ixrovel.ddtc.base.BaseExFragment;
import com.ixrovel.ddtc.base.model.LockInfoModel;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.circle.entity.Comment;
import com.ixrovel.ddtc.circle.entity.Topic;
import com.ixrovel.ddtc.circle.homepage.CircleFragment;
import com.ixrovel.ddtc.circle.homepage.CircleModel;
import com.ixrovel.ddtc.circle.response.HasFreshInfoResp;
import com.ixrovel.ddtc.entity.Advertisement;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.net.http.response.BaseResponse;
import com.ixrovel.ddtc.ownlocks.NoLockFragment;
import com.ixrovel.ddtc.ownlocks.ownparking.OperFragmentH;
import com.ixrovel.ddtc.rent.locks.CountDownService;
import com.ixrovel.ddtc.rent.locks.CountDownServiceForH;
import com.ixrovel.ddtc.rent.locks.RentFragment;
import com.ixrovel.ddtc.rent.locks.RentRotaryFragment;
import com.ixrovel.ddtc.request.AppUpgradeRequest;
import com.ixrovel.ddtc.request.QueryPreferentialRequest;
import com.ixrovel.ddtc.response.AppUpgradeResponse;
import com.ixrovel.ddtc.response.QueryPreferentialResponse;
import com.ixrovel.ddtc.search.map.MapFragment;
import com.ixrovel.ddtc.search.map.MapSearchActivity;
import com.ixrovel.ddtc.search.map.UnBillActivity;
import com.ixrovel.ddtc.search.map.UnBillOpAlertDialog;
import com.ixrovel.ddtc.usercenter.homepage.UserCenterFragment;
import com.ixrovel.ddtc.util.DateUtil;
import com.ixrovel.ddtc.util.LogUtil;
import com.ixrovel.ddtc.util.PrefUtil;
import com.ixrovel.ddtc.util.ToastUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HomePageActivity extends BaseExActivity {

    /**
     * Boolean intent extra. When true, the activity stays on the map path: startup won't jump to
     * the lock tab and the single-monthly-area flow is skipped.
     */
    public final static String KEY_GOTO_MAP = "com.ixrovel.ddtc.homepage.gotomap";

    private AppUpgradeRequest mAddUpgradeRequest;
    public static final int SWITCH_LOCK_REQUEST_CODE = 0;
    public static final int COMMENT_REQUEST_CODE = 1;
    /**
     * Request code for MapSearchActivity; onActivityResult also expects this same value as the
     * result code.
     */
    public static final int CODE_RES_SEARCH = 2;


    /**
     * Backs isGotoMapDirectly. It is set from the intent in onCreate and reset to false whenever
     * the lock, circle or user tab is shown.
     */
    private Boolean mIsGotoMap = false;

    @Bind(R.id.layout_btm_radiogroup)
    BtmRadioGroup mBtmRadioGroup;

    @Bind(R.id.layout_btm_red_point)
    BtmRedPoint mBtmRedPoint;

    @Bind(R.id.rl_guide)
    RelativeLayout mRlGuide;

    /**
     * Each fragment is created on first use and then reused, so its listeners are attached once
     * and the same instance comes back on every switch to its tab.
     */
    private MapFragment mMapFragment;
    private NoLockFragment mNoLockFragment;
    private OperFragmentH mOperFragment;
    private RentFragment mRentFragment;
    private RentRotaryFragment mRentRotaryFragment;
    private CircleFragment mCircleFragment;
    private UserCenterFragment mUserCenterFragment;


    /**
     * Holds whatever the group reports as its current selection when a click arrives, read before
     * switching; gotoVipAfter checks this tab again later.
     */
    private int mLastSelectedBottomId = 0;

    public static final int MAP_SEARCH = 2;

    @Bind(R.id.ll_guide_content)
    LinearLayout llGuideBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage);
        // Binding must come after setContentView, because the finder looks the ids up in the
        // inflated content.
        ButterKnife.bind(this);
        // Read before initBottomRadioGroup, whose choice of start tab consults isGotoMapDirectly.
        mIsGotoMap = getIntent().getBooleanExtra(KEY_GOTO_MAP, false);
        initBottomRadioGroup();
        initListener();
    }

    private void initListener() {
        // Tapping anywhere on the overlay hides it; the operation fragment's guide listener is
        // what shows it.
        mRlGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRlGuide.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An extra whichFrg of 1 switches the content to the lock screen on the reused instance;
        // any other value, including the default 0, leaves the screen as it is. The bottom group
        // is not re-checked here.
        Integer whichFrg=intent.getIntExtra("whichFrg",0);
        if(whichFrg!=null&&whichFrg==1){
            gotoLockFragment();
            mIsGotoMap=false;
        }
    }
    private void initBottomRadioGroup() {
        boolean needTogoSearch = true;
        UserInfoModel userInfo = UserInfoModel.getInstance();
        // The lock tab is the start page only when the user has owned or credit locks, has no rent
        // locks, and no map extra was given. For example, one owned lock with zero rent locks
        // opens tab 1, while any rent lock falls through so the search tab shows the rent screen.
        if ((userInfo.getLockInfos(this) != null
                && !userInfo.getLockInfos(this).isEmpty() || userInfo.getCreditLockInfos(this) != null
                && !userInfo.getCreditLockInfos(this).isEmpty())) {
            List<LockInfoModel> rentLockInfoList = userInfo.getRentLockInfos(this);
            if (rentLockInfoList == null || rentLockInfoList.isEmpty()) {
                if (!isGotoMapDirectly()) {
                    mBtmRadioGroup.checkWitch(1);
                    mBtmRadioGroup.setCurrentSelectedId(1);
                    gotoLockFragment();
                    mIsGotoMap = false;
                    needTogoSearch = false;
                }
            }
        }
        // Reached for every other combination, including null or empty lock lists.
        if (needTogoSearch) {
            mBtmRadioGroup.checkWitch(0);
            mBtmRadioGroup.setCurrentSelectedId(0);
            gotoSearchFragment();
        }
    }

    private void initBottomRadioGroupListener() {
        // Attached on each resume and removed in onPause, so tab clicks are handled only while the
        // activity is resumed.
        mBtmRadioGroup.setBtmRadioGroupListener(new BtmRadioGroup.BtmRadioGroupListener() {
            @Override
            public void onCheckedChanged(int id) {
                LogUtil.e(getClass().toString(), "raido clicked " + id);
                mLastSelectedBottomId = mBtmRadioGroup.getCurrentSelectedId();
                LogUtil.e(getClass().toString(), "last bottom " + String.valueOf(mLastSelectedBottomId));
                // Ids follow the bar order: 0 search, 1 lock, 2 circle, 3 user center. Each switch
                // is wrapped so an exception is logged instead of escaping the click, and only the
                // search tab keeps mIsGotoMap as it was.
                switch (id) {
                    case 0:
                        try {
                            LogUtil.e(getClass().toString(), "radio group");
                            gotoSearchFragment();
                        } catch (Exception ex) {
                            LogUtil.e(getClass().toString(), ex.toString());
                        }
                        break;
                    case 1:
                        try {
                            gotoLockFragment();
                            mIsGotoMap = false;
                        } catch (Exception ex) {
                            LogUtil.e(getClass().toString(), ex.toString());
                        }
                        break;
                    case 2:
                        try {
                            gotoCircleFragment();
                            mIsGotoMap = false;
                        } catch (Exception ex) {
                            LogUtil.e(getClass().toString(), ex.toString());
                        }
                        break;
                    case 3:
                        try {
                            gotoUserCenterFragment();
                            mIsGotoMap = false;
                        } catch (Exception ex) {
                            LogUtil.e(getClass().toString(), ex.toString());
                        }
                        break;
                    default:
                        break;
                }
            }

        });
    }

    /**
     * Picks what the search tab shows, in priority order. An unbilled order shows the alert over
     * the lock screen. Otherwise, active rent locks show a rent screen. Otherwise, a single
     * monthly area starts the monthly flow. Otherwise, the map is shown.
     */
    private void gotoSearchFragment() {
        UserInfoModel userInfo = UserInfoModel.getInstance();
        if (userInfo.checkUnBill(this)) {
            showUnBillAlert();
            gotoLockFragment();
        } else if ((userInfo.getRentLockInfos(this) != null
                && !userInfo.getRentLockInfos(this).isEmpty())
                && !userInfo.checkUnBill(this)) {
            LockInfoModel mCurrentLockInfo = UserInfoModel.getInstance().getUsingRentLockInfoModel(this);
            // Exactly "rotary" selects RentRotaryFragment; any other type, or no lock currently in
            // use, selects RentFragment.
            if (mCurrentLockInfo != null && mCurrentLockInfo.getLockType().equals("rotary")) {
                gotoRentRotoryFragment();
            } else {
                gotoRentFragment();
            }

        } else {
            if (!gotoVip()) {
                gotoMapFragment();
            }
        }
    }

    /**
     * The dialog's only wired action opens UnBillActivity; this method doesn't switch fragments
     * itself.
     */
    void showUnBillAlert() {
        UnBillOpAlertDialog dialog = new UnBillOpAlertDialog(this);
        dialog.setListener(new UnBillOpAlertDialog.UnBillOpAlertListener() {
            @Override
            public void gotoBill() {
                Intent intent = new Intent(HomePageActivity.this, UnBillActivity.class);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    private void gotoMapFragment() {
        // Created and given its listeners only once; later calls just swap the cached instance
        // back in.
        if (mMapFragment == null) {
            mMapFragment = new MapFragment();
            mMapFragment.setListener(new BaseExFragment.BaseExFragmentListener() {
                @Override
                public void onDefaultErrorProc(BaseResponse resp) {
                    errProc(resp);
                }
            });
            mMapFragment.setMapFragmentListener(new MapFragment.MapFragmentListener() {

                @Override
                public void gotoSearchActivity(String cityName) {
                    gotoMapSearchActivity(cityName);

                }

                @Override
                public void queryAds() {
                    // Ads requested from the map count as user-asked, so queryPreferential skips
                    // its daily limit and toasts when no promotion exists.
                    queryPreferential(true);
                }
            });
        }
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_container);
        // Replace when the container already holds a fragment, add on the first fill; every goto
        // method follows this pattern, and commit schedules the change rather than running it at
        // once.
        if (fragment != null) {
            fm.beginTransaction().replace(R.id.fragment_container, mMapFragment).commit();
        } else {
            fm.beginTransaction().add(R.id.fragment_container, mMapFragment).commit();
        }
    }

    private void gotoMapSearchActivity(String cityName) {
        Intent intent = new Intent(this, MapSearchActivity.class);
        intent.putExtra("cityname", cityName);
        // The result comes back through onActivityResult, which forwards it only if the map
        // fragment is still shown.
        startActivityForResult(intent, CODE_RES_SEARCH);

    }


    /**
     * Both rent fragments can trigger a user-asked promotion query through their ads listener.
     */
    private void gotoRentFragment() {
        if (mRentFragment == null) {
            mRentFragment = new RentFragment();
            mRentFragment.setListener(new BaseExFragment.BaseExFragmentListener() {
                @Override
                public void onDefaultErrorProc(BaseResponse resp) {
                    errProc(resp);
                }
            });
            mRentFragment.setQueryAdsListener(new RentFragment.QueryAdsListener() {
                @Override
                public void queryAds() {
                    queryPreferential(true);
                }
            });
        }
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_container);
        if (fragment != null) {
            fm.beginTransaction().replace(R.id.fragment_container, mRentFragment).commit();
        } else {
            fm.beginTransaction().add(R.id.fragment_container, mRentFragment).commit();
        }
    }

    private void gotoRentRotoryFragment() {
        if (mRentRotaryFragment == null) {
            mRentRotaryFragment = new RentRotaryFragment();
            mRentRotaryFragment.setListener(new BaseExFragment.BaseExFragmentListener() {
                @Override
                public void onDefaultErrorProc(BaseResponse resp) {
                    errProc(resp);
                }
            });
            mRentRotaryFragment.setQueryAdsListener(new RentRotaryFragment.QueryAdsListener() {
                @Override
                public void queryAds() {
                    queryPreferential(true);
                }
            });
        }
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_container);
        if (fragment != null) {
            fm.beginTransaction().replace(R.id.fragment_container, mRentRotaryFragment).commit();
        } else {
            fm.beginTransaction().add(R.id.fragment_container, mRentRotaryFragment).commit();
        }
    }

    /**
     * Returns true only when it started the monthly flow: mIsGotoMap is false and there is exactly
     * one monthly area, which is queried with "all". A list of size 0 or 2, or a null list,
     * returns false so the caller shows the map.
     */
    private boolean gotoVip() {
        boolean isGoto = false;
        if (!isGotoMapDirectly()) {
            UserInfoModel userInfo = UserInfoModel.getInstance();
            if (userInfo.getMonthlyAreas(this) != null
                    && userInfo.getMonthlyAreas(this).size() == 1) {
                LogUtil.e(getClass().toString(), "gotoVip in HomePage");
                queryLocksInAreaMonthly(userInfo.getMonthlyAreas(this).get(0), "all", null);
                isGoto = true;
            }
        }
        return isGoto;
    }

    @Override
    protected void gotoVipAfter() {
        super.gotoVipAfter();
        // After 500 ms, the bar is checked back to the tab stored when the last click arrived, and
        // its checked-change listener is cleared.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mBtmRadioGroup.checkWitch(mLastSelectedBottomId);
                            mBtmRadioGroup.setCurrentSelectedId(mLastSelectedBottomId);
                            mBtmRadioGroup.setOnCheckedChangeListener(null);
                        }catch (Exception ex){
                            LogUtil.e(getClass().toString(), ex.toString());
                        }
                    }
                });
            }
        }, 500);
    }

    /**
     * Overridden so that the fallback of the monthly flow is the map fragment.
     */
    @Override
    protected void gotoNextWhenMonthlyNo() {
        gotoMapFragment();
    }

    private void gotoLockFragment() {
        UserInfoModel userInfo = UserInfoModel.getInstance();
        // If owned locks or credit locks are non-empty, the operation screen is shown; if both are
        // null or empty, the no-lock screen is shown.
        if ((userInfo.getLockInfos(this) != null
                && !userInfo.getLockInfos(this).isEmpty()) ||
                (userInfo.getCreditLockInfos(this) != null
                        && !userInfo.getCreditLockInfos(this).isEmpty())) {
            gotoOperFragment();
        } else {
            gotoNoLockFragment();
        }
    }

    private void gotoNoLockFragment() {
        if (mNoLockFragment == null) {
            mNoLockFragment = new NoLockFragment();
            mNoLockFragment.setListener(new BaseExFragment.BaseExFragmentListener() {
                @Override
                public void onDefaultErrorProc(BaseResponse resp) {
                    errProc(resp);
                }
            });
        }
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_container);
        if (fragment != null) {
            fm.beginTransaction().replace(R.id.fragment_container, mNoLockFragment).commit();
        } else {
            fm.beginTransaction().add(R.id.fragment_container, mNoLockFragment).commit();
        }
    }

    /**
     * Operation screen for owned or credit locks; it is the only fragment given a guide listener.
     */
    private void gotoOperFragment() {
        if (mOperFragment == null) {
            mOperFragment = new OperFragmentH();
            mOperFragment.setQueryAdsListener(new OperFragmentH.QueryAdsListener() {
                @Override
                public void queryAds() {
                    queryPreferential(true);
                }
            });
            mOperFragment.setGuideListener(new OperFragmentH.GuideListener() {
                @Override
                public void operGuide(int dpVal) {
                    // The guide content is pinned to the parent's bottom, with dpVal as its bottom
                    // margin. The overlay is then shown until tapped.
                    RelativeLayout.LayoutParams rp=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    rp.setMargins(0,0,0,dpVal);
                    rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
                    llGuideBtn.setLayoutParams(rp);
                    mRlGuide.setVisibility(View.VISIBLE);
                }
            });

            mOperFragment.setListener(new BaseExFragment.BaseExFragmentListener() {
                @Override
                public void onDefaultErrorProc(BaseResponse resp) {
                    errProc(resp);
                }
            });
        }
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_container);
        if (fragment != null) {
            fm.beginTransaction().replace(R.id.fragment_container, mOperFragment).commit();
        } else {
            fm.beginTransaction().add(R.id.fragment_container, mOperFragment).commit();
        }
    }

    private void gotoCircleFragment() {

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_container);
        // Circle listeners, including the empty comment callback, are attached only when the
        // fragment is first created.
        if (mCircleFragment == null) {
            mCircleFragment = new CircleFragment();
            mCircleFragment.setListener(new BaseExFragment.BaseExFragmentListener() {
                @Override
                public void onDefaultErrorProc(BaseResponse resp) {
                    errProc(resp);
                }
            });
            initCircleFragment();
        }
        if (fragment != null) {
            fm.beginTransaction().replace(R.id.fragment_container, mCircleFragment).commit();
        } else {
            fm.beginTransaction().add(R.id.fragment_container, mCircleFragment).commit();
        }
    }

    private void initCircleFragment() {
        mCircleFragment.setCircleFragmentListener(new CircleFragment.CircleFragmentListener() {
            // Comment events from the circle screen are received but ignored here.
            @Override
            public void onComment(Topic topic, Comment comment) {
            }
        });
    }

    private void gotoUserCenterFragment() {
        // Unlike the other screens, no error listener is attached, so this fragment's errors are
        // not routed to errProc.
        if (mUserCenterFragment == null) {
            mUserCenterFragment = new UserCenterFragment();
        }
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_container);
        if (fragment != null) {
            fm.beginTransaction().replace(R.id.fragment_container, mUserCenterFragment).commit();
        } else {
            fm.beginTransaction().add(R.id.fragment_container, mUserCenterFragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-added on every resume because onPause removes it. The three requests that follow also
        // run on every resume, but the upgrade and promotion checks limit themselves to once per
        // day.
        initBottomRadioGroupListener();
        reqHasFreshInfo("fresh");
        appUpgradeBackground(false);
        queryPreferential(false);
    }

    private void reqHasFreshInfo(String type) {
        // A new model is built on each call, with this activity as context and the token read at
        // request time.
        CircleModel mCircleModel = new CircleModel(new CircleModel.CircleModeListener() {

            @Override
            public Context getContextEx() {
                return HomePageActivity.this;
            }

            @Override
            public String getToken() {
                return UserInfoModel.getInstance().getToken(HomePageActivity.this);
            }
        });
        mCircleModel.reqHasFreshInfo(new CircleModel.ReqHasFreshInfoListener() {

            @Override
            public void onSuccess(HasFreshInfoResp resp) {
                // The red point follows hasNew from each successful response; errors leave it
                // unchanged.
                if (resp.hasNew) {
                    mBtmRedPoint.setVisiable(View.VISIBLE);
                } else {
                    mBtmRedPoint.setVisiable(View.GONE);
                }
            }

            @Override
            public void onError(BaseResponse response) {

            }
        });
    }


    protected boolean isGotoMapDirectly() {
        return mIsGotoMap;
    }

    @Override
    protected void onPause() {
        // Removed before the base pause, so no tab click is handled once the activity leaves the
        // foreground.
        mBtmRadioGroup.setBtmRadioGroupListener(null);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both countdown services are stopped together with this screen.
        CountDownService.stopService(this);
        CountDownServiceForH.stopService(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e(getClass().toString(), "Map back to homepage " + requestCode);
        // Both codes must equal CODE_RES_SEARCH (2), and the container must still hold a
        // MapFragment; otherwise the search result is dropped.
        if (requestCode == CODE_RES_SEARCH) {
            LogUtil.e(getClass().toString(), "Map back from search in " + requestCode);
            if (resultCode == CODE_RES_SEARCH) {
                LogUtil.e(getClass().toString(), "Map back from map search");
                Fragment fragment =
                        getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                if (fragment != null && fragment instanceof MapFragment) {
                    ((MapFragment) fragment).updateWhenSearch(data);
                }
            }
        }
    }




    @Override
    public void onBackPressed() {
        quitMapActivity();
    }

    Boolean mIsBackFirst = false;

    /**
     * The first press sets mIsBackFirst and shows a toast asking for another press. A second press
     * within 3000 ms runs the base back handling. Otherwise the flag resets and the cycle starts
     * over.
     */
    private void quitMapActivity() {
        if (mIsBackFirst) {
            super.onBackPressed();
        } else {
            mIsBackFirst = true;
            ToastUtil.showToast(this, "再按一次返回退出应用");
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIsBackFirst = false;
                }
            }, 3000);
        }
    }
    /**
     * Null responses are only logged; a non-null response goes to the base doUpgrade with both
     * flags false.
     */
    private IDataStatusChangedListener<AppUpgradeResponse> mAppUpdateListener = new IDataStatusChangedListener<AppUpgradeResponse>() {
        @Override
        public void onDataStatusChanged(BaseRequest<AppUpgradeResponse> data,
                                        AppUpgradeResponse response, int dataStatus, Throwable error) {
            LogUtil.i(getClass().toString(), "onResponse..." + response);
            if (response != null) {
                doUpgrade(response, false, false);
            }
        }
    };



    @Override
    protected void appUpgradeBackground(boolean show) {
        // This path never forces, so it is always subject to the daily limit.
        appUpgradeBackground(show, false);
    }
    /**
     * @param force 是否强制升级
     */
    @Override
    protected void appUpgradeBackground(boolean show, boolean force) {
        LogUtil.i(getClass().toString(), "appUpgradeBackground");
        UserInfoModel userInfo = UserInfoModel.getInstance();
        Date now = new Date();
        try {
            Date upDate = userInfo.getUpgradeReqDate(this);
            // Formatting as yyyyMMdd and parsing back yields today at 00:00. A check saved at
            // 09:00 yesterday is earlier and triggers a request, while one saved at 08:00 today
            // does not.
            String sNow = new SimpleDateFormat("yyyyMMdd")
                    .format(now);
            Date tNow = new SimpleDateFormat("yyyyMMdd").parse(sNow);
            LogUtil.i(getClass().toString(), upDate.toGMTString() + "   " + tNow.toGMTString());
            // Proceeds when forced, when nothing was saved, or when the saved time is before
            // today's midnight; any exception in this check is printed and the request still goes
            // out.
            if (force || (upDate == null)
                    || (upDate.compareTo(tNow) < 0)) {
            } else {
                LogUtil.i(getClass().toString(), "update <= now");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The time is saved before the request is sent, so a failed request still counts as the
        // day's check.
        userInfo.setUpgradeDate(this, now);
        mAddUpgradeRequest = new AppUpgradeRequest(this);
        mAddUpgradeRequest.get(mAppUpdateListener);
    }

    @Override
    public boolean checkVersion(AppUpgradeResponse resp) {
        // Each version becomes major*10000 + minor*100 + patch. For example, a server "2.1.0"
        // gives 20100 and an installed "2.0.15" gives 20015, so an update is reported.
        String version = resp.version;
        LogUtil.i(getClass().toString(), " 256  version is " + version.replace(".", ""));
        int newVer = 0;
        int oldVer = 0;
        String[] versionArray = version.split("\\.");
        LogUtil.e(getClass().toString(), "" + versionArray.length);
        // Both strings need at least three numeric dot-separated parts. If parsing fails, any
        // value not yet computed stays 0: a bad server version reports no update, and a bad
        // installed version reports one whenever the server value is above 0.
        try {
            newVer = Integer.valueOf(versionArray[0]) * 10000
                    + Integer.valueOf(versionArray[1]) * 100
                    + Integer.valueOf(versionArray[2]);
            // 当前的版本
            String oldVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            LogUtil.i(getClass().toString(), "oldVersion..." + oldVersion.replace(".", "").trim());
            String[] oldVersionArray = oldVersion.split("\\.");
            oldVer = Integer.valueOf(oldVersionArray[0]) * 10000
                    + Integer.valueOf(oldVersionArray[1]) * 100
                    + Integer.valueOf(oldVersionArray[2]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Equal versions count as up to date.
        return !(oldVer >= newVer);
    }

    @Override
    protected void showUpgradeDialog(final String url, boolean force) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (force) {
            builder.setMessage(getResources().getString(R.string.force_upgrade));
        } else {
            builder.setMessage(getResources().getString(R.string.hint_upgrade));
        }
        // A forced upgrade can't be dismissed with back or an outside tap and gets no cancel
        // button, so continue is the only way out.
        builder.setCancelable(!force);
        String upgradeContinue = getResources()
                .getString(R.string.upgrade_continue);
        builder.setPositiveButton(upgradeContinue,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        downAndInstall(url);
                        dialog.cancel();
                    }
                });

        if (!force) {
            String cancel = getResources().getString(R.string.cancel);
            builder.setNegativeButton(cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
        }
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void downAndInstall(String urlString) {
        LogUtil.i(getClass().toString(), "url..." + urlString);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + urlString)));
    }
    /**
     * 活动查询
     */
    private void queryPreferential(boolean userAsked){
        // Automatic queries run once per day, skipped when PREDATE already holds today's date;
        // user-asked queries always run.
        String strCurDate=DateUtil.getCurrentDate();
        String strSaveDate=PrefUtil.getPreference(this,"PREDATE");
        if(!strCurDate.equals(strSaveDate)||userAsked) {
            QueryPreferentialRequest mQueryPreferentialRequest = new QueryPreferentialRequest(this, UserInfoModel.getInstance()
                    .getToken(this));
            mQueryPreferentialRequest
                    .get(new IDataStatusChangedListener<QueryPreferentialResponse>() {
                        @Override
                        public void onDataStatusChanged(
                                BaseRequest<QueryPreferentialResponse> data,
                                QueryPreferentialResponse response, int dataStatus, Throwable e) {
                            // errNo "200" with at least one ad opens the ad screen. "450" toasts
                            // that there is no promotion, but only for user-asked queries;
                            // automatic ones stay silent. Any other code goes to errProc, and a
                            // null response or errNo is toasted as no network.
                            if (response != null&&response.errNo!=null) {
                                if (response != null && "200".equalsIgnoreCase(response.errNo)  && response.advertisements != null && response.advertisements.size() > 0) {
                                    showEventVp(response.advertisements);
                                } else if (userAsked && response.errNo.equalsIgnoreCase("450")) {
                                    ToastUtil.showToast(HomePageActivity.this, "无优惠活动");
                                }else if(!response.errNo.equalsIgnoreCase("450")){
                                    errProc(response);
                                }
                            }else {
                                ToastUtil.showToast(HomePageActivity.this, "未检测到网络，请连接网络后重试");
                            }
                        }
                    });
        }
    }
    private void showEventVp(List<Advertisement> Advertisements) {
        Intent intent = new Intent(this, AdActivity.class);
        // The ads travel to AdActivity in the "ads" extra.
        intent.putExtra("ads", (Serializable) Advertisements);
        startActivity(intent);
        // Today is saved only after ads are shown, so a day without ads, or with a failed query,
        // keeps automatic queries running on each resume.
        saveCurrentDate();
    }
    private void saveCurrentDate() {
        String nowDate = DateUtil.getCurrentDate();
        // Stored in DateUtil's current-date format, which queryPreferential compares against by
        // string equality.
        PrefUtil.setPreferences(this, "PREDATE", nowDate);
    }
}

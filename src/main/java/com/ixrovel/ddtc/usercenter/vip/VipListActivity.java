/*
 * Lists the user's VIP monthly entries. On every resume it clears the shared list, queries the
 * server with the user's token and shows a loading indicator until the reply arrives. A non-empty
 * result is added to the list and the list fragment is shown or refreshed. An empty result swaps
 * in the empty fragment, and any other reply goes to errProc. The list fragment reads this same
 * list object through its listener, so it sees each update without a copy.
 */
package com.ixrovel.ddtc.usercenter.vip;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExActivity;
import com.ixrovel.ddtc.base.BaseExFragment;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class VipListActivity extends BaseExActivity {
    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    VipEmptyFragment mVipEmptyFragment;
    VipListFragment mVipListFragment;

    /**
     * Owned here and handed to the list fragment by reference; cleared on each resume before
     * querying so the previous reply's entries are not doubled.
     */
    private List<MonthlyType> mMonthlyTypeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_list);
        ButterKnife.bind(this);

        initFragment();
        initToolBar();
    }

    void initToolBar() {
        mToolbar.setTitle("VIP卡券");
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.icon_back_selector);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // After re-creation the manager may hold a restored list fragment; reusing it keeps the
        // listeners below attached to the instance actually shown.
        Fragment fragment = fm.findFragmentById(R.id.fragment_container);

        mVipListFragment = fragment instanceof VipListFragment ? (VipListFragment) fragment : new VipListFragment();
        mVipEmptyFragment = new VipEmptyFragment();
        mVipListFragment.setVipListFragmentListener(new VipListFragment.VipListFragmentListener() {
            @Override
            public List<MonthlyType> getVipList() {
                return mMonthlyTypeList;
            }
        });
        mVipListFragment.setListener(new BaseExFragment.BaseExFragmentListener() {
            @Override
            public void onDefaultErrorProc(BaseResponse resp) {
                errProc(resp);
            }
        });

        // Adds the list fragment only when the container is empty; a restored fragment stays until
        // a query result swaps it.
        if (null == fragment) {
            fm.beginTransaction().add(R.id.fragment_container, mVipListFragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMonthlyTypeList.clear();
        queryUserMonthlyType();
        // The request is started before the loading indicator is shown, and the callback hides the
        // indicator whatever the result.
        sendLoadingMsg();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 查询用户拥有的vip
     */
    private void queryUserMonthlyType() {

        QueryUserMonthlyTypeRequest req = new QueryUserMonthlyTypeRequest(this, UserInfoModel.getInstance().getToken(this), null);
        req.get(new IDataStatusChangedListener<QueryUserMonthlyTypeResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<QueryUserMonthlyTypeResponse> data, QueryUserMonthlyTypeResponse response, int dataStatus, Throwable e) {

                hideLoading();

                // Success means errNo equal to "200"; a null response also goes to errProc.
                if (null != response && TextUtils.equals(response.errNo, "200")) {
                    if (null != response.monthlyTypes && !response.monthlyTypes.isEmpty()) {
                        mMonthlyTypeList.addAll(response.monthlyTypes);
                        gotoListFragment();
                    } else {
                        gotoEmptyFragment();
                    }
                } else {
                    errProc(response);
                }
            }
        });
    }

    void gotoEmptyFragment() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_container);

        // Skips the transaction when the empty fragment is already displayed, so repeated empty
        // replies do not replace it again.
        if (!(fragment instanceof VipEmptyFragment)) {
            fm.beginTransaction().replace(R.id.fragment_container, mVipEmptyFragment).commit();
        }
    }

    void gotoListFragment() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_container);

        // If the list fragment is already displayed, only its adapter is told that the shared list
        // changed; otherwise the list fragment replaces whatever is shown.
        if (fragment instanceof VipListFragment) {
            mVipListFragment.updateVipList();
        } else {
            fm.beginTransaction().replace(R.id.fragment_container, mVipListFragment).commit();
        }
    }
}

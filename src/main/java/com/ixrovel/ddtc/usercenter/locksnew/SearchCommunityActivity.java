/*
 * Lets the user pick a parking area and returns it to the caller with RESULT_OK. A location fix in
 * onCreate triggers one request for nearby areas, whose results fill mNearbyAreas, the list the
 * adapter starts with. Every edit of the search text either shows that list again or sends a
 * request for areas by name in the caller's zoneCode. Each edit cancels the previous name request.
 * Tapping an item ends the screen with "areaName" and "areaId", which CompleteParkingActivity
 * reads in onActivityResult.
 */
package com.ixrovel.ddtc.usercenter.locksnew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseActivity;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.entity.AreaInfo;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.usercenter.locksnew.request.QueryAvailableAreasRequest;
import com.ixrovel.ddtc.usercenter.locksnew.request.QueryNearbyAreasRequest;
import com.ixrovel.ddtc.usercenter.locksnew.response.QueryAreasResp;
import com.ixrovel.ddtc.util.MapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索小区: lists the parking areas near the user, or, once a name is typed, the areas of the
 * caller's city (extra "zoneCode") matching it. The area picked goes back as "areaName" and
 * "areaId".
 */
public class SearchCommunityActivity extends BaseActivity {
    private Toolbar mToolbar;
    private EditText mSearchEdit;
    private RecyclerView mRecyclerView;
    private CommunityAdapter mAdapter;
    /**
     * Filled in place by queryNearby and never replaced, so the list given to the adapter at
     * construction stays the same object. It is empty until the nearby answer arrives.
     */
    private List<AreaInfo> mNearbyAreas = new ArrayList<AreaInfo>();
    private String mZoneCode;
    private LocationClient mLocClient;
    /**
     * The name request last sent, kept so the next edit can cancel it.
     */
    private QueryAvailableAreasRequest mAvailableRequest;

    private BDLocationListener mLocListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only the first fix is used; a null location sends no nearby request, which leaves
            // the list empty.
            mLocClient.stop();
            if (location != null) {
                queryNearby(location);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_search_community);
        mZoneCode = getIntent().getStringExtra("zoneCode");
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mSearchEdit = (EditText) findViewById(R.id.edittext_search);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        mToolbar.setTitle("选择小区");
        mToolbar.setNavigationIcon(R.drawable.icon_back_new);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mAdapter = new CommunityAdapter(this, mNearbyAreas);
        mAdapter.setOnMyClickListener(new CommunityAdapter.OnMyClickListener() {
            @Override
            public void onMyClick(String areaName, String areaId) {
                Intent data = new Intent();
                data.putExtra("areaName", areaName);
                data.putExtra("areaId", areaId);
                // RESULT_OK with both extras is the only result set here; leaving by back gives
                // the caller no data.
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so typing "ab" sends a request for "a" and then one for
                // "ab", and search cancels the first.
                search(s.toString().trim());
            }
        });

        mLocClient = MapUtil.getLocClientInstance(this);
        mLocClient.registerLocationListener(mLocListener);
        mLocClient.start();
    }

    @Override
    protected void onDestroy() {
        mLocClient.unRegisterLocationListener(mLocListener);
        mLocClient.stop();
        super.onDestroy();
    }

    private void queryNearby(BDLocation location) {
        new QueryNearbyAreasRequest(this, UserInfoModel.getInstance().getToken(this),
                String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()))
                .get(new IDataStatusChangedListener<QueryAreasResp>() {
                    @Override
                    public void onDataStatusChanged(BaseRequest<QueryAreasResp> request, QueryAreasResp response,
                                                    int status, Throwable error) {
                        hideLoading();
                        if (response == null || !TextUtils.equals("200", response.errNo)) {
                            errProc(response);
                            return;
                        }
                        // clear then addAll keeps the same list object the adapter was built with.
                        mNearbyAreas.clear();
                        mNearbyAreas.addAll(response.areaInfos);
                        // The nearby answer is shown only while the box is empty, so it doesn't
                        // overwrite the results for a name already typed.
                        if (TextUtils.isEmpty(mSearchEdit.getText().toString().trim())) {
                            show(mNearbyAreas, null);
                        }
                    }
                });
        sendLoadingMsg();
    }

    /**
     * An empty name shows the nearby areas again; a name asks for the matching areas, the last
     * question replacing one still unanswered.
     */
    private void search(final String pattern) {
        // The cancel comes before either branch, so clearing the box also cancels the name request
        // still pending.
        if (mAvailableRequest != null) {
            mAvailableRequest.cancel();
        }
        if (TextUtils.isEmpty(pattern)) {
            show(mNearbyAreas, null);
            return;
        }
        mAvailableRequest = new QueryAvailableAreasRequest(this, UserInfoModel.getInstance().getToken(this),
                mZoneCode, pattern);
        mAvailableRequest.get(new IDataStatusChangedListener<QueryAreasResp>() {
            @Override
            public void onDataStatusChanged(BaseRequest<QueryAreasResp> request, QueryAreasResp response,
                                            int status, Throwable error) {
                // Unlike queryNearby, this callback hides no loading, since search shows none for
                // it.
                if (response == null || !TextUtils.equals("200", response.errNo)) {
                    errProc(response);
                    return;
                }
                // The typed pattern goes to the adapter with its results; the nearby list is shown
                // with null instead.
                show(response.areaInfos, pattern);
            }
        });
    }

    private void show(List<AreaInfo> areas, String input) {
        // The adapter gets both the list and the input on each call and is told to redraw all
        // rows.
        mAdapter.seCommunityList(areas);
        mAdapter.seInput(input);
        mAdapter.notifyDataSetChanged();
    }
}

/*
 * Shows the nearby-area list on its own screen. onCreate inflates the layout, attaches or reuses a
 * MapFragment and wires its two listeners. The fragment's search button starts MapSearchActivity
 * for a result, and a place chosen there returns through onActivityResult into updateWhenSearch.
 */
package com.ixrovel.ddtc.search.map;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExActivity;
import com.ixrovel.ddtc.base.BaseExFragment;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

/**
 * 找车位页面（独立的页面，首页的找车位标签用 MapFragment）：附近的小区和搜索。
 */
public class MapActivity extends BaseExActivity {

    static final int CODE_REQ_SEARCH = 2;

    MapFragment mMapFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        initFragment();
    }

    void initFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // After a configuration change the fragment manager restores the earlier fragment, so it
        // is looked up first and a new one is added only when none exists. The listeners are set
        // again in both cases because they are plain fields, not saved state.
        mMapFragment = (MapFragment) fm.findFragmentById(R.id.fragment_container);
        if (mMapFragment == null) {
            mMapFragment = new MapFragment();
            fm.beginTransaction().add(R.id.fragment_container, mMapFragment).commit();
        }
        mMapFragment.setListener(new BaseExFragment.BaseExFragmentListener() {
            @Override
            public void onDefaultErrorProc(BaseResponse resp) {
                errProc(resp);
            }
        });
        mMapFragment.setMapFragmentListener(new MapFragment.MapFragmentListener() {
            @Override
            public void gotoSearchActivity(String cityName) {
                Intent intent = new Intent(MapActivity.this, MapSearchActivity.class);
                intent.putExtra("cityname", cityName);
                startActivityForResult(intent, CODE_REQ_SEARCH);
            }

            @Override
            public void queryAds() {
                // 活动只在首页查询
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The search screen is matched by both the request code and its own result code. Leaving
        // it by back returns neither, so nothing updates.
        if (requestCode == CODE_REQ_SEARCH && resultCode == MapSearchActivity.RESULT_SEARCH) {
            mMapFragment.updateWhenSearch(data);
        }
    }
}

/*
 * Lets the user search for areas by keyword within one city and hands the chosen one back.
 * onCreate reads the city from the "cityname" extra. The search button sends a
 * FindCityAreasRequest with the trimmed keyword, and the answer refills two parallel lists: the
 * areas and their display strings. Tapping a row puts that area's name and parsed coordinates into
 * the result Intent under RESULT_SEARCH and finishes.
 */
package com.ixrovel.ddtc.search.map;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseActivity;
import com.ixrovel.ddtc.entity.AreaLockInfo;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.response.FindLockAreasResponse;
import com.ixrovel.ddtc.search.map.http.FindCityAreasRequest;
import com.ixrovel.ddtc.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 在当前城市（extra "cityname"）搜索小区；选中的地点（名称、经纬度）以结果码 RESULT_SEARCH 返回找车位页。
 */
public class MapSearchActivity extends BaseActivity {

    /**
     * MapActivity checks this code before passing the data on. Leaving by back or the toolbar
     * arrow sets no result, so the caller does nothing.
     */
    public static final int RESULT_SEARCH = 2;
    /**
     * These are the extra keys for the returned place; MapFragment.updateWhenSearch reads them
     * back.
     */
    public static final String KEY_NAME = "com.ixrovel.ddtc.search.map.MapSearchActivity.name";
    public static final String KEY_LATITUDE = "com.ixrovel.ddtc.search.map.MapSearchActivity.latitude";
    public static final String KEY_LONGITUDE = "com.ixrovel.ddtc.search.map.MapSearchActivity.longitude";

    Toolbar mToolBar;
    EditText mKeywordEdit;
    Button mSearchBtn;
    ListView mResultListView;

    String mCityName;
    List<AreaLockInfo> mAreas = new ArrayList<AreaLockInfo>();
    /**
     * mAreas and mAreaNames are filled together in the same order, so a row position in the list
     * view indexes the matching area.
     */
    List<String> mAreaNames = new ArrayList<String>();
    ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_search);
        mCityName = getIntent().getStringExtra("cityname");
        initViews();
        initListeners();
    }

    void initViews() {
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        // The title falls back to a generic text when no city was passed, for example when the
        // caller's location fix gave none.
        mToolBar.setTitle(TextUtils.isEmpty(mCityName) ? "搜索小区" : mCityName);
        setSupportActionBar(mToolBar);
        mToolBar.setNavigationIcon(R.drawable.icon_back_selector);
        mKeywordEdit = (EditText) findViewById(R.id.edittext_keyword);
        mSearchBtn = (Button) findViewById(R.id.button_search);
        mResultListView = (ListView) findViewById(R.id.listview_result);
        // The adapter wraps mAreaNames itself, so clearing and refilling that list and then
        // calling notifyDataSetChanged updates the rows.
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mAreaNames);
        mResultListView.setAdapter(mAdapter);
    }

    void initListeners() {
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is trimmed, so input of only spaces counts as empty and search
                // refuses it.
                search(mKeywordEdit.getText().toString().trim());
            }
        });
        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AreaLockInfo area = mAreas.get(position);
                Intent data = new Intent();
                data.putExtra(KEY_NAME, area.areaName);
                // Coordinates are parsed from strings before returning. A non-numeric value throws
                // here, before setResult runs.
                data.putExtra(KEY_LATITUDE, Double.parseDouble(area.latitude));
                data.putExtra(KEY_LONGITUDE, Double.parseDouble(area.longitude));
                setResult(RESULT_SEARCH, data);
                finish();
            }
        });
    }

    void search(String keyword) {
        // An empty keyword shows a prompt and sends no request.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.showToast(this, "请输入小区名称或地址");
            return;
        }
        // mCityName may be null when no city was passed; it goes to the request as it is.
        FindCityAreasRequest req = new FindCityAreasRequest(this, mCityName, keyword);
        req.get(new IDataStatusChangedListener<FindLockAreasResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<FindLockAreasResponse> data, FindLockAreasResponse response,
                                            int dataStatus, Throwable e) {
                hideLoading();
                // Only errNo "200" refreshes the list. Otherwise errProc handles the response and
                // the earlier results stay.
                if (response != null && TextUtils.equals(response.errNo, "200")) {
                    mAreas.clear();
                    mAreaNames.clear();
                    if (response.areaLockInfos != null) {
                        for (AreaLockInfo area : response.areaLockInfos) {
                            mAreas.add(area);
                            // Each row shows the name and the address separated by two spaces: an
                            // area named A at address B reads "A  B".
                            mAreaNames.add(area.areaName + "  " + area.address);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    // A successful but empty answer clears the list and shows a not-found toast.
                    if (mAreas.isEmpty()) {
                        ToastUtil.showToast(MapSearchActivity.this, "未找到相关小区");
                    }
                } else {
                    errProc(response);
                }
            }
        });
        sendLoadingMsg();
    }
}

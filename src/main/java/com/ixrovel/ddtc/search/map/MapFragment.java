/*
 * Finds shared areas near a point and lists them. onCreateView starts a one-shot location fix.
 * That fix, or a place the search screen returns through updateWhenSearch, feeds queryAreas, which
 * asks the server for areas within SEARCH_LEN and refills mAreas. mLat and mLon keep the last
 * centre so the adapter can show each area's distance from it. Tapping a row opens
 * MapBuyLockActivity for that area. The search and ads buttons are passed on to the host through
 * MapFragmentListener.
 */
package com.ixrovel.ddtc.search.map;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExFragment;
import com.ixrovel.ddtc.entity.AreaLockInfo;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.request.FindLockAreasRequest;
import com.ixrovel.ddtc.response.FindLockAreasResponse;
import com.ixrovel.ddtc.search.locks.MapBuyLockActivity;
import com.ixrovel.ddtc.util.MapUtil;
import com.ixrovel.ddtc.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 找车位：定位后列出附近的共享小区（距离、可租车位数），点击小区进入车位列表。
 * The centre of the search is the user's location, or the place MapSearchActivity returned.
 */
public class MapFragment extends BaseExFragment {

    /**
     * The host implements this. gotoSearchActivity receives the city from the last location fix,
     * which is null until a fix has arrived.
     */
    public interface MapFragmentListener {
        void gotoSearchActivity(String cityName);

        void queryAds();
    }

    /**
     * 查询范围（公里）
     */
    static final double SEARCH_LEN = 5;

    /**
     * Null until the host sets it. Both button handlers check for null and do nothing in that
     * case.
     */
    MapFragmentListener mMapFragmentListener;

    TextView mPlaceText;
    TextView mEmptyText;
    ListView mAreaListView;
    Button mSearchBtn;
    Button mAdsBtn;

    LocationClient mLocClient;
    BDLocationListener mLocListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The client is stopped on the first callback, so the list is built from one fix and
            // not rebuilt on each later update.
            mLocClient.stop();
            // A null fix ends the loading state started in locate and leaves the list unchanged.
            if (location == null) {
                hideLoading();
                ToastUtil.showToast(getActivity(), "定位失败，请检查定位设置");
                return;
            }
            mCityName = location.getCity();
            // The label names the user's own position; a search result replaces it with the chosen
            // place's name.
            mPlaceText.setText("我的位置");
            queryAreas(location.getLatitude(), location.getLongitude());
        }
    };

    String mCityName;
    /**
     * mLat and mLon are the centre of the last query, read by AreaAdapter.getView for distances.
     * Both stay 0 until queryAreas first runs.
     */
    double mLat;
    double mLon;
    /**
     * This is the backing list of the adapter and of the row click handler, so a row position
     * indexes the same area in both.
     */
    List<AreaLockInfo> mAreas = new ArrayList<AreaLockInfo>();
    AreaAdapter mAdapter;

    public void setMapFragmentListener(MapFragmentListener listener) {
        mMapFragmentListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        initViews(view);
        initListeners();
        // Locating starts as soon as the view exists; onDestroyView stops it.
        locate();
        return view;
    }

    void initViews(View view) {
        mPlaceText = (TextView) view.findViewById(R.id.textview_place);
        mEmptyText = (TextView) view.findViewById(R.id.textview_no_area);
        mAreaListView = (ListView) view.findViewById(R.id.listview_areas);
        mSearchBtn = (Button) view.findViewById(R.id.button_search);
        mAdsBtn = (Button) view.findViewById(R.id.button_ads);
        mAdapter = new AreaAdapter();
        mAreaListView.setAdapter(mAdapter);
    }

    void initListeners() {
        mSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMapFragmentListener != null) {
                    mMapFragmentListener.gotoSearchActivity(mCityName);
                }
            }
        });
        mAdsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMapFragmentListener != null) {
                    mMapFragmentListener.queryAds();
                }
            }
        });
        mAreaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), MapBuyLockActivity.class);
                intent.putExtra(MapBuyLockActivity.KEY_AREA_LOCK_INFO, mAreas.get(position));
                intent.putExtra(MapBuyLockActivity.KEY_USAGE, FindLockAreasRequest.USAGE_NORMAL);
                startActivity(intent);
            }
        });
    }

    void locate() {
        mLocClient = MapUtil.getLocClientInstance(getActivity());
        // The listener is registered before start so that the first fix reaches mLocListener.
        mLocClient.registerLocationListener(mLocListener);
        mLocClient.start();
        // Loading is shown here. It is hidden when the fix callback gets null or when the area
        // query answers.
        sendLoadingMsg();
    }

    /**
     * 搜索返回：data 带着所选地点的名称和经纬度，列出它附近的小区。
     */
    public void updateWhenSearch(Intent data) {
        // Null data is ignored, and the place text and list stay as they were.
        if (data == null) {
            return;
        }
        mPlaceText.setText(data.getStringExtra(MapSearchActivity.KEY_NAME));
        // Missing extras default to 0, so an Intent without coordinates queries around latitude 0,
        // longitude 0.
        queryAreas(data.getDoubleExtra(MapSearchActivity.KEY_LATITUDE, 0),
                data.getDoubleExtra(MapSearchActivity.KEY_LONGITUDE, 0));
    }

    void queryAreas(double lat, double lon) {
        // The centre is stored before the request so that row distances refer to this point. For
        // example, a query at 31.2, 121.5 makes every row measure from there.
        mLat = lat;
        mLon = lon;
        // The request takes longitude before latitude. The radius is SEARCH_LEN (5, kilometres per
        // its comment), and the fourth argument is null.
        FindLockAreasRequest req = new FindLockAreasRequest(getActivity(), lon, lat, SEARCH_LEN, null,
                FindLockAreasRequest.USAGE_NORMAL);
        req.get(new IDataStatusChangedListener<FindLockAreasResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<FindLockAreasResponse> data, FindLockAreasResponse response,
                                            int dataStatus, Throwable e) {
                // Loading is hidden first so it ends on success and failure alike.
                hideLoading();
                // If the fragment was detached while the request ran, getActivity is null and the
                // answer is dropped before any view is touched.
                if (getActivity() == null) {
                    return;
                }
                // Only errNo "200" counts as success. Any other code, or a null response, goes to
                // the default error handling and leaves the old rows shown.
                if (response != null && TextUtils.equals(response.errNo, "200")) {
                    mAreas.clear();
                    // A null area list is treated as empty: the list is cleared and the no-area
                    // text appears.
                    if (response.areaLockInfos != null) {
                        mAreas.addAll(response.areaLockInfos);
                    }
                    mAdapter.notifyDataSetChanged();
                    // 附近没有共享小区
                    mEmptyText.setVisibility(mAreas.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    onDefaultErrorProc(response);
                }
            }
        });
        // Shows loading until the callback above hides it.
        sendLoadingMsg();
    }

    @Override
    public void onDestroyView() {
        // mLocClient is set in locate, which runs from onCreateView, so it exists here.
        // Unregistering and stopping it ends location updates together with the view.
        mLocClient.unRegisterLocationListener(mLocListener);
        mLocClient.stop();
        super.onDestroyView();
    }

    /**
     * The adapter holds no data of its own. Callers change mAreas and then call
     * notifyDataSetChanged.
     */
    class AreaAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mAreas.size();
        }

        @Override
        public Object getItem(int position) {
            return mAreas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is given. Each call rewrites all three
            // texts, so a reused row shows no stale data.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_map_area, parent, false);
            }
            AreaLockInfo area = mAreas.get(position);
            ((TextView) convertView.findViewById(R.id.textview_area_name)).setText(area.areaName);
            // Area coordinates arrive as strings and are parsed here, and a value that is not a
            // number makes Double.parseDouble throw. The distance is measured from the last query
            // centre and formatted by MapUtil.getDistanceText.
            double distance = MapUtil.getDistance(mLat, mLon,
                    Double.parseDouble(area.latitude), Double.parseDouble(area.longitude));
            ((TextView) convertView.findViewById(R.id.textview_distance)).setText(MapUtil.getDistanceText(distance));
            ((TextView) convertView.findViewById(R.id.textview_locknum)).setText("空闲车位：" + area.lockNum);
            return convertView;
        }
    }
}

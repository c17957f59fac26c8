/*
 * Shows one area's name and a paged list of its rentable locks, loaded in pages of countNum
 * entries with startNum as the offset. onCreate reads the area and usage from the intent, binds
 * views, then requests the first page. Each successful response appends to mListLocks, which the
 * adapter shares, and advances startNum. Pull-down and the no-network image reset the offset and
 * list before requesting again; pull-up requests the next page. Tapping a row opens plate-number
 * entry, directly for coop areas and after a confirmation dialog otherwise.
 */
package com.ixrovel.ddtc.search.locks;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseActivity;
import com.ixrovel.ddtc.base.view.PullToRefreshView;
import com.ixrovel.ddtc.entity.AreaLockInfo;
import com.ixrovel.ddtc.entity.MapUrlEntity;
import com.ixrovel.ddtc.entity.RentLockInfo;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.request.FindAreaLocksRequest;
import com.ixrovel.ddtc.response.FindAreaLocksResponse;
import com.ixrovel.ddtc.search.map.MapActivity;
import com.ixrovel.ddtc.search.map.UnCoopAlertDialog;
import com.ixrovel.ddtc.search.plateno.PlateNumInputActivity;
import com.ixrovel.ddtc.util.LogUtil;
import com.ixrovel.ddtc.util.NetUtils;
import com.ixrovel.ddtc.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类功能说明：地图搜图后选择小区，进入本页面显示详情和购买车锁列表<br>
 * 
 */
public class MapBuyLockActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	public static final String KEY_AREA_LOCK_INFO = "areaLockInfo";
	public static final String KEY_USAGE = "com.ixrovel.ddtc.activity.mapbuylockactivity.usage";
	
	private static final String TAG = "MapBuyLockActivity";
	private AreaLockInfo mAreaLockInfo;

	private PullToRefreshView mLayoutListContainer;
	private ListView mListviewLocks;

	private BuyLockAdapter mListViewAdapter;

	private List<RentLockInfo> mListLocks = new ArrayList<RentLockInfo>();

	/**
	 * Page size sent with every request.
	 */
	private static final int countNum = 10;
	/**
	 * Offset of the next page, equal to the number of locks appended so far.
	 */
	private int startNum = 0;

	private TextView mTextAreaName;

	private FindAreaLocksRequest mFindLocksRequest;

	private ImageView mImgNoNet;
	
	private ImageView mMapArea;
	
	/**
	 * Passed both to the request and to the adapter; "normal" is the fallback.
	 */
	String mCurrentUsage;

	private IDataStatusChangedListener<FindAreaLocksResponse> mFindLocksListener = new IDataStatusChangedListener<FindAreaLocksResponse>() {

		@Override
		public void onDataStatusChanged(BaseRequest<FindAreaLocksResponse> data,
				FindAreaLocksResponse response, int dataStatus, Throwable error) {
			// Clears the loading indicator shown by updateUI on every outcome.
			hideLoading();
			LogUtil.i(TAG, "mFindLocksListener response..." + response);
			// A null response is treated as a network failure, and the image offers a retry.
			if (null == response) {
				mImgNoNet.setVisibility(View.VISIBLE);
				return;
			}

			if (TextUtils.equals(response.errNo, "200")) {
				mImgNoNet.setVisibility(View.GONE);
				mListviewLocks.setVisibility(View.VISIBLE);
				// Advances the offset by the count actually received. After pages of 10 and 7
				// locks, for example, the next request starts at 17.
				startNum += response.locks.size();
				mListLocks.addAll(response.locks);
				mListViewAdapter.notifyDataSetChanged();
			} else if (TextUtils.equals(response.errNo, "415")) {
				if (startNum == 0) {
					ToastUtil.showToast(MapBuyLockActivity.this, "无车位");
				} else {
					ToastUtil.showToast(MapBuyLockActivity.this, "无更多车位");
				}
			} else {
				mImgNoNet.setVisibility(View.VISIBLE);
				errProc(response);
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_buy_lock);

		// init must run before initUI, which reads the area info and usage. initUI must create the
		// adapter before updateUI, because the response listener notifies it.
		init();
		initViews();
		initListeners();
		initUI();
		updateUI();
	}

	private void init() {
		Bundle bundle = getIntent().getExtras();
		if(bundle != null)
		{
		    if (bundle.containsKey(KEY_AREA_LOCK_INFO))
		    {
		        mAreaLockInfo  = (AreaLockInfo) bundle.getSerializable(KEY_AREA_LOCK_INFO);
		    }
		    if( bundle.containsKey(KEY_USAGE)){
		        mCurrentUsage = bundle.getString(KEY_USAGE);
		    }
		    
		    // The fallback is applied only inside the extras branch, when the extras carry no
		    // usage.
		    if( mCurrentUsage == null ){
		        mCurrentUsage = "normal";
		    }
		}
	}

	private void initViews() {
		mTextAreaName = (TextView) this.findViewById(R.id.text_area_name);
		mLayoutListContainer = (PullToRefreshView) this.findViewById(R.id.layout_list_container);
		mLayoutListContainer.setOnHeaderRefreshListener(this);
		mLayoutListContainer.setOnFooterRefreshListener(this);

		mListviewLocks = (ListView) this.findViewById(R.id.listview_locks_buy);

		mImgNoNet = (ImageView) this.findViewById(R.id.img_no_netword);
		
		mMapArea = (ImageView) this.findViewById(R.id.button_map_area);
	}

	private void initListeners() {
		mImgNoNet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry restarts paging from the first page with an empty list.
				startNum = 0;
				mListLocks.clear();
				mListViewAdapter.notifyDataSetChanged();
				updateUI();
			}
		});
		
		mMapArea.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogUtil.i(TAG, "查看小区地图");
				List <MapUrlEntity> urlList = mAreaLockInfo.areaMaps;
				if( !NetUtils.isConnected(MapBuyLockActivity.this, true)){
					return;
				}
				if (urlList != null && !urlList.isEmpty()) 
				{
					Intent intent = new Intent(MapBuyLockActivity.this,AreaMapsExActivity.class);
					Bundle bundle = new Bundle();
					// The cast succeeds only when the runtime list class is Serializable.
					bundle.putSerializable("com.ixrovel.ddtc.activity.AreaMapsExActivity.keymaps", (Serializable)mAreaLockInfo.areaMaps);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					ToastUtil.showToast(MapBuyLockActivity.this, R.string.text_no_area_map);
				}
			}
		});

		mListviewLocks.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

				// A position beyond the loaded list shows an error toast instead of indexing it.
				if (position >= mListLocks.size()) {
					ToastUtil.showToast(MapBuyLockActivity.this, "发生未知错误，请重试");
				} else {
				    goRentLock(position);
				}
			}
		});
	}
	
    void goRentLock(final int position){
        
        // Only "coop" (case-insensitive) skips the dialog. Confirming in the dialog continues the
        // same way, and cancelling returns to the map.
        if( mListLocks.get(position).areaCoType.equalsIgnoreCase("coop")){

            gotoPlateNo(position);
        }
        else {
            
            UnCoopAlertDialog unCoopDialog = new UnCoopAlertDialog(this);
            unCoopDialog.setListener( new UnCoopAlertDialog.UnCoopAlertInterface(){

                @Override
                public void confirmRentUnCoop() {
                    gotoPlateNo(position);
                }

                @Override
                public void cancelRentUnCoop() {
                    Intent intent =  new Intent(MapBuyLockActivity.this, MapActivity.class);
                    // Clears the task so the map screen becomes the root, and finish drops this
                    // screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
                
            });
            
            unCoopDialog.show();
        }
        
    }
    
    /**
     * Lock id and idle end time go in a bundle and the overtime rate as a separate extra. All
     * three end up in the same intent extras.
     */
    void gotoPlateNo(final int position){
        RentLockInfo lockRentInfo = mListLocks.get(position);
        
        Intent intent = new Intent(this, PlateNumInputActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("lockId", lockRentInfo.lockId);
        bundle.putString("idleEndTime",lockRentInfo.idleEndTime);
        intent.putExtras(bundle);
        intent.putExtra("overtime", lockRentInfo.overtimeRate);
        startActivity(intent);
    }

	private void initUI() {
		mTextAreaName.setText(mAreaLockInfo.areaName);

		mListViewAdapter = new BuyLockAdapter(this, mListLocks, mCurrentUsage);
		mListviewLocks.setAdapter(mListViewAdapter);
	}

	private void updateUI() {
		LogUtil.i(TAG, "updateUI");
		// While offline, no request is sent and the retry image is shown.
		if (!NetUtils.isConnected(this)) {
			mImgNoNet.setVisibility(View.VISIBLE);

		} else {
			mFindLocksRequest = new FindAreaLocksRequest(this, mAreaLockInfo.areaId, startNum,
					countNum, mCurrentUsage, null);
			mFindLocksRequest.get(mFindLocksListener);

			// Shown after the request is dispatched and hidden in the response listener.
			sendLoadingMsg();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		LogUtil.i(TAG, "onFooterRefresh");
		// Posted so it runs after the current touch handling. The refresh animation ends, then the
		// next page is requested with the list and offset kept, so results are appended.
		mLayoutListContainer.post(new Runnable() {

			@Override
			public void run() {
				mLayoutListContainer.onFooterRefreshComplete();
				updateUI();
			}
		});
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		LogUtil.i(TAG, "onHeaderRefresh");
		mLayoutListContainer.post(new Runnable() {

			@Override
			public void run() {

				mLayoutListContainer.onHeaderRefreshComplete();

				// Pull-down reloads from offset 0 after emptying the shared list and refreshing
				// the adapter.
				startNum = 0;
				mListLocks.clear();
				mListViewAdapter.notifyDataSetChanged();
				updateUI();
			}
		});
	}
}

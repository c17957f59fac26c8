/*
 * Lists the user's own locks and, in a second list, the locks they are authorized on, and lets
 * them pick an own lock or add a new one. updateUI runs on every onResume and rebuilds both
 * adapters from the UserInfoModel singleton, so a lock bound elsewhere shows up on return. Both
 * lists are sized by setListViewHeightBasedOnChildren to show all their rows, and tapping an own
 * lock opens LockAuthActivity with that LockInfoModel as an extra.
 */
package com.ixrovel.ddtc.ownlocks;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseActivity;
import com.ixrovel.ddtc.base.model.LockInfoModel;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.usercenter.locks.AuthoLocksAdapter;
import com.ixrovel.ddtc.util.LogUtil;

import java.util.List;

public class SelectLockActivity extends BaseActivity {
	private static final String TAG = "SelectLockActivity";
	private ImageView mBack;
	private ListView mOwnLocksList;
	private TextView mAddLock;// 添加锁列表
	private TextView mTextAutho;// 授权码管理
	private ListView mAuthoLocksList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_lock);
		initView();
		initListeners();
	}

	@Override
	protected void onResume() {
		LogUtil.i(TAG, "onResume");
		super.onResume();
		updateUI();
	}

	private void initView() {
		mBack = (ImageView) findViewById(R.id.button_back);
		mOwnLocksList = (ListView) findViewById(R.id.list_own_locks);
		mAddLock = (TextView) findViewById(R.id.text_add_lock);
		mTextAutho = (TextView) findViewById(R.id.text_autho_lock);
		mAuthoLocksList = (ListView) findViewById(R.id.list_autho_locks);
	}

	private void initListeners() {
		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		mAddLock.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The lock area's screens, named as BaseActivity.gotoNextFlow names the home page.
				Intent intent = new Intent();
				intent.setClassName(SelectLockActivity.this, "com.ixrovel.ddtc.usercenter.locks.BindLockBackActivity");
				startActivity(intent);
			}
		});

		mOwnLocksList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Lock authorisation is LockAuthActivity now, as OperFragmentH and LockManageActivity open it.
				Intent intent = new Intent();
				// The activity is named by a class-name string and the lock travels under the full
				// extra key shown, which the receiving screen must read under the same key.
				intent.setClassName(SelectLockActivity.this, "com.ixrovel.ddtc.usercenter.locks.LockAuthActivity");
				intent.putExtra("com.ixrovel.ddtc.usercenter.LockAuthActivity.lockinfo", (LockInfoModel) parent.getItemAtPosition(position));
				startActivity(intent);
			}
		});
	}

	private void updateUI() {

		UserInfoModel userInfoModel = UserInfoModel.getInstance();
		mOwnLocksList.setAdapter(new OwnLocksAdapter(this, userInfoModel
				.getLockInfos(this)));
		setListViewHeightBasedOnChildren(mOwnLocksList);
		List<LockInfoModel> creditLocks = userInfoModel.getCreditLockInfos(this);
		// A null credit list leaves the authorized section as laid out; an empty one hides both
		// its title and its list.
		if (creditLocks != null) {
			mAuthoLocksList.setAdapter(new AuthoLocksAdapter(this,
					creditLocks));
			setListViewHeightBasedOnChildren(mAuthoLocksList);
			if (creditLocks.isEmpty() || creditLocks.size() == 0) {
				mTextAutho.setVisibility(View.GONE);
				mAuthoLocksList.setVisibility(View.GONE);
			}

		}

	}

	/**
	 * Sets the list's height to the sum of its rows' measured heights plus the dividers between
	 * them, so every row shows without the list scrolling on its own. For example, 3 rows of 100
	 * px with a 2 px divider give 300 + 2 × 2 = 304 px.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		if (listView != null) {
			ListAdapter listAdapter = listView.getAdapter();
			if (listAdapter != null) {
				int totalHeight = 0;
				for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
					// Each row is built fresh and measured with unspecified size so its natural
					// height is used.
					View listItem = listAdapter.getView(i, null, listView);
					listItem.measure(0, 0); // 计算子项View 的宽高
					totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
				}
				ViewGroup.LayoutParams params = listView.getLayoutParams();
				params.height = totalHeight
						+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
				// listView.getDividerHeight()获取子项间分隔符占用的高度
				// params.height最后得到整个ListView完整显示需要的高度
				listView.setLayoutParams(params);
			}
		}

	}
}

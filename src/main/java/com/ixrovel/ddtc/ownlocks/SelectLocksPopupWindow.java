/*
 * Shows every lock of the user in a popup-style activity and returns the chosen lock to the
 * caller. Tapping a row finishes with result code 1 and the lock's id under "lockId", while a
 * touch not handled by the list closes it with no result.
 */
package com.ixrovel.ddtc.ownlocks;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.model.LockInfoModel;
import com.ixrovel.ddtc.base.model.UserInfoModel;

import java.util.List;

public class SelectLocksPopupWindow extends Activity {

	private ListView listView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_switch_lock);
		listView = (ListView) findViewById(R.id.listview_locks);
		listView.setAdapter(new ListAdapter(UserInfoModel.getInstance().getAllLockInfoModels(this)));
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}
	
	class ListAdapter extends BaseAdapter{

		private List<LockInfoModel> lockList;
		
		public ListAdapter(List<LockInfoModel> lockList) {
			this.lockList = lockList;
		}
		
		@Override
		public int getCount() {
			return lockList.size();
		}

		@Override
		public Object getItem(int position) {
			return lockList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View arg1, ViewGroup arg2) {
			
			final LockInfoModel lockInfoModel = lockList.get(position);
			View mView = getLayoutInflater().inflate(R.layout.item_listview, null);
			
			TextView textName = (TextView) mView.findViewById(R.id.text_lock_name);
			// Each row is labelled with the area name, the area code and the character 号.
			textName.setText(lockInfoModel.getAreaName() + lockInfoModel.getAreaCode() + "号");
			
			mView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("lockId", lockInfoModel.getLockId()
							);
					intent.putExtras(bundle);
					// Result code 1 and the "lockId" key are what the calling activity has to
					// check in its result.
					setResult(1, intent);
					finish();
				}
			});
			
			return mView;
		}
		
	}

}

/*
 * Backs a list of locks the user owns. Rows come from the LockInfoModel at each position of the
 * list given to the constructor, and the item id is just the position. Each row shows the area
 * name with its code highlighted. When a count is present, it also shows how many people the lock
 * is credited to.
 */
package com.ixrovel.ddtc.ownlocks;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.model.LockInfoModel;

import java.util.List;

/**
 * 选择地锁adapter
 * 
 *
 */
public class OwnLocksAdapter extends BaseAdapter {
	private Context mContext;
	private List<LockInfoModel> infoModels;
	public OwnLocksAdapter(Context mContext, List<LockInfoModel> infoModels) {
		super();
		this.mContext = mContext;
		this.infoModels = infoModels;
	}


	@Override
	public int getCount() {
		return infoModels.size();
	}

	@Override
	public Object getItem(int position) {
		return infoModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row from item_select_lock_own and reads the model by position,
		// so position must be below getCount.
		LockInfoModel lockInfoModel = infoModels.get(position);
		View mView = LayoutInflater.from(mContext).inflate(R.layout.item_select_lock_own, null);
		TextView mLockName = (TextView) mView.findViewById(R.id.text_lock_name);
		TextView mAuthoNum = (TextView) mView.findViewById(R.id.text_autho_num);
		// Same name format as AuthoLocksAdapter, but the area code is orange.
		String name = lockInfoModel.getAreaName() + "<font color='#fc854f'>" + lockInfoModel.getAreaCode() + "</font>" + "号";
		mLockName.setText(Html.fromHtml(name));
		// The credit count is taken as text, and when it is empty the count line is left as the
		// layout sets it. For example, a count of 3 renders as 已授权, then 3 in colour, then 人使用.
		if(!TextUtils.isEmpty(lockInfoModel.getCreditCount())){
			String num = "已授权<font color='#fc854f'>" + lockInfoModel.getCreditCount() + "</font>人使用";
			mAuthoNum.setText(Html.fromHtml(num));
		}
		
		return mView;
	}

}

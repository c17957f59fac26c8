/*
 * Backs a list of lock entries for selection. getCount and getItem read straight from the list
 * passed to the constructor, and getItemId returns the position itself. getView builds each row
 * from the LockInfoModel at that position. The list is kept as the same object the caller passed,
 * so the rows follow whatever that list holds.
 */
package com.ixrovel.ddtc.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.model.LockInfoModel;

import java.util.List;

/**
 * 选择地锁adapter
 * 
 *
 */
public class AuthoLocksAdapter extends BaseAdapter {
	private Context mContext;
	private List<LockInfoModel> infoModels;
	public AuthoLocksAdapter(Context mContext, List<LockInfoModel> infoModels) {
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
		// Each call inflates a new row and reads the model by position, so position must be below
		// getCount. The name is built as HTML so the area id is shown in the highlight colour; for
		// example, area name A and id 12 render as A, then 12 in colour, then 号.
		LockInfoModel lockInfoModel = infoModels.get(position);
		View mView = LayoutInflater.from(mContext).inflate(R.layout.item_select_lock_autho, null);
		TextView mLockName = (TextView) mView.findViewById(R.id.text_lock_name);
		TextView mAuthoNum = (TextView) mView.findViewById(R.id.text_autho_num);
		
		String name = lockInfoModel.getAreaName() + "<font color='#fb4a83'>" + lockInfoModel.getAreaId() + "</font>" + "号";
		mLockName.setText(Html.fromHtml(name));
		// The authorization line is set only when the user id is non-empty; otherwise the text
		// view keeps what the layout gives it.
		if(!TextUtils.isEmpty(lockInfoModel.getUserid())){
			String authoText = "<font color='#fb4a83'>" + lockInfoModel.getUserid() + "</font>" + "已授权您使用此地锁";
			mAuthoNum.setText(Html.fromHtml(authoText));
		}
		
		return mView;
	}

}

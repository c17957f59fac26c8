/*
 * Supplies a list view with one row per string in the given list; each row is a newly inflated
 * layout whose text view shows that string.
 */
package com.ixrovel.ddtc.search.plateno;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrovel.ddtc.R;

import java.util.List;

public class PlateNoAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The list is stored as passed, not copied, so the row count and text follow that same list
	 * object.
	 */
	private List<String> mPlateNoList;
	
	public PlateNoAdapter(Context context,List<String> list){
		mContext = context;
		mPlateNoList = list;
	}
	@Override
	public int getCount() {
		return mPlateNoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mPlateNoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes if it moves within the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Ignores convertView and inflates a fresh row on every call, passing no parent view.
		View mView = LayoutInflater.from(mContext).inflate(R.layout.item_map_plate_no,null);
		TextView mPlateNo = (TextView)mView.findViewById(R.id.text_plateno_name);
		mPlateNo.setText(mPlateNoList.get(position));
		
		return mView;
	}

}

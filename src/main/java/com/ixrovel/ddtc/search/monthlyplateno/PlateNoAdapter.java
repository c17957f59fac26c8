/*
 * List adapter that shows plate-number strings, one row each. It keeps the caller's list by
 * reference, so changes to that list appear once the adapter is notified. getView inflates a new
 * item_map_plate_no row for every position without reusing convertView, and puts the string in
 * text_plateno_name. Item ids are the row positions.
 */
package com.ixrovel.ddtc.search.monthlyplateno;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrovel.ddtc.R;

import java.util.List;

public class PlateNoAdapter extends BaseAdapter {
    private List<String> mPlateNoList;
    private Context mContext;

    public PlateNoAdapter(Context context, List<String> models) {
        mContext = context;
        mPlateNoList = models;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.item_map_plate_no, null);
        TextView mPlateNo = (TextView) mView.findViewById(R.id.text_plateno_name);
        mPlateNo.setText(mPlateNoList.get(position));
        return mView;
    }

}

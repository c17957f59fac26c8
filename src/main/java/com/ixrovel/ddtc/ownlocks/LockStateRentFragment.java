/*
 * Fragment holding one text view that shows the rent status of a space: rent time, over-time
 * occupation or a prompt to update, each on two lines. onCreateView finds the text view, and each
 * setter then replaces its text and color, so the last setter called wins. The setters need the
 * view created, and because they call getResources, the fragment must be attached.
 */
package com.ixrovel.ddtc.ownlocks;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrovel.ddtc.R;

public class LockStateRentFragment extends Fragment {
    
    private TextView mTextTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lockstate_rent, null);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        mTextTime = (TextView)view.findViewById(R.id.text_rent_time);
    }
    
    /**
     * 设置出租时间
     * @param time
     */
    public void setRentTime(String time) {
        // The label ends with a newline so the time goes on the second line. White text marks the
        // normal rented case.
        mTextTime.setText("已出租：\n" + time);
        mTextTime.setTextColor(getResources().getColor(R.color.color_white));
    }
    
    /**
     * 显示超时信息
     * @param time
     */
    public void setOverTime(String time) {
        try {
            mTextTime.setText("超时占用\n" + time);
            // Red marks over-time occupation, unlike the white used by the other two states.
            mTextTime.setTextColor(getResources().getColor(R.color.color_lock_red));
        } catch (Exception e) {
        }
        
    }
    
    /**
     * 显示离线
     */
    public void setOffline() {
        mTextTime.setText("请更新\n出租状态");
        mTextTime.setTextColor(getResources().getColor(R.color.color_white));
    }
}

/*
 * Fragment with rise and drop buttons for a space that is not rented, passing each press to an
 * OperNoRentListener. onCreateView inflates the layout, finds both buttons and then attaches their
 * click handlers. That order is needed because the handlers are set on the views just found. Until
 * a listener is set, presses do nothing.
 */
package com.ixrovel.ddtc.ownlocks;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixrovel.ddtc.R;

/**
 * 车位没有出租时显示的界面
 *
 */
public class OperNoRentFragment extends Fragment {

    public interface OperNoRentListener {
        /**
         * 升起被点击
         */
        void operRiseClick();
        /**
         * 落下被点击
         */
        void operDropClick();
    }

    ImageView mDrop;
    ImageView mRise;

    /**
     * Read at click time, so a listener set after onCreateView still receives presses.
     */
    OperNoRentListener mListener;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_oper_norent, null);
        initViews(view);
        initListeners();
        return view;
    }

    public void setListeners(OperNoRentListener listener) {
        mListener = listener;
    }

    void initViews(View view) {
        // Uses the same button IDs that OperLayout binds, here taken from fragment_oper_norent.
        mDrop = (ImageView)view.findViewById(R.id.button_drop);
        mRise = (ImageView)view.findViewById(R.id.button_rise);
    }

    void initListeners() {
        mDrop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.operDropClick();
                }
            }
        });
        mRise.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.operRiseClick();
                }
            }
        });
    }
    
}

/*
 * Fragment for a rentable space whose only control is a cancel-rent area, and a tap on it calls
 * the OnCancelRentListener's cancelRent. The view is found before its click handler is set. The
 * listener is read at click time, so it can be supplied before or after the view exists, and with
 * none set a tap is ignored.
 */
package com.ixrovel.ddtc.ownlocks;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixrovel.ddtc.R;

public class OperRentableFragment extends Fragment {
    
    private OnCancelRentListener mListener;
    private LinearLayout mLayoutCancel;
    public void setListener(OnCancelRentListener listener) {
        mListener = listener;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_oper_rentable, null);
        initViews(view);
        initListeners();
        return view;
    }
    
    private void initViews(View view) {
        mLayoutCancel = (LinearLayout)view.findViewById(R.id.layout_cancel_rent);
    }
    
    private void initListeners() {
        mLayoutCancel.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.cancelRent();
                }
            }
        });
    }

    /**
     * Single callback the host implements to cancel renting.
     */
    public interface OnCancelRentListener {
        public void cancelRent();
    }
}

/*
 * Fragment with fixed content: onCreateView only inflates the rented-state layout, with no views
 * to fill and no taps to handle.
 */
package com.ixrovel.ddtc.ownlocks;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrovel.ddtc.R;

/**
 * 车位被租用时显示的操作区：租用期间不能操作车位。
 */
public class OperRentFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_oper_rent, null);
    }
}

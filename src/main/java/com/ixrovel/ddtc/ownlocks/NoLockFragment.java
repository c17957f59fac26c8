package com.ixrovel.ddtc.ownlocks;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExFragment;

/**
 * The my-lock tab of a user who has neither an own nor an authorised lock.
 */
public class NoLockFragment extends BaseExFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_no_lock, container, false);
    }
}

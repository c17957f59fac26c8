/*
 * Fragment with fixed content: onCreateView inflates the success layout against the container
 * without attaching it, so the fragment manager adds it.
 */
package com.ixrovel.ddtc.ownlocks.bleerror;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExFragment;

/**
 * The diagnosis screen once the lock was found and worked.
 */
public class BleDiagnoseSuccessFragment extends BaseExFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ble_diagnose_success, container, false);
    }
}

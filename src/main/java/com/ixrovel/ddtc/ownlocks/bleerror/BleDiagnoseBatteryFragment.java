/*
 * Shows the retry screen used when the lock's battery is low and passes button taps to whoever
 * registered a listener. onCreateView inflates the layout, binds the button and then wires its
 * click, so the listener can be set before or after the view exists.
 */
package com.ixrovel.ddtc.ownlocks.bleerror;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExFragment;

public class BleDiagnoseBatteryFragment extends BaseExFragment {

    @Bind(R.id.button_retry)
    Button mRetryBtn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_diagnose_battery, container, false);
        ButterKnife.bind(this, view);
        initBtns();
        return view;
    }

    private void initBtns() {
        mRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap with no listener set is ignored rather than failing.
                if (mBleDiagnoseBatteryListener != null) {
                    mBleDiagnoseBatteryListener.onRetryClick();
                }
            }
        });
    }

    private BleDiagnoseBatteryListener mBleDiagnoseBatteryListener;

    /**
     * Replaces any earlier listener; passing null turns the callback off.
     */
    public void setBleDiagnoseBatteryListener(BleDiagnoseBatteryListener listener) {
        mBleDiagnoseBatteryListener = listener;
    }

    public interface BleDiagnoseBatteryListener {
        void onRetryClick();
    }
}

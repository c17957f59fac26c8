/*
 * Shows the first retry screen after a failed Bluetooth attempt and hands button taps to a
 * registered listener. The layout is inflated and bound before the click handler is attached,
 * since the handler is set on the bound button.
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

public class BleDiagnoseRetryFragment extends BaseExFragment {

    @Bind(R.id.button_retry)
    Button mRetryBtn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ble_diagnose_retry, container, false);
        ButterKnife.bind(this, view);
        initBtn();
        return view;
    }

    private void initBtn() {
        mRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are dropped.
                if (mBleDiagnoseRetryListener != null) {
                    mBleDiagnoseRetryListener.onRetryClick();
                }
            }
        });
    }

    private BleDiagnoseRetryListener mBleDiagnoseRetryListener;

    /**
     * The last listener set wins; null disables the callback.
     */
    public void setBleDiagnoseRetryListener(BleDiagnoseRetryListener listener) {
        mBleDiagnoseRetryListener = listener;
    }

    public interface BleDiagnoseRetryListener {
        void onRetryClick();
    }
}

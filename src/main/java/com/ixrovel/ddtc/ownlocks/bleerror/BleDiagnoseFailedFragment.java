/*
 * Fragment that shows a phone number set by the host and opens the dialer with it on tap.
 * setPhoneNum must run before onCreateView, because the number is copied into the text view only
 * when the view is built. The tap reads the field again when it happens.
 */
package com.ixrovel.ddtc.ownlocks.bleerror;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExFragment;

/**
 * The last diagnosis screen when every retry failed: the service's phone number, which the call
 * button dials.
 */
public class BleDiagnoseFailedFragment extends BaseExFragment {

    private String mPhoneNum;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ble_diagnose_failed, container, false);
        ((TextView) view.findViewById(R.id.text_phone)).setText(mPhoneNum);
        view.findViewById(R.id.button_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills in the dialer without placing the call, so no call
                // permission is needed; a number "123" becomes the URI tel:123.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mPhoneNum)));
            }
        });
        return view;
    }

    public void setPhoneNum(String phoneNum) {
        mPhoneNum = phoneNum;
    }
}

package com.ixrovel.ddtc.base;

import android.support.v4.app.DialogFragment;

/**
 * A dialog whose loading box is its activity's.
 */
public class BaseDialogFragment extends DialogFragment {

    public void sendLoadingMsg() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).sendLoadingMsg();
        }
    }

    public void hideLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideLoading();
        }
    }
}

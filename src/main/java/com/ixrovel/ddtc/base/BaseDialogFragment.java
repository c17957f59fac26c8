package com.ixrovel.ddtc.base;

import android.support.v4.app.DialogFragment;

import com.ixrovel.ddtc.net.http.response.BaseResponse;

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

    /** The default answer to a failed request: its activity's. */
    public void onDefaultError(BaseResponse resp) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).errProc(resp);
        }
    }
}

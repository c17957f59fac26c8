package com.ixrovel.ddtc.base;

import android.support.v4.app.DialogFragment;

import com.ixrovel.ddtc.net.http.response.BaseResponse;

/**
 * A dialog whose loading box is its activity's.
 */
public class BaseDialogFragment extends DialogFragment {

    private BaseExFragment.BaseExFragmentListener mBaseExFragmentListener;

    /** Hands failed requests to the fragment that shows this dialog instead of the activity. */
    public void setBaseExFragmentListener(BaseExFragment.BaseExFragmentListener listener) {
        mBaseExFragmentListener = listener;
    }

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

    /** The default answer to a failed request: its host fragment's if set, else its activity's. */
    public void onDefaultError(BaseResponse resp) {
        if (mBaseExFragmentListener != null) {
            mBaseExFragmentListener.onDefaultErrorProc(resp);
        } else if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).errProc(resp);
        }
    }
}

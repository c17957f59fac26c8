package com.ixrovel.ddtc.base;

import android.content.Context;

import com.ixrovel.ddtc.net.http.response.BaseResponse;

/**
 * A fragment that hands a failed request to its listener, which its host sets; without one, the
 * activity's errProc takes it.
 */
public class BaseExFragment extends BaseFragment {

    protected BaseExFragmentListener mListener;

    public void setListener(BaseExFragmentListener listener) {
        mListener = listener;
    }

    public Context getContextEx() {
        return getActivity();
    }

    protected void onDefaultErrorProc(BaseResponse resp) {
        if (mListener != null) {
            mListener.onDefaultErrorProc(resp);
        } else {
            errProc(resp);
        }
    }

    public interface BaseExFragmentListener {
        void onDefaultErrorProc(BaseResponse resp);
    }
}

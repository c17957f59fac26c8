/*
 * Passes loading and error calls on to the hosting BaseActivity. Each call first checks the host's
 * type, so a fragment that is detached (no activity) or hosted by another kind of activity does
 * nothing.
 */
package com.ixrovel.ddtc.base;

import android.support.v4.app.Fragment;

import com.ixrovel.ddtc.net.http.response.BaseResponse;

/**
 * A fragment whose loading box and error handling are its activity's.
 */
public class BaseFragment extends Fragment {

    protected BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public void sendLoadingMsg() {
        if (getActivity() instanceof BaseActivity) {
            getBaseActivity().sendLoadingMsg();
        }
    }

    public void showLoading() {
        if (getActivity() instanceof BaseActivity) {
            getBaseActivity().showLoading();
        }
    }

    public void hideLoading() {
        if (getActivity() instanceof BaseActivity) {
            getBaseActivity().hideLoading();
        }
    }

    /**
     * Unlike BaseActivity.errProc, this gives back no error code; with no BaseActivity host, no
     * message is shown.
     */
    protected void errProc(BaseResponse resp) {
        if (getActivity() instanceof BaseActivity) {
            getBaseActivity().errProc(resp);
        }
    }
}

package com.ixrovel.ddtc.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.ixrovel.ddtc.net.http.response.BaseResponse;
import com.ixrovel.ddtc.util.ToastUtil;

/**
 * The app's screens: a loading box that shows only when a request outlasts half a second, and the
 * default handling of a failed request.
 */
public class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    protected NetworkLoadingDialog mNetworkLoadingDlg;
    private LoadingHandler mLoadingHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mLoadingHandler = new LoadingHandler();
        mLoadingHandler.setListener(new LoadingHandler.LoadingHandlerListener() {
            @Override
            public void onLoadingShow() {
                showLoading();
            }
        });
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
    }

    public void sendLoadingMsg() {
        mLoadingHandler.sendLoadingMsg();
    }

    public void sendLoadingMsgImmediately() {
        mLoadingHandler.sendLoadingMsgImmediately();
    }

    protected void showLoading() {
        if (isFinishing()) {
            return;
        }
        if (mNetworkLoadingDlg == null) {
            mNetworkLoadingDlg = new NetworkLoadingDialog(this);
        }
        mNetworkLoadingDlg.show();
    }

    public void hideLoading() {
        if (mLoadingHandler != null) {
            mLoadingHandler.cancelLoadingMsg();
        }
        if (mNetworkLoadingDlg != null) {
            mNetworkLoadingDlg.dismiss();
            mNetworkLoadingDlg = null;
        }
    }

    /**
     * The default answer to a failed request: a network error when there is no response, else the
     * server's message, or its code when it sent none. Returns that code (null with no response).
     */
    public String errProc(BaseResponse resp) {
        hideLoading();
        if (resp == null) {
            ToastUtil.showToast(this, "网络异常，请确保网络正常后重试");
        } else if (!TextUtils.isEmpty(resp.errMessage)) {
            ToastUtil.showToast(this, resp.errMessage);
        } else {
            ToastUtil.showToast(this, "操作失败（" + resp.errNo + "）");
        }
        return resp == null ? null : resp.errNo;
    }

    /**
     * Whether a request failed because the server could not be reached (no network, or no answer
     * in time) rather than with an answer of the server.
     */
    protected boolean isOfflineError(Throwable error) {
        return error instanceof NoConnectionError || error instanceof TimeoutError;
    }

    /** Closes the app: all of its screens. */
    public void quitApp() {
        quitFlow(true);
    }

    /**
     * Leaves the flow this screen is part of (login, register, binding a lock): the app goes on at
     * its first screen, on a task of its own. With exit the app's screens close instead.
     */
    public void quitFlow(boolean exit) {
        if (exit) {
            finishAffinity();
            return;
        }
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Starts the app afresh at the home page, which picks its tab from the user's state; with
     * gotoMap it opens on the map.
     */
    public void gotoNextFlow(boolean gotoMap) {
        Intent intent = new Intent();
        intent.setClassName(this, "com.ixrovel.ddtc.homepage.HomePageActivity");
        intent.putExtra("com.ixrovel.ddtc.homepage.gotomap", gotoMap);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public void goHomePageActivityOfMap() {
        gotoNextFlow(true);
    }

    /**
     * Whether the monthly screens were opened directly, as the start of their own task, rather
     * than from another screen.
     */
    protected boolean isDirectMonthlyLocks() {
        return isTaskRoot();
    }
}

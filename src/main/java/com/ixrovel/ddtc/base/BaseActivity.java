package com.ixrovel.ddtc.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.entity.MonthlyArea;
import com.ixrovel.ddtc.entity.MonthlyDayInfo;
import com.ixrovel.ddtc.homepage.HomePageActivity;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.net.http.response.BaseResponse;
import com.ixrovel.ddtc.request.AppUpgradeRequest;
import com.ixrovel.ddtc.request.QueryLocksInAreaMonthlyRequest;
import com.ixrovel.ddtc.response.AppUpgradeResponse;
import com.ixrovel.ddtc.response.QueryLocksInAreaMonthlyResponse;
import com.ixrovel.ddtc.search.monthlylocks.DirectMonthlyLocksActivity;
import com.ixrovel.ddtc.search.monthlyplateno.DirectMonthlyDetailActivity;
import com.ixrovel.ddtc.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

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
        Intent intent = new Intent(this, HomePageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Starts the app afresh at the home page, which picks its tab from the user's state; with
     * gotoMap it opens on the map.
     */
    public void gotoNextFlow(boolean gotoMap) {
        Intent intent = new Intent(this, HomePageActivity.class);
        intent.putExtra(HomePageActivity.KEY_GOTO_MAP, gotoMap);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public void goHomePageActivityOfMap() {
        gotoNextFlow(true);
    }

    public void goNextPage(Class<?> page) {
        startActivity(new Intent(this, page));
    }

    /** As below, for all of the area's spaces. */
    protected void queryLocksInAreaMonthly(MonthlyArea area, String usage) {
        queryLocksInAreaMonthly(area, usage, null);
    }

    /**
     * Opens the user's monthly area as the app's first screen (on a task of its own): the first
     * space kept for the user's membership, else the area's spaces; then gotoVipAfter. When the
     * area has no space free, or monthly use is off (type n), gotoNextWhenMonthlyNo instead.
     */
    protected void queryLocksInAreaMonthly(final MonthlyArea area, final String usage, String pattern) {
        new QueryLocksInAreaMonthlyRequest(this, UserInfoModel.getInstance().getToken(this), area.areaId, "0", "10",
                usage, pattern).get(new IDataStatusChangedListener<QueryLocksInAreaMonthlyResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<QueryLocksInAreaMonthlyResponse> data,
                                            QueryLocksInAreaMonthlyResponse response, int dataStatus, Throwable e) {
                if (response == null || !response.isOk()
                        || MonthlyDayInfo.typeValue.n.toString().equals(response.monthlyDayInfo.type)) {
                    gotoNextWhenMonthlyNo();
                    return;
                }
                Intent intent;
                if (response.memberLocks != null && !response.memberLocks.isEmpty()) {
                    intent = new Intent(BaseActivity.this, DirectMonthlyDetailActivity.class);
                    intent.putExtra(DirectMonthlyDetailActivity.KEY_RENTLOCKINFO, response.memberLocks.get(0));
                    intent.putExtra(DirectMonthlyDetailActivity.KEY_MONTHLY_AREA, area);
                    intent.putExtra(DirectMonthlyDetailActivity.KEY_USAGE, usage);
                } else {
                    intent = new Intent(BaseActivity.this, DirectMonthlyLocksActivity.class);
                    intent.putExtra(DirectMonthlyLocksActivity.KEY_LOCKS, response);
                    intent.putExtra(DirectMonthlyLocksActivity.KEY_AREAINFO, area);
                    intent.putExtra(DirectMonthlyLocksActivity.KEY_USAGE, usage);
                }
                intent.putExtra(DirectMonthlyLocksActivity.KEY_VIPDAY, response.monthlyDayInfo);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                gotoVipAfter();
            }
        });
    }

    /** After the monthly area has been opened. */
    protected void gotoVipAfter() {
    }

    /** When the monthly area could not be opened: the screen goes on without it. */
    protected void gotoNextWhenMonthlyNo() {
    }

    /**
     * Whether the monthly screens were opened directly, as the start of their own task, rather
     * than from another screen.
     */
    protected boolean isDirectMonthlyLocks() {
        return isTaskRoot();
    }

    /**
     * Whether a request failed for want of the network (no connection, or no answer in time); if
     * so the user is told, and the caller need do nothing more.
     */
    protected boolean offlineProc(Throwable error) {
        if (!isOfflineError(error)) {
            return false;
        }
        ToastUtil.showToast(this, "未检测到网络，请连接网络后重试");
        return true;
    }

    protected void appUpgradeBackground(boolean show) {
        appUpgradeBackground(show, false);
    }

    /**
     * Asks the server whether a newer app is out, at most once a day unless force; with show the
     * user also hears when there is none.
     */
    protected void appUpgradeBackground(final boolean show, final boolean force) {
        UserInfoModel userInfo = UserInfoModel.getInstance();
        Date last = userInfo.getUpgradeReqDate(this);
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        if (!force && last != null && day.format(last).equals(day.format(new Date()))) {
            return;
        }
        userInfo.setUpgradeDate(this, new Date());
        new AppUpgradeRequest(this).get(new IDataStatusChangedListener<AppUpgradeResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<AppUpgradeResponse> data, AppUpgradeResponse response,
                                            int dataStatus, Throwable error) {
                if (response != null && response.isOk()) {
                    doUpgrade(response, show, false);
                }
            }
        });
    }

    protected void doUpgrade(AppUpgradeResponse resp, boolean show, boolean force) {
        if (checkVersion(resp)) {
            showUpgradeDialog(resp.url, force);
        } else if (show) {
            ToastUtil.showToast(this, "已是最新版本");
        }
    }

    /** Whether the server's version (x.y.z) is newer than this app's. */
    protected boolean checkVersion(AppUpgradeResponse resp) {
        String[] newer = resp.version.split("\\.");
        String[] mine = DdtcApplication.getAppVersionName(this).split("\\.");
        for (int i = 0; i < newer.length; i++) {
            int n = Integer.parseInt(newer[i]);
            int m = i < mine.length ? Integer.parseInt(mine[i]) : 0;
            if (n != m) {
                return n > m;
            }
        }
        return false;
    }

    protected void showUpgradeDialog(final String url, boolean force) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(force ? "发现新版本，请升级后使用" : "发现新版本，是否升级？")
                .setCancelable(!force)
                .setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downAndInstall(url);
                    }
                });
        if (!force) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    /**
     * Hands the download to the browser; the server gives the url without its scheme, and the
     * package is fetched over https, as the online server is.
     */
    protected void downAndInstall(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + url)));
    }
}

/*
 * Binds a lock to the user from its id, a six-character bind code and the current city, then reads
 * the user info again and picks the next screen. onCreate asks for a location fix. The listener
 * keeps only the city name and stops the client after the first answer, and addLock refuses to
 * send until that name is set. On a "200" answer to BindLockV2Request, RefreshUserInfoRequest
 * follows. bindSuccess runs only after the stored user info has been replaced.
 */
package com.ixrovel.ddtc.usercenter.locksnew;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseActivity;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.request.RefreshUserInfoRequest;
import com.ixrovel.ddtc.response.LoginResponse;
import com.ixrovel.ddtc.usercenter.locksnew.request.BindLockV2Request;
import com.ixrovel.ddtc.usercenter.locksnew.response.LockResp;
import com.ixrovel.ddtc.util.MapUtil;
import com.ixrovel.ddtc.util.NetUtils;
import com.ixrovel.ddtc.util.ToastUtil;

/**
 * 添加地锁: binds a lock by its id and bind code in the city the user is in. A lock that has no
 * parking area yet (areaId "-1") goes on to CompleteParkingActivity; otherwise the app starts again
 * on the new lock.
 */
public class LockAddActivity extends BaseActivity {
    private Toolbar mToolbar;
    private EditText mLockIdEdit;
    private EditText mBindCodeEdit;
    private Button mAddBtn;
    /**
     * Null until the first location arrives; a fix whose city is null leaves it null.
     */
    private String mCityName;
    private LocationClient mLocClient;

    private BDLocationListener mLocListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only the first fix is used, since nothing here starts the client again.
            mLocClient.stop();
            if (location != null) {
                mCityName = location.getCity();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_add);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mLockIdEdit = (EditText) findViewById(R.id.edittext_lockid);
        mBindCodeEdit = (EditText) findViewById(R.id.edittext_bindcode);
        mAddBtn = (Button) findViewById(R.id.button_add);

        mToolbar.setTitle("添加地锁");
        mToolbar.setNavigationIcon(R.drawable.icon_back_new);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addLock();
            }
        });

        mLocClient = MapUtil.getLocClientInstance(this);
        mLocClient.registerLocationListener(mLocListener);
        mLocClient.start();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration and start made in onCreate.
        mLocClient.unRegisterLocationListener(mLocListener);
        mLocClient.stop();
        super.onDestroy();
    }

    private void addLock() {
        // The id is trimmed and upper-cased before sending, so " ab12 " is sent as "AB12".
        String lockId = mLockIdEdit.getText().toString().trim().toUpperCase();
        String bindCode = mBindCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(lockId)) {
            ToastUtil.showToast(this, R.string.error_no_lockid);
            mLockIdEdit.requestFocus();
        } else if (bindCode.length() != 6) {
            ToastUtil.showToast(this, TextUtils.isEmpty(bindCode) ? R.string.error_no_lock_code : R.string.error_lock_code_length);
            mBindCodeEdit.requestFocus();
        } else if (TextUtils.isEmpty(mCityName)) {
            ToastUtil.showToast(this, "定位失败，请检查定位设置");
        } else if (NetUtils.isConnected(this, true)) {
            new BindLockV2Request(this, UserInfoModel.getInstance().getToken(this), mCityName, lockId, bindCode)
                    .get(mBindListener);
            sendLoadingMsg();
        }
    }

    private IDataStatusChangedListener<LockResp> mBindListener = new IDataStatusChangedListener<LockResp>() {
        @Override
        public void onDataStatusChanged(BaseRequest<LockResp> request, final LockResp response, int status, Throwable error) {
            hideLoading();
            if (response == null || !TextUtils.equals("200", response.errNo)) {
                // errNo "411" puts focus back on the bind code and any other non-null code puts it
                // on the lock id. A null from errProc moves no focus.
                String errNo = errProc(response);
                if ("411".equals(errNo)) {
                    mBindCodeEdit.requestFocus();
                } else if (errNo != null) {
                    mLockIdEdit.requestFocus();
                }
                return;
            }
            // The new lock is in the user's locks once the user info is read again.
            new RefreshUserInfoRequest(LockAddActivity.this).get(new IDataStatusChangedListener<LoginResponse>() {
                @Override
                public void onDataStatusChanged(BaseRequest<LoginResponse> data, LoginResponse resp, int dataStatus, Throwable e) {
                    hideLoading();
                    if (resp == null || !TextUtils.equals("200", resp.errNo)) {
                        errProc(resp);
                        return;
                    }
                    UserInfoModel.getInstance().setWithLoginResp(LockAddActivity.this, resp);
                    // response is the bind answer, captured as final; its lockInfo decides the
                    // next screen once the user info is fresh.
                    bindSuccess(response);
                }
            });
            sendLoadingMsg();
        }
    };

    private void bindSuccess(LockResp resp) {
        if (TextUtils.equals("-1", resp.lockInfo.areaId)) {
            // The next screen gets the lock id and its city's zoneCode for the area search.
            // isFromeSelectLock 0 makes that screen end through quitFlow(false).
            Intent intent = new Intent(this, CompleteParkingActivity.class);
            intent.putExtra("lockId", resp.lockInfo.lockid);
            intent.putExtra("zoneCode", resp.lockInfo.cityInfo.zoneCode);
            intent.putExtra("isFromeSelectLock", 0);
            startActivity(intent);
            // Finishing removes this form, so going back from CompleteParkingActivity doesn't
            // return to it.
            finish();
        } else {
            ToastUtil.showToast(this, "绑定成功");
            quitFlow(false);
        }
    }
}

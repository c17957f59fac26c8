/*
 * Base screen for binding a lock to the current user; subclasses decide what cancelling means by
 * implementing cancelBind. The user enters a lock id, an area id and a bind code. After the input
 * checks and a connectivity check, a bind request is sent. On success the new lock is added to the
 * cached user info, the user info is refreshed from the server, and a dialog offers to bind
 * another lock or cancel. A separate refresh action reloads the user info and closes the screen
 * once any lock or credit lock is found.
 */
package com.ixrovel.ddtc.usercenter.locks;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseActivity;
import com.ixrovel.ddtc.base.model.LockInfoModel;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.entity.LockInfo;
import com.ixrovel.ddtc.login.LoginMapActivity;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.request.BindLockRequest;
import com.ixrovel.ddtc.request.RefreshUserInfoRequest;
import com.ixrovel.ddtc.response.BindLockResponse;
import com.ixrovel.ddtc.response.LoginResponse;
import com.ixrovel.ddtc.util.LogUtil;
import com.ixrovel.ddtc.util.NetUtils;
import com.ixrovel.ddtc.util.ToastUtil;

public abstract class BindLockActivity extends BaseActivity {
    private static final String TAG = "BindLockActivity";

    private EditText mLockId;
    private EditText mAreaId;
    private EditText mEditBindCode;// 安全码输入框
    protected TextView mChangeUserText;
    protected ImageView mBack;
    protected TextView mNoLock;
    protected LinearLayout mBindRefreshLayout;
    private Button mBindBtn;
    private BindLockRequest mBindLockRequest;
    private RefreshUserInfoRequest mRefreshUserInfoRequest;
    /**
     * Set only by refreshUserInfo and cleared in onPause, so a refresh response arriving after the
     * screen left the foreground does not close it.
     */
    protected boolean isRefresh = false;//判断点击刷新按钮时是否需要关闭此页面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindlock);
        initViews();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        appUpgradeBackground(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isRefresh = false;
    }

    private void initViews() {
        mBindBtn = (Button) findViewById(R.id.button_bindlock);
        mLockId = (EditText) findViewById(R.id.edit_lockid);
        mAreaId = (EditText) findViewById(R.id.edit_areaid);
        mEditBindCode = (EditText) findViewById(R.id.edit_bind_code);
        mChangeUserText = (TextView) findViewById(R.id.text_change_user);
        mBack = (ImageView) findViewById(R.id.button_back);
        mNoLock = (TextView) findViewById(R.id.text_no_lock);
        mBindRefreshLayout = (LinearLayout) findViewById(R.id.layout_bind_refresh);
    }

    /**
     * Both id fields share deleteSpace, so a space typed at the end of either field is removed
     * right away.
     */
    private void initListeners() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                BindLockActivity.this.finish();
            }
        });
        mBindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindLock();
            }
        });
        mChangeUserText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(BindLockActivity.this, LoginMapActivity.class);
                // Clears the task so that the login screen becomes the only activity in it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                BindLockActivity.this.finish();
            }
        });
        mNoLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(BindLockActivity.this, NoLockActivity.class);
                startActivity(intent);
            }
        });
        mLockId.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                deleteSpace(s);
            }
        });

        mAreaId.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                deleteSpace(s);
            }
        });
    }

    /**
     * Removes only the last character, and only if it is a space. Changing the Editable inside
     * afterTextChanged runs the watcher again, so a pasted "AB  " becomes "AB " and then "AB".
     * Spaces inside the text are kept.
     */
    protected void deleteSpace(Editable s) {
        String string = s.toString();
        if (!TextUtils.isEmpty(string)) {
            int length = string.length();
            String str = string.substring(length - 1); //输入字符串的最后一位
            if (TextUtils.equals(str, " ")) { //如果最后一位是空格
                s.delete(length - 1, length); //就删除最后一个字符
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure, which gets a toast and the focus. The
     * area id is never checked.
     */
    boolean checkBindLock() {
        boolean ok = false;
        if ("".equalsIgnoreCase(mLockId.getText().toString().trim())) {
            // 提示用户输入的内容为空
            ToastUtil.showToast(this, getResources().getString(R.string.error_no_lockid));
            mLockId.requestFocus();
        } else if ("".equalsIgnoreCase(mEditBindCode.getText().toString().trim())) {
            // 提示用户输入的内容为空
            ToastUtil.showToast(this, getResources().getString(R.string.error_no_lock_code));
            mEditBindCode.requestFocus();
        } else if (mEditBindCode.getText()
                .toString()
                .trim()
                .length() != 6) {
            // 提示输入内容不合法
            ToastUtil.showToast(this, getResources().getString(R.string.error_lock_code_length));
            // Example: the code "12345" trims to length 5, so the field is cleared and the user
            // has to type it again.
            mEditBindCode.setText("");
            mEditBindCode.requestFocus();
        } else {
            ok = true;
        }

        return ok;
    }

    /**
     * toUpperCase without a locale uses the default locale, which this annotation keeps lint from
     * flagging.
     */
    @SuppressLint("DefaultLocale")
    private void bindLock() {
        LogUtil.i(TAG, "bindLock!!!");
        if (checkBindLock()) {
            if (NetUtils.isConnected(this, true)) {
                LockInfo lockInfo = new LockInfo();

                // Example: a typed id "ab12 " is sent as "AB12".
                lockInfo.lockid = mLockId.getText()
                        .toString()
                        .trim()
                        .toUpperCase();
                lockInfo.areaCode = mAreaId.getText().toString().trim();
                lockInfo.bindCode = mEditBindCode.getText()
                        .toString()
                        .trim();
                // Fields not taken from the form are sent as empty strings.
                lockInfo.longitude = "";
                lockInfo.btPairCode = "";
                lockInfo.latitude = "";
                lockInfo.instructionPrefix = "";
                lockInfo.areaName = "";

                sendLoadingMsg();
                mBindLockRequest = new BindLockRequest(this, lockInfo);
                mBindLockRequest.get(mBindLockListener);
            }
        }
    }

    private IDataStatusChangedListener<BindLockResponse> mBindLockListener = new IDataStatusChangedListener<BindLockResponse>() {

        @Override
        public void onDataStatusChanged(BaseRequest<BindLockResponse> request,
                BindLockResponse response, int status, Throwable error) {
            LogUtil.i(TAG, "response..." + response);
            hideLoading();
            // A "200" errNo means success. Any other code goes to bindLockFailed, and a null
            // response goes straight to errProc.
            if (response != null) {
                if ("200".equalsIgnoreCase(response.errNo)) {
                    bindLockSuccess(response);
                } else {
                    bindLockFailed(response);
                }
            } else {
                errProc(response);
            }
        }
    };

    /**
     * 绑定成功处理
     */
    void bindLockSuccess(BindLockResponse resp) {
        LockInfoModel lockInfo = new LockInfoModel();
        lockInfo.setWithBindLock(resp);

        UserInfoModel userInfo = UserInfoModel.getInstance();
        // Adds the new lock to the cached list and writes that list back through setLockInfos.
        userInfo.getLockInfos(this)
                .add(lockInfo);
        // Starts a user-info refresh, which replaces the cache with the server's data when it
        // succeeds.
        userInfo.setLockInfos(userInfo.getLockInfos(this));
        //刷新信息
        refreshUserInfoModel();

        final BindLockDialog bindLockDialog = new BindLockDialog(this, lockInfo.getLockId());
        // Confirming clears the form so another lock can be bound; cancelling hands control to the
        // subclass.
        bindLockDialog.setClicklistener(new BindLockDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                //继续绑定
                bindLockDialog.dismiss();
                reset();
            }

            @Override
            public void doCancel() {
                //取消绑定
                bindLockDialog.dismiss();
                cancelBind();
            }
        });
    }

    /**
     * Called when the user declines to bind another lock after a successful bind.
     */
    abstract void cancelBind();

    /**
     * 刷新用户信息
     */
    private IDataStatusChangedListener<LoginResponse> mRefreshUserInfoListener = new IDataStatusChangedListener<LoginResponse>() {

        @Override
        public void onDataStatusChanged(BaseRequest<LoginResponse> request, LoginResponse response,
                int status, Throwable error) {
            LogUtil.i(TAG, "response..." + response);
            hideLoading();
            // Only a "200" response replaces the cached user info. Resetting first means no old
            // entries stay beside the new ones.
            if (response != null && "200".equalsIgnoreCase(response.errNo)) {
                UserInfoModel userInfo = UserInfoModel.getInstance();
                userInfo.reset(BindLockActivity.this);
                userInfo.setWithLoginResp(BindLockActivity.this, response);
                // Only refreshes started by refreshUserInfo can close the screen; the refresh that
                // follows a bind only updates the cache.
                if (isRefresh) {
                    isRefresh = false;
                    UserInfoModel userInfoModel = UserInfoModel.getInstance();
                    // The screen stays open with a toast while the user has neither bound nor
                    // credit locks.
                    if (userInfoModel.getLockInfos(BindLockActivity.this)
                            .isEmpty()
                            && userInfoModel.getCreditLockInfos(BindLockActivity.this)
                            .isEmpty()) {
                        ToastUtil.showToast(BindLockActivity.this, "未找到授权信息，请稍候再试");
                    } else {
                        quitFlow(false);
                        finish();
                    }
                }
            } else {
                errProc(response);
            }
        }
    };

    /**
     * 刷新用户信息
     */
    public void refreshUserInfo(View v) {
        // With no connection, isRefresh stays false and no request is sent.
        if (NetUtils.isConnected(this, true)) {
            isRefresh = true;
            refreshUserInfoModel();
        }
    }

    /**
     * Shared by the post-bind refresh and the manual refresh; isRefresh tells the two apart.
     */
    private void refreshUserInfoModel() {
        LogUtil.i(TAG, "refreshUserInfoModel");
        // The cached user info is reset and refilled only on a "200" response.
        mRefreshUserInfoRequest = new RefreshUserInfoRequest(this);
        mRefreshUserInfoRequest.get(mRefreshUserInfoListener);
        sendLoadingMsg();
    }

    /**
     * 重置到输入锁id的状态
     */
    private void reset() {
        mLockId.setText("");
        mAreaId.setText("");
        mEditBindCode.setText("");
    }

    /**
     * 绑定失败处理
     */
    private void bindLockFailed(BindLockResponse resp) {
        // errProc returns the error code, which picks the field to focus: "444" and "407" focus
        // the lock id, and "411" focuses the bind code.
        String error = errProc(resp);
        if (error != null) {
            if ("444".equalsIgnoreCase(error)) {
                mLockId.requestFocus();
            } else if ("407".equalsIgnoreCase(error)) {
                mLockId.requestFocus();
            } else if ("411".equalsIgnoreCase(error)) {
                mEditBindCode.requestFocus();
            }
        }
    }
}

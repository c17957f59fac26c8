/*
 * Collects the parking area, space code and floor for an already bound lock, sends them, then
 * reads the user info again before leaving. The area can't be typed: touching its field opens
 * SearchCommunityActivity, and that screen's result fills mAreaId and the field's text through
 * onActivityResult. Confirming checks the inputs and sends SetLockAreaInfoRequest; on success it
 * chains RefreshUserInfoRequest. Only when both answer "200" is the stored user info replaced and
 * the screen closed. Each request is followed by sendLoadingMsg, and each callback starts with
 * hideLoading.
 */
package com.ixrovel.ddtc.usercenter.locksnew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseActivity;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.request.RefreshUserInfoRequest;
import com.ixrovel.ddtc.response.LoginResponse;
import com.ixrovel.ddtc.usercenter.locksnew.request.SetLockAreaInfoRequest;
import com.ixrovel.ddtc.usercenter.locksnew.response.LockResp;
import com.ixrovel.ddtc.util.ToastUtil;

/**
 * 完善车位信息: the parking area (picked in SearchCommunityActivity), space code and floor of a
 * lock bound without them (extras "lockId", "zoneCode"). Opened from the lock tab
 * ("isFromeSelectLock" 1) it closes when done; after adding a lock the app starts again on it.
 */
public class CompleteParkingActivity extends BaseActivity {
    /** Floors in spinner order, as on the rent-out form. */
    private static final int[] mStorey = {3, 2, 1, -1, -2, -3};
    /**
     * Request code matched in onActivityResult, so only the area search's result is read.
     */
    private static final int REQUEST_AREA = 0;

    private Toolbar mToolbar;
    private EditText mAreaNameEdit;
    private EditText mAreaCodeEdit;
    private Spinner mStoreySpinner;
    private Button mConfirmBtn;
    private String mLockId;
    private String mZoneCode;
    /**
     * Null until an area is picked in SearchCommunityActivity; setAreaInfo refuses to send while
     * it is empty.
     */
    private String mAreaId;
    private boolean mFromSelectLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_parking);
        mLockId = getIntent().getStringExtra("lockId");
        mZoneCode = getIntent().getStringExtra("zoneCode");
        // A missing extra reads as 0, so only an explicit 1 makes the screen just finish when done
        // instead of calling quitFlow(false).
        mFromSelectLock = getIntent().getIntExtra("isFromeSelectLock", 0) == 1;

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mAreaNameEdit = (EditText) findViewById(R.id.edittext_areaname);
        mAreaCodeEdit = (EditText) findViewById(R.id.edittext_areacode);
        mStoreySpinner = (Spinner) findViewById(R.id.spinner_storey);
        mConfirmBtn = (Button) findViewById(R.id.button_confirm);

        mToolbar.setTitle("完善车位信息");
        mToolbar.setNavigationIcon(R.drawable.icon_back_new);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Returning true consumes every touch, so the field never takes focus or opens a keyboard.
        // Only ACTION_UP opens the search, so one tap opens it once rather than on both down and
        // up.
        mAreaNameEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Intent intent = new Intent(CompleteParkingActivity.this, SearchCommunityActivity.class);
                    // The caller's zoneCode is passed on for the search's queries by name.
                    intent.putExtra("zoneCode", mZoneCode);
                    startActivityForResult(intent, REQUEST_AREA);
                }
                return true;
            }
        });
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAreaInfo();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the search without a pick gives no RESULT_OK, so an earlier pick and
        // its text stay as they were.
        if (requestCode == REQUEST_AREA && resultCode == Activity.RESULT_OK && data != null) {
            mAreaId = data.getStringExtra("areaId");
            mAreaNameEdit.setText(data.getStringExtra("areaName"));
        }
    }

    private void setAreaInfo() {
        String areaCode = mAreaCodeEdit.getText().toString().trim();
        // Checks run in this order and stop at the first failure: area, then space code. Only the
        // code field gets focus, since the area field opens the search instead.
        if (TextUtils.isEmpty(mAreaId)) {
            ToastUtil.showToast(this, "请选择小区");
        } else if (TextUtils.isEmpty(areaCode)) {
            ToastUtil.showToast(this, "请输入车位编号");
            mAreaCodeEdit.requestFocus();
        } else {
            // The spinner position indexes mStorey: position 0 sends "3" and position 3 sends
            // "-1". The spinner's entries must keep this order and have exactly six items.
            int storey = mStorey[mStoreySpinner.getSelectedItemPosition()];
            new SetLockAreaInfoRequest(this, UserInfoModel.getInstance().getToken(this), mLockId, mAreaId,
                    mAreaNameEdit.getText().toString(), areaCode, String.valueOf(storey)).get(mSetListener);
            sendLoadingMsg();
        }
    }

    private IDataStatusChangedListener<LockResp> mSetListener = new IDataStatusChangedListener<LockResp>() {
        @Override
        public void onDataStatusChanged(BaseRequest<LockResp> request, LockResp response, int status, Throwable error) {
            hideLoading();
            // Anything but errNo "200", including no response at all, goes to errProc and stops
            // the flow here.
            if (response == null || !TextUtils.equals("200", response.errNo)) {
                errProc(response);
                return;
            }
            // Reading the user info again stores the lock's new area data before the screen
            // closes. The loading shown after this call is hidden in the inner callback.
            new RefreshUserInfoRequest(CompleteParkingActivity.this).get(new IDataStatusChangedListener<LoginResponse>() {
                @Override
                public void onDataStatusChanged(BaseRequest<LoginResponse> data, LoginResponse resp, int dataStatus, Throwable e) {
                    hideLoading();
                    if (resp == null || !TextUtils.equals("200", resp.errNo)) {
                        errProc(resp);
                        return;
                    }
                    UserInfoModel.getInstance().setWithLoginResp(CompleteParkingActivity.this, resp);
                    ToastUtil.showToast(CompleteParkingActivity.this, "车位信息已完善");
                    // Opened from the lock tab, the user goes back to it; after adding a lock,
                    // quitFlow(false) ends the flow.
                    if (mFromSelectLock) {
                        finish();
                    } else {
                        quitFlow(false);
                    }
                }
            });
            sendLoadingMsg();
        }
    };
}

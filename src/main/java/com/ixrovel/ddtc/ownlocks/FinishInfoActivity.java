package com.ixrovel.ddtc.ownlocks;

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
import android.widget.TextView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseActivity;
import com.ixrovel.ddtc.base.model.LockInfoModel;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.request.ShareLockRequest;
import com.ixrovel.ddtc.response.QueryShareLockStateResponse;
import com.ixrovel.ddtc.response.ShareLockResponse;
import com.ixrovel.ddtc.usercenter.locksnew.SearchCommunityActivity;
import com.ixrovel.ddtc.util.LogUtil;
import com.ixrovel.ddtc.util.ToastUtil;

public class FinishInfoActivity extends BaseActivity {

    /**
     * The extra's value is read back as a serializable QueryShareLockStateResponse.
     */
    public static final String KEY_SHARE_STATE = "key_share_state";
    /**
     * Index is the spinner position: 3, 2, 1, -1, -2, -3. getStoreyPosition and the loop in
     * setAlreadyInfo use the same order.
     */
    private static final int[] mStorey = {3, 2, 1, -1, -2, -3};
    ShareLockRequest mShareLockRequest;
    private Toolbar mToolbar;
    private Button mConfirmBtn;
    private EditText mAreaNameEdit;
    private EditText mAreaCodeEdit;
    private Spinner mUpDownSpinner;
    private Spinner mStoreySpinner;
    private String mLockId;

    private TextView mResultText;

    /**
     * Hides the loading shown by shareLock. Success needs errNo "200" in any letter case; a null
     * response goes to the failure path.
     */
    IDataStatusChangedListener<ShareLockResponse> mShareLockResponse = new IDataStatusChangedListener<ShareLockResponse>() {

        @Override
        public void onDataStatusChanged(BaseRequest<ShareLockResponse> data, ShareLockResponse dataObj, int status, Throwable error) {
            FinishInfoActivity.this.hideLoading();
            if (dataObj != null && "200".equalsIgnoreCase(dataObj.errNo)) {
                shareLockSuccess(dataObj);
            } else {
                shareLockFailed(dataObj);
            }
        }
    };

    /**
     * finish only schedules closing, so the form is still locked, the flag for mLockId stored and
     * the result text shown afterwards.
     */
    void shareLockSuccess(ShareLockResponse resp) {
        ToastUtil.showToast(FinishInfoActivity.this, "已提交成功，请等待审核");
        finish();
        // A null response skips refilling and only disables the inputs.
        setAlreadyInfo(null);
        RentIntroModel.setRentIntro(FinishInfoActivity.this, mLockId, true);
        setIng();
    }

    void shareLockFailed(ShareLockResponse resp) {
        errProc(resp);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // errNo 610 shows the text_finish_result message and 613 the text_finish_notpass message.
        // Any other code leaves the form editable.
        if (bundle != null && bundle.containsKey(KEY_SHARE_STATE)) {
            QueryShareLockStateResponse resp = (QueryShareLockStateResponse) bundle.getSerializable(KEY_SHARE_STATE);
            if ("610".equalsIgnoreCase(resp.errNo)) {
                setAlreadyInfo(resp);
                setIng();
            }
            else if ("613".equalsIgnoreCase(resp.errNo)) {
                setAlreadyInfo(resp);
                setNotPass();
            }
        }
        // Refreshed on every resume; shareLock and shareLockSuccess use this id.
        mLockId = UserInfoModel.getInstance().getUsingLockInfoModel(this).getLockId();
    }

    void setAlreadyInfo(QueryShareLockStateResponse resp) {
        if (resp != null) {
            mAreaNameEdit.setText(resp.areaName);
            mAreaNameEdit.setTextColor(getResources().getColor(R.color.color_area_type_unselect));
            mAreaCodeEdit.setText(resp.areaCode);
            mAreaCodeEdit.setTextColor(getResources().getColor(R.color.color_area_type_unselect));
            int pos = 0;
            for (int i = 0; i < mStorey.length; i++) {
                // Unboxes the parsed storey for the comparison: "-2" matches index 4. A value not
                // in mStorey leaves position 0, which is storey 3.
                if (mStorey[i] == Integer.valueOf(resp.storey)) {
                    pos = i;
                    break;
                }
            }
            mUpDownSpinner.setSelection(pos);
        }
        // A disabled EditText also no longer delivers touches to its OnTouchListener, so the
        // community search cannot be opened either.
        mAreaNameEdit.setEnabled(false);
        mAreaCodeEdit.setEnabled(false);
        mUpDownSpinner.setEnabled(false);
    }

    void setIng() {
        mConfirmBtn.setVisibility(View.GONE);
        mResultText.setText(getResources().getString(R.string.text_finish_result));
        mResultText.setVisibility(View.VISIBLE);
    }

    void setNotPass() {
        mConfirmBtn.setVisibility(View.GONE);
        mResultText.setText(getResources().getString(R.string.text_finish_notpass));
        mResultText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first because the toolbar and listener setup use the fields it
        // assigns.
        setContentView(R.layout.activity_finish_info);

        initViews();
        initToolBar();
        initListeners();
    }

    private void initToolBar() {
        mToolbar.setTitle("申请出租");
        mToolbar.setNavigationIcon(R.drawable.icon_back_new);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    void initViews() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mAreaNameEdit = (EditText) findViewById(R.id.edittext_areaname);
        mAreaCodeEdit = (EditText) findViewById(R.id.edittext_areacode);
        mUpDownSpinner = (Spinner) findViewById(R.id.spinner_updown);
        mConfirmBtn = (Button) findViewById(R.id.button_confirm);

        mAreaCodeEdit.setText(UserInfoModel.getInstance().getUsingLockInfoModel(this).getAreaCode());
        mAreaNameEdit.setText(UserInfoModel.getInstance().getUsingLockInfoModel(this).getAreaName());
        // A null storey leaves the spinner at its default position.
        String storey = UserInfoModel.getInstance().getUsingLockInfoModel(this).getStorey();
        if (storey != null) {
            int position = getStoreyPosition(Integer.valueOf(storey));
            mUpDownSpinner.setSelection(position);
        }
        mResultText = (TextView) findViewById(R.id.text_result);
    }

    /**
     * Mirrors mStorey's order: 1 gives 2 and -3 gives 5. Any other value gives 0.
     */
    private int getStoreyPosition(Integer num) {
        int result = 0;
        if (num == 3) {
            result = 0;
        } else if (num == 2) {
            result = 1;
        } else if (num == 1) {
            result = 2;
        } else if (num == -1) {
            result = 3;
        } else if (num == -2) {
            result = 4;
        } else if (num == -3) {
            result = 5;
        }
        return result;
    }

    void initListeners() {
        mAreaNameEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Opens the search on finger lift. Returning false lets the EditText handle the
                // touch as usual.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Intent intent = new Intent(FinishInfoActivity.this, SearchCommunityActivity.class);
                    intent.putExtra("zoneCode", getZoneCode());
                    startActivityForResult(intent, 0);

                }
                return false;
            }
        });

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareLock();
            }
        });
    }

    void shareLock() {
        String areaName = mAreaNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(areaName)) {
            ToastUtil.showToast(this, "请输入小区名称");
            mAreaNameEdit.findFocus();
        } else {
            String areaCode = mAreaCodeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(areaCode)) {
                ToastUtil.showToast(this, "请输入车位编号");
                mAreaCodeEdit.findFocus();
            } else {
                // The item id is used as a position. The modulo keeps the index within mStorey's
                // six entries: id 4 gives storey -2.
                long upDown = mUpDownSpinner.getSelectedItemId();
                int storey = mStorey[(int) (upDown % mStorey.length)];

                String token = UserInfoModel.getInstance().getToken(this);

                mShareLockRequest = new ShareLockRequest(this, token, mLockId, areaName, String.valueOf(storey), areaCode,getZoneCode());
                mShareLockRequest.get(mShareLockResponse);
                // The loading indicator stays up until the listener's hideLoading call.
                sendLoadingMsg();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is not checked; any RESULT_OK with data replaces the area name.
        if (resultCode == Activity.RESULT_OK && data != null) {
            String areaName = data.getStringExtra("areaName");
            data.getStringExtra("areaId");
            mAreaNameEdit.setText(areaName);
        }
    }

    private String getZoneCode() {
        // Falls back to the first of all locks when none is in use. A failure to read that list is
        // only logged.
        LockInfoModel mCurrentLockInfo = UserInfoModel.getInstance().getUsingLockInfoModel(this);
        if (mCurrentLockInfo == null) {
            try {
                mCurrentLockInfo = UserInfoModel.getInstance().getAllLockInfoModels(this).get(0);
            } catch (Exception e) {
                LogUtil.e(getClass().toString(), e.toString());
            }
        }
        return mCurrentLockInfo.getCityInfo().zoneCode;
    }
}

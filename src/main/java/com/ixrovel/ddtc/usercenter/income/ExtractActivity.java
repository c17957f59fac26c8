/*
 * Runs the withdrawal screen: the available total arrives as an intent extra, an
 * ExtractInfoFragment holds the input fields, and the confirm button validates them, sends a
 * withdrawal request and, on success, saves the account details and locks the form. Amounts are
 * carried as strings in hundredths of the unit the user types, so the code divides by 100 to
 * compare and multiplies by 100 to send. In onCreate the values must be read before the fragment
 * is set up, and the fragment must exist before the confirm handler reads it.
 */
package com.ixrovel.ddtc.usercenter.income;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExActivity;
import com.ixrovel.ddtc.base.BaseExFragment;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.net.http.response.BaseResponse;
import com.ixrovel.ddtc.request.WithDrawRequest;
import com.ixrovel.ddtc.response.WithDrawResponse;
import com.ixrovel.ddtc.util.ToastUtil;

public class ExtractActivity extends BaseExActivity {

    /**
     * KEY_RECORD carries a serializable withdrawal record that ExtractProcActivity reads;
     * KEY_TOTAL_MONEY carries the available amount in hundredths, which initValues reads.
     */
    public static final String KEY_RECORD = "com.ixrovel.ddtc.usercenter.income.extract.record";
    public static final String KEY_TOTAL_MONEY ="com.ixrovel.ddtc.usercenter.income.ExtractActivity.totalmoney";

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.textview_withdraw)
    TextView mWithDrawText;
    @Bind(R.id.button_confirm)
    Button mConfirmBtn;
    /**
     * Set by initInfoFragment during onCreate; confirmWithDraw, saveAccountInfo and
     * showHasWithDraw all read it.
     */
    protected ExtractInfoFragment mExtractInfoFragment;
    protected String mTotalMoney;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_extract);
        // Binding must follow setContentView so the bound ids resolve in the inflated layout.
        ButterKnife.bind(this);

        // initValues runs first because initInfoFragment passes mTotalMoney into the new
        // fragment's arguments.
        initValues();
        initToolBar();
        initInfoFragment();
        initConfirm();
    }

    private void initToolBar() {
        mToolbar.setTitle("提现");
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.icon_back_selector);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initInfoFragment() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.layout_fragment_containter);
        // A fragment is created and added only when the lookup finds none; otherwise the restored
        // one is used as mExtractInfoFragment.
        if (fragment == null) {
            mExtractInfoFragment = ExtractInfoFragment.newInstance(mTotalMoney);
        } else {
            mExtractInfoFragment = (ExtractInfoFragment) fragment;
        }
        // The listener is set on new and restored fragments alike, so a restored fragment's
        // default errors still reach errProc.
        mExtractInfoFragment.setListener(new BaseExFragment.BaseExFragmentListener() {
            @Override
            public void onDefaultErrorProc(BaseResponse resp) {
                errProc(resp);
            }
        });
        if (fragment == null) {
            fm.beginTransaction().add(R.id.layout_fragment_containter, mExtractInfoFragment).commit();
        }
    }

    private void initValues() {
        mTotalMoney = getIntent().getStringExtra(KEY_TOTAL_MONEY);
    }

    private void initConfirm() {
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmWithDraw();
            }
        });
    }

    /**
     * Reads the four fields from the fragment and stops with a toast at the first failed check: a
     * field is empty, the amount is not a number, it is under 100, or it exceeds the available
     * total.
     */
    void confirmWithDraw() {
        String userName = mExtractInfoFragment.getUserName();
        String accounId = mExtractInfoFragment.getAccoundId();
        String money = mExtractInfoFragment.getMoney();
        String bankName = mExtractInfoFragment.getBankName();
        if (TextUtils.isEmpty(userName) ||
                TextUtils.isEmpty(accounId) ||
                TextUtils.isEmpty(bankName) ||
                TextUtils.isEmpty(money)) {
            ToastUtil.showToast(this, "请填写完整信息");
            return;
        }

        Float iMoney;
        try {
            iMoney = Float.parseFloat(money);
        } catch (NumberFormatException e) {
            ToastUtil.showToast(this, "请输入正确的金额");
            return;
        }
        // Example: with mTotalMoney "25000" the limit is 250, so "80" fails here, "300" fails the
        // next check and "150" passes.
        if (iMoney < 100) {
            ToastUtil.showToast(this, "最低提现金额为100元，请重新输入");
            return;
        }

        if (iMoney > (Float.parseFloat(mTotalMoney) / 100)) {
            ToastUtil.showToast(this, "输入金额超过可提现金额");
            return;
        }

        // The amount goes back to hundredths with no decimals, so "150.5" is sent as "15050".
        WithDrawRequest req =
                new WithDrawRequest(this,
                        UserInfoModel.getInstance().getToken(this),
                        userName,
                        accounId,
                        bankName,
                        String.format("%.0f", iMoney * 100));
        req.get(new IDataStatusChangedListener<WithDrawResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<WithDrawResponse> request, WithDrawResponse response, int status, Throwable error) {
                // Only errNo "200" counts as success; a null response or any other errNo goes to
                // errProc.
                if (null != response && TextUtils.equals(response.errNo, "200")) {
                    saveAccountInfo();
                    showHasWithDraw();
                } else {
                    errProc(response);
                }
            }
        });
    }

    /**
     * Saves name, account and bank under the logged-in user's id after a successful request; the
     * account is the space-stripped text from getAccoundId, and ExtractInfoFragment.onResume reads
     * these back to pre-fill the form.
     */
    private void saveAccountInfo() {
        String userName = mExtractInfoFragment.getUserName();
        String accountId = mExtractInfoFragment.getAccoundId();
        String bankName = mExtractInfoFragment.getBankName();
        String userId = UserInfoModel.getInstance().getUserId(this);
        ExtractInfoModel.getInstance().saveUserName(this, userId, userName);
        ExtractInfoModel.getInstance().saveAccountId(this, userId, accountId);
        ExtractInfoModel.getInstance().saveBankName(this, userId, bankName);
    }

    /**
     * Replaces the confirm button with a fixed notice and has the fragment disable every input, so
     * the form cannot be submitted again.
     */
    void showHasWithDraw() {
        mConfirmBtn.setVisibility(View.GONE);
        mWithDrawText.setVisibility(View.VISIBLE);
        mWithDrawText.setText("您的申请已经提交，请等待工作人员审核");

        mExtractInfoFragment.showHasWithDraw();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu show.
        getMenuInflater().inflate(R.menu.menu_extract, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}

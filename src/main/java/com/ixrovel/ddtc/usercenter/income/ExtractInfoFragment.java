/*
 * Holds the withdrawal form of payee name, account number, bank name and amount, plus a label with
 * the available total. On each resume it fills the fields from the user's saved details, then from
 * an optional withdrawal record, then fills the amount from mMoney if that is non-empty. The
 * account field regroups its own text, and the activity reads the fields through getters and locks
 * or unlocks them through showHasWithDraw and showWithDrawError.
 */
package com.ixrovel.ddtc.usercenter.income;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExFragment;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.entity.WithDrawRecord;

public class ExtractInfoFragment extends BaseExFragment {
    public static final String KEY_MONEY = "com.ixrovel.ddtc.usercenter.income.extractfragment.money";

    @Bind(R.id.edit_username)
    EditText mUserNameEdit;
    @Bind(R.id.edit_accountid)
    EditText mAccountIdEdit;
    @Bind(R.id.edit_bankname)
    EditText mBankNameEdit;
    @Bind(R.id.edit_money)
    EditText mMoneyEdit;
    @Bind(R.id.textview_withdraw_title)
    TextView mWithDrawTitleText;
    @Bind(R.id.textview_total_extract)
    TextView mTotalWithDrawText;
    /**
     * mWithDrawRecord comes from setAccountInfo and, when non-null, fills the form in onResume;
     * mMoney is the available total in hundredths, and an empty value leaves the amount field
     * alone.
     */
    WithDrawRecord mWithDrawRecord;
    String mMoney;

    /**
     * Passing the amount through arguments keeps it when the system recreates the fragment.
     */
    public static ExtractInfoFragment newInstance(String money) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_MONEY, money);
        ExtractInfoFragment fragment = new ExtractInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_extract_info, container, false);
        ButterKnife.bind(this, view);

        initRecord();
        initAccounIdEdit();
        return view;
    }

    /**
     * Example: mMoney "25050" appears in the label as 250.50, and tapping the total text copies
     * 250.50 into the amount field.
     */
    private void initRecord() {
        mMoney = getArguments().getString(KEY_MONEY);
        String withDrawTitle =
                String.format("可提现金额：%.2f",
                        Float.parseFloat(mMoney) / 100);
        mWithDrawTitleText.setText(withDrawTitle);

        mTotalWithDrawText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mMoneyEdit.setText(
                        String.format("%.2f",
                                Float.parseFloat(mMoney) / 100));

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Saved details are applied first and may be overwritten by the record and mMoney below,
        // so the last source applied wins.
        String accounId = ExtractInfoModel.getInstance().getAccountId(getActivity(), UserInfoModel.getInstance().getUserId(getActivity()));
        if (!TextUtils.isEmpty(accounId)) {
            mAccountIdEdit.setText(accounId);
        }

        String userName = ExtractInfoModel.getInstance().getUserName(getActivity(), UserInfoModel.getInstance().getUserId(getActivity()));
        String bankName = ExtractInfoModel.getInstance().getBankName(getActivity(), UserInfoModel.getInstance().getUserId(getActivity()));
        if (!TextUtils.isEmpty(userName)) {
            mUserNameEdit.setText(userName);
        }
        if (!TextUtils.isEmpty(bankName)) {
            mBankNameEdit.setText(bankName);
        }

        if (null != mWithDrawRecord) {
            mUserNameEdit.setText(mWithDrawRecord.userName);
            mBankNameEdit.setText(mWithDrawRecord.bankName);
            String money = String.format("%.2f", Float.parseFloat(mWithDrawRecord.money) / 100);
            mMoneyEdit.setText(money);

            // A disabled account field means the form is read-only. Positions 4 to 11 become '*',
            // so "6222020200112233" turns into "6222********2233", which the watcher shows as
            // "6222 **** **** 2233"; an enabled field gets the full number.
            if (!mAccountIdEdit.isEnabled()) {
                if (!TextUtils.isEmpty(mWithDrawRecord.accountId)) {
                    StringBuffer accountId = new StringBuffer(mWithDrawRecord.accountId);

                    String accountIdStr = "";
                    for (int i = 0; i < accountId.length(); ++i) {
                        if (i > 3 && i < 12) {
                            accountIdStr += "*";
                            continue;
                        }
                        accountIdStr += accountId.charAt(i);
                    }

                    mAccountIdEdit.setText(accountIdStr);
                }
            } else {
                mAccountIdEdit.setText(mWithDrawRecord.accountId);
            }
        }

        // This runs last, so a non-empty mMoney replaces any amount taken from a record.
        if (!TextUtils.isEmpty(mMoney)) {
            mMoneyEdit.setText(String.format("%.2f", Float.parseFloat(mMoney) / 100));
        }
    }

    /**
     * Disabling the account field here also makes the next onResume mask a record's account
     * number.
     */
    public void showHasWithDraw() {
        mUserNameEdit.setEnabled(false);
        mAccountIdEdit.setEnabled(false);
        mBankNameEdit.setEnabled(false);
        mMoneyEdit.setEnabled(false);
        mTotalWithDrawText.setVisibility(View.GONE);
    }

    public void showWithDrawError() {
        mUserNameEdit.setEnabled(true);
        mAccountIdEdit.setEnabled(true);
        mBankNameEdit.setEnabled(true);
        mMoneyEdit.setEnabled(true);
        mTotalWithDrawText.setVisibility(View.VISIBLE);
    }

    public void hideWithDrawTitle() {
        mWithDrawTitleText.setVisibility(View.INVISIBLE);
    }

    /**
     * Only stores the record for the next onResume; the amount field is refreshed here only when
     * mMoney is non-empty.
     */
    public void setAccountInfo(WithDrawRecord record) {
        mWithDrawRecord = record;

        if (!TextUtils.isEmpty(mMoney)) {
            mMoneyEdit.setText(String.format("%.2f", Float.parseFloat(mMoney) / 100));
        }
    }

    public String getUserName() {
        return mUserNameEdit.getText().toString();
    }

    /**
     * Spaces added by the grouping watcher are stripped, so callers get the digits alone, or the
     * masked characters in read-only mode.
     */
    public String getAccoundId() {
        return mAccountIdEdit.getText().toString().replace(" ", "");
    }

    public String getBankName() {
        return mBankNameEdit.getText().toString();
    }

    public String getMoney() {
        return mMoneyEdit.getText().toString();
    }

    /**
     * Only stores the value, and fields change on the next onResume or setAccountInfo; an empty
     * string stops both from writing the total into the amount field.
     */
    public void setMoney(String money) {
        mMoney = money;
    }

    /**
     * Groups the account number in blocks of four: typing "123456789" shows "1234 5678 9".
     */
    private void initAccounIdEdit() {
        mAccountIdEdit.addTextChangedListener(new TextWatcher() {
            // Last value handled, without spaces; the setText below fires afterTextChanged again,
            // and this comparison returns early on that second call so the rewriting stops.
            private String mActualAccountId = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String accountId = s.toString().replace(" ", "");

                if (TextUtils.equals(mActualAccountId, accountId)) {
                    return;
                }
                mActualAccountId = accountId;

                StringBuffer accountIdBuf = new StringBuffer(accountId);

                String accountIdStr = "";
                for (int i = 0; i < accountId.length(); ++i) {
                    // A space goes before each index that is a non-zero multiple of four, so
                    // indexes 4 and 8 start new groups.
                    if (((i % 4) == 0) && (i != 0)) {
                        accountIdStr += " ";
                    }
                    accountIdStr += accountIdBuf.charAt(i);
                }

                mAccountIdEdit.setText(accountIdStr);
                // The cursor is put at the end of the regrouped text so typing continues after the
                // last character.
                int selectionIndex = accountIdStr.length();
                Selection.setSelection(mAccountIdEdit.getText(), selectionIndex);
            }
        });
    }
}

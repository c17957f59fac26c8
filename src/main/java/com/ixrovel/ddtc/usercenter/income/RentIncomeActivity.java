/*
 * Shows the owner's income screen: the withdrawable total and the sum of rent and reward income,
 * both given as fen strings in the launching intent and shown in yuan. Below them, two tabs swap a
 * list fragment into one container. onCreate binds the views, then runs initValues, initListeners
 * and queryMember in that order. The member query decides how income rows look, so the first list
 * is attached only once it answers; the fragments then read the outcome back through isMember and
 * getMemberMonthRecordList.
 */
package com.ixrovel.ddtc.usercenter.income;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExActivity;
import com.ixrovel.ddtc.base.model.LockInfoModel;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.base.view.BaseTitleLayout;
import com.ixrovel.ddtc.entity.MemberMonthRecord;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收入, opened from the me tab and the my-lock tab with the owner's money (strings in fen): the
 * withdrawable money, the income of renting out and rewards, and below it the income records and
 * the withdrawals in two tabs. The title's right button opens the withdrawal form.
 */
public class RentIncomeActivity extends BaseExActivity implements RentBaseIncomeListFragment.RentIncomeListListener {
    /**
     * The three extras must all be present as numeric strings in fen, since initValues parses each
     * of them directly.
     */
    public static final String KEY_RENT_MONEY = "com.ixrovel.ddtc.usercenter.income.RentIncomeActivity.rent_money";
    public static final String KEY_REWARD_MONEY = "com.ixrovel.ddtc.usercenter.income.RentIncomeActivity.reward_money";
    public static final String KEY_TOTAL_MONEY = "com.ixrovel.ddtc.usercenter.income.RentIncomeActivity.total_money";

    RentIncomeTitleLayout mTitleLayout;
    // 可提现金额
    RentIncomeTotalLayout mWithDrawLayout;
    // 奖励+出租收入
    RentIncomeLayout mIncomeLayout;
    TabLayout mTabLayout;

    /**
     * Both list fragments are made once and kept, so switching tabs puts the same instances back
     * into the container.
     */
    IncomeListFragment mIncomeListFragment = new IncomeListFragment();
    WithDrawListFragment mWithDrawListFragment = new WithDrawListFragment();

    QueryMemberRecordsUtil mQueryMemberRecordsUtil;
    boolean mIsMember = false;
    List<MemberMonthRecord> mMemberMonthRecordList = new ArrayList<>();

    /**
     * Kept as the raw fen string so it can be handed unchanged to the withdrawal form.
     */
    String mWithDrawMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_income);

        mTitleLayout = (RentIncomeTitleLayout) findViewById(R.id.layout_title);
        mWithDrawLayout = (RentIncomeTotalLayout) findViewById(R.id.layout_total);
        mIncomeLayout = (RentIncomeLayout) findViewById(R.id.layout_reward);
        mTabLayout = (TabLayout) findViewById(R.id.tablayout_income);

        initValues();
        initListeners();
        queryMember();
    }

    void initValues() {
        Intent intent = getIntent();
        mWithDrawMoney = intent.getStringExtra(KEY_TOTAL_MONEY);
        float rentMoney = Float.parseFloat(intent.getStringExtra(KEY_RENT_MONEY));
        float rewardMoney = Float.parseFloat(intent.getStringExtra(KEY_REWARD_MONEY));

        // Fen to yuan with two decimals: "12345" becomes "123.45"; the income figure is rent plus
        // reward, so "1000" and "250" give "12.50".
        mWithDrawLayout.setMoney(String.format("%.2f", Float.parseFloat(mWithDrawMoney) / 100));
        mIncomeLayout.setMoney(String.format("%.2f", (rentMoney + rewardMoney) / 100));
    }

    void initListeners() {
        mTitleLayout.mListener = new BaseTitleLayout.BaseTitleListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
                Intent intent = new Intent(RentIncomeActivity.this, ExtractActivity.class);
                intent.putExtra(ExtractActivity.KEY_TOTAL_MONEY, mWithDrawMoney);
                startActivity(intent);
            }
        };

        mIncomeListFragment.setListener(this);
        mWithDrawListFragment.setListener(this);
        // Tab 0 is the income list and tab 1 the withdrawals, matching the index test in showList.
        mTabLayout.addTab(mTabLayout.newTab().setText("收入明细"));
        mTabLayout.addTab(mTabLayout.newTab().setText("提现记录"));
        // The listener is added after the tabs, so the automatic selection of the first tab does
        // not trigger showList; the first list waits for the member query.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showList();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * The lists wait for the member answer, since the income rows of a member look different.
     */
    void queryMember() {
        // The lock ids of every lock in the user model go into one member query.
        List<String> lockIds = new ArrayList<>();
        for (LockInfoModel lockInfo : UserInfoModel.getInstance().getLockInfos(this)) {
            lockIds.add(lockInfo.getLockId());
        }

        mQueryMemberRecordsUtil = new QueryMemberRecordsUtil(this);
        if (!mQueryMemberRecordsUtil.queryMemberRecord(lockIds, UserInfoModel.getInstance().getToken(this),
                new QueryMemberRecordsUtil.QueryMemberRecordListener() {
            @Override
            public void onMemberRecord(String memberType, List<MemberMonthRecord> records, BaseResponse response) {
                // Any member type other than "none" marks the user a member and keeps its month
                // records; on "none" a non-null response goes to the error handling, and the list
                // is shown in both cases.
                if (!TextUtils.equals(memberType, "none")) {
                    mIsMember = true;
                    mMemberMonthRecordList.addAll(records);
                } else if (response != null) {
                    errProc(response);
                }
                showList();
            }
        })) {
            // When queryMemberRecord returns false, the list is shown at once with the non-member
            // defaults.
            showList();
        }
    }

    void showList() {
        RentBaseIncomeListFragment fragment = mTabLayout.getSelectedTabPosition() == 1 ? mWithDrawListFragment : mIncomeListFragment;
        // commitAllowingStateLoss lets the swap run even when the member answer arrives after the
        // activity state is saved, where a plain commit would throw.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragment_containter, fragment).commitAllowingStateLoss();
    }

    @Override
    public boolean isMember() {
        return mIsMember;
    }

    @Override
    public List<MemberMonthRecord> getMemberMonthRecordList() {
        return mMemberMonthRecordList;
    }

    @Override
    public void onDefaultErrorProc(BaseResponse resp) {
        errProc(resp);
    }
}

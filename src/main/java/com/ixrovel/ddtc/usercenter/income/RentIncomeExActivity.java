/*
 * Shows an income screen: three amounts from the launching Intent, a record-type selector, and one
 * list that mixes reward, rent, unpaid rent, lock prepayment, withdrawal and member-month entries.
 * Each resume reloads in a fixed chain, with each step started from the previous step's callback:
 * membership records, then withdrawal records, then rent, reward and lock records through
 * RentRecordUtil. Replies are appended to raw per-kind lists. mergeIncomeList then rebuilds the
 * displayed mIncomeList from those lists for the selected record type, and the adapter redraws.
 * onPause empties the lists, so every resume and header refresh starts again from offset zero.
 */
package com.ixrovel.ddtc.usercenter.income;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseActivity;
import com.ixrovel.ddtc.base.model.LockInfoModel;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.base.view.BaseTitleLayout;
import com.ixrovel.ddtc.base.view.PullToRefreshView;
import com.ixrovel.ddtc.entity.LockCost;
import com.ixrovel.ddtc.entity.MemberMonthRecord;
import com.ixrovel.ddtc.entity.RentRecord;
import com.ixrovel.ddtc.entity.RewardRecord;
import com.ixrovel.ddtc.entity.WithDrawRecord;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.net.http.response.BaseResponse;
import com.ixrovel.ddtc.request.QueryWithDrawRecordsRequest;
import com.ixrovel.ddtc.response.QueryWithDrawRecordsResponse;
import com.ixrovel.ddtc.util.DateUtil;
import com.ixrovel.ddtc.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles both pull directions of the list container: a header pull reloads from the start and a
 * footer pull fetches the next page.
 */
public class RentIncomeExActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    // 显示帮助信息
    RentIncomeTitleLayout mTitleLayout;

    // 显示提现可提现收入
    RentIncomeTotalLayout mWithDrawLayout;

    // 奖励+出租收入
    RentIncomeLayout mIncomeLayout;

    // 已提现金额
    RentOutLayout mOutLayout;

    // 记录类型，共有三种
    RentRecordTypeLayout mRecordTypeLayout;

    /**
     * Wraps mIncomeListView, and its header and footer pull callbacks are this activity.
     */
    PullToRefreshView mLayoutListContainerIncome;

    // 实际每次分页查询请求10条记录
    static final int mCount = 10;

    // 显示列表
    ListView mIncomeListView;
    /**
     * The list the adapter reads directly. Any change to it must be followed by
     * notifyDataSetChanged. mergeIncomeList rebuilds it from the raw lists rather than appending
     * to it.
     */
    List<IncomeListItem> mIncomeList;
    RentIncomeListAdapter mIncomeAdapter;

    // 获取所有的租借记录
    RentRecordUtil mRentRecordUtil = new RentRecordUtil();

    // 出租收入记录
    List<RentRecord> mRentRecordList = new ArrayList<RentRecord>();

    // 奖励记录
    List<RewardRecord> mRewardRecordList = new ArrayList<RewardRecord>();

    /**
     * Lock prepayment records. They are merged only in the total view, and only when
     * mWithDrawMoney is negative.
     */
    List<LockCost> mLockCostList = new ArrayList<LockCost>();

    /**
     * Unpaid rent records, shown with a paying label. updateList empties this list before each
     * next-page load.
     */
    List<RentRecord> mUnPaideList = new ArrayList<RentRecord>();

    // 获取提现记录
    QueryWithDrawRecordsRequest mQueryWithDrawRecordsRequest;
    /**
     * Its size is sent as the offset of the next withdrawal page, so it must be cleared before
     * reloading from the start.
     */
    List<WithDrawRecord> mWithDrawRecordsList = new ArrayList<WithDrawRecord>();

    // 可提现金额传入
    int mWithDrawMoney = -1;
    /**
     * Parsed as a float from its Intent extra and divided by 100 for display only.
     */
    Float mWithdrawedMoney = 0.0f;

    /**
     * Each extra is read as a String and parsed in initValues. A missing or non-numeric value
     * makes Integer.valueOf or Float.parseFloat throw there.
     */
    final static public String KEY_WITHDRAWABLE_MONEY = "com.ixrovel.ddtc.usercenter.income.RentIncomeExActivity.total_money";
    final static public String KEY_REWARD_MONEY = "com.ixrovel.ddtc.usercenter.income.RentIncomeExActivity.reward_money";
    final static public String KEY_RENT_MONEY = "com.ixrovel.ddtc.usercenter.income.RentIncomeExActivity.rent_money";
    final static public String KEY_WITHDRAWED_MONEY = "com.ixrovel.ddtc.usercenter.income.RentIncomeExActivity.withdrawed_money";

    /**
     * Created in onCreate, before onResume uses it.
     */
    QueryMemberRecordsUtil mQueryMemberRecordsUtil;

    /**
     * Set to true when the membership query reports a type other than "none". The shown code never
     * sets it back to false. When true, plain rent and reward rows hide their amount, and tapping
     * a row can open the member dialog.
     */
    Boolean mIsMember = false;

    /**
     * Filled from the membership reply and emptied in onPause. Without the clear, each resume
     * would add the months again.
     */
    List<MemberMonthRecord> mMemberMonthRecordList = new ArrayList<MemberMonthRecord>();

    /**
     * The constant names, through toString, are the mType strings of list items, and they are
     * matched with equalsIgnoreCase.
     */
    enum IncomeType {
        reward,
        rent,
        cost,
        withdraw,
        member;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews, because findViewById resolves against it.
        // initValues writes into views that initViews looked up, so the order of these calls
        // matters.
        setContentView(R.layout.activity_rent_income_ex);

        mQueryMemberRecordsUtil = new QueryMemberRecordsUtil(this);

        initViews();
        initValues();
        initListeners();
    }

    /**
     * Looks up the summary, selector and list views. It also creates mIncomeList before the
     * adapter is attached, because getCount reads it right away.
     */
    void initViews() {
        mTitleLayout = (RentIncomeTitleLayout)findViewById(R.id.layout_title);
        mWithDrawLayout = (RentIncomeTotalLayout)findViewById(R.id.layout_total);
        mIncomeLayout = (RentIncomeLayout)findViewById(R.id.layout_reward);
        mOutLayout = (RentOutLayout)findViewById(R.id.layout_parking);

        mRecordTypeLayout = (RentRecordTypeLayout)findViewById(R.id.layout_rent_record_type);

        mLayoutListContainerIncome = (PullToRefreshView)findViewById(R.id.layout_list_container_income);

        mIncomeListView = (ListView)findViewById(R.id.listview_income);

        mIncomeList = new ArrayList<IncomeListItem>();
        mIncomeAdapter = new RentIncomeListAdapter();
        mIncomeListView.setAdapter(mIncomeAdapter);

    }

    /**
     * Converts the integer extras to two-decimal text by dividing by 100. For example,
     * withdrawable "12345" shows "123.45", and reward "500" plus rent "1500" shows "20.00". Only
     * the withdrawable amount is kept for later decisions.
     */
    void initValues() {
        Intent intent = getIntent();
        int withDrawMoney = Integer.valueOf(intent.getStringExtra(KEY_WITHDRAWABLE_MONEY));
        int rewardMoney = Integer.valueOf(intent.getStringExtra(KEY_REWARD_MONEY));
        int rentMoney = Integer.valueOf(intent.getStringExtra(KEY_RENT_MONEY));
        mWithdrawedMoney = Float.parseFloat(intent.getStringExtra(KEY_WITHDRAWED_MONEY));

        mWithDrawMoney = withDrawMoney;

        // 可提现余额
        mWithDrawLayout.setMoney(String.format("%.2f", withDrawMoney / 100.0));

        // 奖励+出租收入
        mIncomeLayout.setMoney(String.format("%.2f", (rewardMoney + rentMoney) / 100.0));

        // 已提现
        mOutLayout.setMoney(String.format("%.2f", mWithdrawedMoney / 100.0));
    }

    /**
     * Wires the pull container, the title buttons, the record-type selector, the rent-record
     * callback and the row-click handler.
     */
    void initListeners() {
        mLayoutListContainerIncome.setOnHeaderRefreshListener(this);
        mLayoutListContainerIncome.setOnFooterRefreshListener(this);

        mTitleLayout.mListener = new BaseTitleLayout.BaseTitleListener() {
            @Override
            public void onRightClick() {
                showWithdrawInstructionDialog();
            }

            @Override
            public void onLeftClick() {
                RentIncomeExActivity.this.onBackPressed();
            }
        };

        // All three selector buttons only rebuild the list from data already loaded, and none of
        // them starts a request. mergeIncomeList reads the current selection from
        // mRecordTypeLayout.
        mRecordTypeLayout.mListener = new RentRecordTypeLayout.RentRecordTypeListener() {
            @Override
            public void onTotalClicked() {
                mergeIncomeList();
                mIncomeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onOutClicked() {
                mergeIncomeList();
                mIncomeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onIncomeClicked() {
                mergeIncomeList();
                mIncomeAdapter.notifyDataSetChanged();
            }

        };

        // The last step of the resume chain. Each page is appended to the raw lists, not swapped
        // in, so footer loads accumulate before the list is rebuilt.
        mRentRecordUtil.mListener = new RentRecordUtil.RentRecordListener() {
            @Override
            public void onRentRecordSuccess(RentRecordUtil.RentRecordOut result) {
                hideLoading();

                mRewardRecordList.addAll(result.mRewardRecordList);
                mRentRecordList.addAll(result.mRentRecordList);
                mLockCostList.addAll(result.mLockRecordList);
                mUnPaideList.addAll(result.mUnPaidRecordList);

                mergeIncomeList();
                mIncomeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onRentRecordFailed(BaseResponse response) {
                hideLoading();
                errProc(response);
            }
        };
        // A tap on a lock-cost row opens LockCostDialog. The member explanation opens only for
        // members, outside the withdrawal view, and not for withdrawal rows; every other tap is
        // ignored.
        mIncomeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IncomeListItem item = mIncomeList.get(position);
                if (item.mType.equalsIgnoreCase(IncomeType.cost.toString())) {
                    new LockCostDialog(RentIncomeExActivity.this).show();
                    return;
                } else if (!mIsMember || mRecordTypeLayout.getRentRecordType() == RentRecordTypeLayout.RentRecordType.out ||
                            TextUtils.equals(item.mType, IncomeType.withdraw.toString())) {
                    return;
                }


                new AlertDialog.Builder(RentIncomeExActivity.this)
                        .setTitle("会员用户说明")
                        .setMessage("您签订的会员协议已生效，出租收益将按月统一计算，单笔订单金额将不再另行显示")
                        .setPositiveButton("我知道了", null)
                        .show();
            }
        });
    }

    /**
     * Chooses the help text from mWithDrawMoney: zero, or any negative value such as the initial
     * -1, picks the no-instruction string. The confirm button dismisses the dialog.
     */
    private void showWithdrawInstructionDialog() {
        String content;
        if (mWithDrawMoney <= 0) {
            content = getResources().getString(R.string.text_withdraw_no_instruction);
        } else {
            content = getResources().getString(R.string.text_withdraw_instruction);
        }
        final WithdrawInstructionDialog dialog = new WithdrawInstructionDialog(this, content);
        dialog.setClicklistener(new WithdrawInstructionDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected  void onPause() {
        // Empties every raw list and the merged list, so the reload in onResume starts from offset
        // zero rather than appending duplicates. mIsMember is not reset here.
        clearIncomeList();
        clearWithDrawList();

        mMemberMonthRecordList.clear();

        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();

        // The loading indicator stays up until one of the later callbacks calls hideLoading.
        sendLoadingMsg();
        List<String> mLockIds = new ArrayList<>();

        // Collects the IDs of all the user's locks for the membership query.
        for (LockInfoModel lockInfo : UserInfoModel.getInstance().getLockInfos(this)) {
            mLockIds.add(new String(lockInfo.getLockId()));
        }

        if (!mQueryMemberRecordsUtil.queryMemberRecord(mLockIds,
                UserInfoModel.getInstance().getToken(getApplicationContext()),
                new QueryMemberRecordsUtil.QueryMemberRecordListener() {
            @Override
            public void onMemberRecord(String memberType, List<MemberMonthRecord> records, BaseResponse resp) {
                // Any type other than "none" counts as membership, and the chain continues. A
                // "none" with a non-null response only hides loading, so no withdrawal or rent
                // records are requested. A "none" with a null response continues the chain.
                if (!TextUtils.equals(memberType, "none")) {
                    mIsMember = true;
                    mMemberMonthRecordList.addAll(records);

                    queryWithDrawWhenResume();
                } else if(resp != null) {
                    hideLoading();
                } else {
                    queryWithDrawWhenResume();
                }
            }
        })) {
            // When queryMemberRecord returns false, the withdrawal query starts here directly.
            queryWithDrawWhenResume();
        }


    }

    /**
     * The first request of the paged load. The offset is the current withdrawal count, which is
     * "0" after onPause and "10" after one full page. Its reply goes to the WhenResume listener,
     * which then requests rent records.
     */
    void queryWithDrawWhenResume() {
        mQueryWithDrawRecordsRequest = new QueryWithDrawRecordsRequest(this,
                UserInfoModel.getInstance().getToken(this),
                String.valueOf(mWithDrawRecordsList.size()),
                "10");
        mQueryWithDrawRecordsRequest.get(mQueryWithDrawRecordsResponseWhenResume);
    }

    /**
     * Clears every income source list and the merged list, and redraws, so the list shows empty
     * until the next reply. Withdrawal and member-month lists are kept.
     */
    void clearIncomeList() {
        mRewardRecordList.clear();
        mRentRecordList.clear();
        mLockCostList.clear();
        mUnPaideList.clear();
        mIncomeList.clear();
        mIncomeAdapter.notifyDataSetChanged();
    }

    void clearWithDrawList() {
        mWithDrawRecordsList.clear();
    }

    /**
     * Income view: rent and reward merged by date, then unpaid rent inserted, then member months
     * on top. Total view: everything through mergeTotal. Any other selection: withdrawals only.
     */
    void mergeIncomeList() {
        mIncomeList.clear();
        if (mRecordTypeLayout.getRentRecordType() == RentRecordTypeLayout.RentRecordType.income) {
            mergeIncome();
            mergeUnPaid();
            mergeMemberMonth();
        } else if (mRecordTypeLayout.getRentRecordType() == RentRecordTypeLayout.RentRecordType.total) {
            mergeTotal();
        } else {
            mergeOut();
        }
    }

    /**
     * A two-pointer merge, like the merge step of merge sort. While both lists have entries, it
     * takes the reward when compareIncomeDate(rewardTime, rent endTime) is true, and otherwise
     * takes the rent. Once one list runs out, it drains the other. Each pass advances exactly one
     * index, so the loop ends after size(reward) plus size(rent) passes.
     */
    void mergeIncome() {
        IncomeListItem tItem;
        int i = 0;
        int j = 0;
        while ((i != mRewardRecordList.size()) || (j != mRentRecordList.size())) {
            if (i == mRewardRecordList.size() && j < mRentRecordList.size()) {
                tItem = setRentRecord(mRentRecordList.get(j));
                ++j;
                mIncomeList.add(tItem);
                continue;
            } else if (j == mRentRecordList.size() && i < mRewardRecordList.size()) {
                tItem = setRewardRecord(mRewardRecordList.get(i));
                ++i;
                mIncomeList.add(tItem);
                continue;
            }

            // Both indexes are in range here, because the two branches above handle each exhausted
            // side.
            RewardRecord tReward = mRewardRecordList.get(i);
            RentRecord tRent = mRentRecordList.get(j);

            if (DateUtil.compareIncomeDate(tReward.rewardTime, tRent.endTime)) {
                tItem = setRewardRecord(tReward);
                ++i;
            } else {
                tItem = setRentRecord(tRent);
                ++j;
            }

            mIncomeList.add(tItem);
        }
    }

    void mergeUnPaid() {
        for (int i = 0; i < mUnPaideList.size(); ++i) {
            RentRecord unPaid = mUnPaideList.get(i);
            int j = 0;
            // Walks to the first row where compareDate(unPaid.endTime, row date) is true. If none
            // matches, j equals the size and the record is appended. Rows inserted earlier in this
            // loop take part in later scans.
            while (j < mIncomeList.size() && !DateUtil.compareDate(unPaid.endTime, mIncomeList.get(j).mDate)) {
                ++j;
            }

            LogUtil.e(getClass().toString(), "unPaid " + unPaid.fee + " " + unPaid.endTime);

            IncomeListItem tItem = new IncomeListItem();
            tItem.mStartTime = unPaid.startTime;
            tItem.mDate = unPaid.endTime;
            tItem.mMoney = unPaid.fee;
            tItem.mType = IncomeType.rent.toString();
            tItem.mUnPaided = true;

            // mUnPaided makes the adapter show the paying label and always show the amount, even
            // for members.
            mIncomeList.add(j, tItem);
        }
    }

    void mergeMemberMonth() {
        for (int i = 0; i < mMemberMonthRecordList.size(); ++i) {
            MemberMonthRecord monthRecord = mMemberMonthRecordList.get(i);
            LogUtil.e(getClass().toString(), "unPaid " + monthRecord.money + " " + monthRecord.month);
            IncomeListItem tItem = new IncomeListItem();
            tItem.mStartTime = monthRecord.month;
            tItem.mDate = monthRecord.month;
            tItem.mMoney = monthRecord.money;
            tItem.mType = IncomeType.member.toString();

            // Each month is inserted at index 0, so months end up on top in reverse list order.
            // For example, [m1, m2] becomes m2, m1, then the other rows.
            mIncomeList.add(0, tItem);
        }
    }

    /**
     * Order of steps: income merge, unpaid insertion, lock costs, withdrawals, and member months
     * last, so that the months stay at the top.
     */
    void mergeTotal() {
        mergeIncome();
        mergeUnPaid();
        if (mWithDrawMoney < 0) {
            // 按时间插入地锁预付款至mIncomeList
            for (int i = 0; i < mLockCostList.size(); ++i) {
                LockCost tCost = mLockCostList.get(i);
                int j = 0;
                // Uses the same first-match insertion as mergeUnPaid, keyed on saleTime.
                while (j < mIncomeList.size() && !DateUtil.compareDate(tCost.saleTime, mIncomeList.get(j).mDate)) {
                    ++j;
                }

                IncomeListItem tItem = new IncomeListItem();
                tItem.mDate = tCost.saleTime;
                tItem.mMoney = tCost.money;
                tItem.mType = IncomeType.cost.toString();

                mIncomeList.add(j, tItem);
            }
        }

        mergeOut();
        mergeMemberMonth();
    }

    /**
     * Inserts each withdrawal before the first row whose date passes compareDate with requestTime,
     * or appends it. In the withdrawal-only view the list starts empty, so placement depends only
     * on earlier withdrawals.
     */
    void mergeOut() {
        for (WithDrawRecord record : mWithDrawRecordsList) {
            int j = 0;
            while (j < mIncomeList.size() && !DateUtil.compareDate(record.requestTime, mIncomeList.get(j).mDate)) {
                ++j;
            }

            IncomeListItem item = new IncomeListItem();
            item.mDate = record.requestTime;
            item.mMoney = record.money;
            item.mType = IncomeType.withdraw.toString();

            mIncomeList.add(j, item);
        }
    }

    /**
     * Rent rows carry both start and end time. The adapter needs both to show a range.
     */
    IncomeListItem setRentRecord(RentRecord record) {
        IncomeListItem tItem = new IncomeListItem();
        tItem.mStartTime = record.startTime;
        tItem.mDate = record.endTime;
        tItem.mMoney = record.fee;
        tItem.mType = IncomeType.rent.toString();

        return tItem;
    }

    /**
     * Reward rows leave mStartTime null. The adapter shows only mDate for them.
     */
    IncomeListItem setRewardRecord(RewardRecord record) {
        IncomeListItem tItem = new IncomeListItem();
        tItem.mDate = record.rewardTime;
        tItem.mMoney = record.money;
        tItem.mType = IncomeType.reward.toString();

        return tItem;
    }

    // ----------------------------------------------------------------------------------------
    // 提现记录
    // ----------------------------------------------------------------------------------------
    IDataStatusChangedListener<QueryWithDrawRecordsResponse> mQueryWithDrawRecordsResponse  =
        new IDataStatusChangedListener<QueryWithDrawRecordsResponse>() {
            // Used by queryWithDraw, the withdrawal-view path. It hides loading on every reply.
            // Only errNo "200" appends the page and rebuilds the list; any other reply, or a null
            // one, goes to errProc.
            @Override
            public void onDataStatusChanged(BaseRequest<QueryWithDrawRecordsResponse> data,
                                            QueryWithDrawRecordsResponse response, int dataStatus, Throwable e) {
                hideLoading();
                if (response != null && TextUtils.equals(response.errNo, "200")) {
                    if (response.withdrawRecords != null)
                        mWithDrawRecordsList.addAll(response.withdrawRecords);

                    mergeIncomeList();
                    mIncomeAdapter.notifyDataSetChanged();
                } else {
                    errProc(response);
                }
            }
        };

    /**
     * The middle step of the resume and footer chain. Loading stays visible on success, because
     * the rent listener hides it later. On failure the rent query is skipped.
     */
    IDataStatusChangedListener<QueryWithDrawRecordsResponse> mQueryWithDrawRecordsResponseWhenResume
        = new IDataStatusChangedListener<QueryWithDrawRecordsResponse>() {
        @Override
        public void onDataStatusChanged(BaseRequest<QueryWithDrawRecordsResponse> data,
                                        QueryWithDrawRecordsResponse response,
                                        int dataStatus, Throwable e) {

            if (response != null && TextUtils.equals(response.errNo, "200")) {
                LogUtil.e(getClass().toString(), response.errNo);
                if (response.withdrawRecords != null)
                    mWithDrawRecordsList.addAll(response.withdrawRecords);
                // The raw list sizes are the offsets of the next page. They are all 0 after a
                // clear, and after a page with 4 rewards and 6 rents the next request asks from 4
                // and 6.
                mRentRecordUtil.queryRentRecords(RentIncomeExActivity.this,
                        UserInfoModel.getInstance().getToken(getApplicationContext()),
                        mRewardRecordList.size(),
                        mRentRecordList.size(),
                        mLockCostList.size(),
                        mCount);
            } else {
                hideLoading();
                errProc(response);
            }
        }
    };

    /**
     * Requests only the next withdrawal page, using the current count as the offset. The reply
     * rebuilds the list directly, with no rent query after it.
     */
    private void queryWithDraw() {
        mQueryWithDrawRecordsRequest = new QueryWithDrawRecordsRequest(this,
                UserInfoModel.getInstance().getToken(this),
                String.valueOf(mWithDrawRecordsList.size()),
                "10");
        mQueryWithDrawRecordsRequest.get(mQueryWithDrawRecordsResponse);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Posted to the view's queue: it ends the footer animation first, then starts loading.
        mLayoutListContainerIncome.post(new Runnable() {
            @Override
            public void run() {
                mLayoutListContainerIncome.onFooterRefreshComplete();
                updateList();
            }
        });
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Ends the header animation, then reloads from the start.
        mLayoutListContainerIncome.post(new Runnable() {
            @Override
            public void run() {
                mLayoutListContainerIncome.onHeaderRefreshComplete();
                refreshList();
            }
        });
    }

    /**
     * In the income or total view, it clears the income lists and requests rent records from
     * offset zero; loaded withdrawals are kept and merged again. In the withdrawal view it clears
     * withdrawals and requests their first page.
     */
    void refreshList() {
        sendLoadingMsg();
        if (mRecordTypeLayout.getRentRecordType() == RentRecordTypeLayout.RentRecordType.income ||
                mRecordTypeLayout.getRentRecordType() == RentRecordTypeLayout.RentRecordType.total) {
            clearIncomeList();
            mRentRecordUtil.queryRentRecords(this,
                    UserInfoModel.getInstance().getToken(this),
                    mRewardRecordList.size(),
                    mRentRecordList.size(),
                    mLockCostList.size(),
                    mCount);
        } else {
            clearWithDrawList();
            queryWithDraw();
        }
    }

    void updateList() {
        // Cleared before each next page, so only unpaid records from the coming rent reply are
        // kept.
        mUnPaideList.clear();
        if (mRecordTypeLayout.getRentRecordType() == RentRecordTypeLayout.RentRecordType.income
                || mRecordTypeLayout.getRentRecordType() == RentRecordTypeLayout.RentRecordType.total) {
            // In the income or total view this runs the full chain, withdrawals then rent, for the
            // next page.
            queryWithDrawWhenResume();
        } else {
            queryWithDraw();
        }
    }

    /**
     * Holds one display row, and every value is text. mMoney must parse as an integer, and mDate
     * normally contains ':', because the adapter cuts it at the last colon.
     */
    class IncomeListItem {
        public String mDate;
        public String mStartTime;
        public String mType;
        public String mMoney;
        public String mId;

        /**
         * True only for rows built by mergeUnPaid.
         */
        public Boolean mUnPaided = false;
    }

    /**
     * Reads mIncomeList directly, with no copy.
     */
    class RentIncomeListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mIncomeList.size();
        }

        @Override
        public Object getItem(int position) {
            return mIncomeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position is used as the ID, so IDs shift whenever rows are inserted.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses recycled rows. Every bind resets all six views, because a recycled row keeps
            // the visibility left by its previous item.
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(RentIncomeExActivity.this).inflate(R.layout.layout_listitem_rent_income, parent, false);
            }

            initViews(view, position);
            return view;
        }

        void initViews(View view, int position) {
            TextView typeText = (TextView)view.findViewById(R.id.textview_income_type);
            TextView dateText = (TextView)view.findViewById(R.id.textview_date);
            TextView moneyText = (TextView)view.findViewById(R.id.textview_money);
            TextView unpayText = (TextView)view.findViewById(R.id.textview_unpaid);
            ImageView questionImage = (ImageView)view.findViewById(R.id.image_question);
            ImageView memberImage = (ImageView)view.findViewById(R.id.image_member_question);

            setIncome(position, typeText, dateText, moneyText, unpayText, questionImage, memberImage);
        }

        /**
         * Formats the row by mType. forceMoney is true for cost, withdrawal, member-month and
         * unpaid rows, so their amount always shows. Plain rent and reward rows hide the amount
         * for members. Any exception, such as a non-numeric amount or a date without ':', is only
         * logged, and the row may be left partly bound.
         */
        void setIncome(int position, TextView typeText, TextView dateText, TextView moneyText,
                       TextView unpayText, ImageView questionImage, ImageView memberImage) {
            try {
                boolean forceMoney = false;
                IncomeListItem item = mIncomeList.get(position);
                if (item.mType.equalsIgnoreCase(IncomeType.rent.toString())) {
                    questionImage.setVisibility(View.GONE);
                    dateText.setText(getStartEndDate(item));
                    typeText.setText("出租收益");
                    // The amount is divided by 100 with two decimals, so "1250" becomes "+12.50元".
                    String money = "+" + String.format("%.2f元", Integer.valueOf(item.mMoney) / 100.0);
                    moneyText.setText(money);

                    if (item.mUnPaided) {
                        forceMoney = true;
                        // setMember runs first because it sets the label to GONE. The lines after
                        // it then set the paying text and make the label visible. The early return
                        // skips the shared setMember call at the end.
                        setMember(moneyText, memberImage, unpayText, forceMoney);
                        unpayText.setText("（支付中）");
                        unpayText.setTextColor(Color.parseColor("#017cca"));
                        unpayText.setVisibility(View.VISIBLE);
                        return;
                    }
                } else if (item.mType.equalsIgnoreCase(IncomeType.reward.toString())) {
                    questionImage.setVisibility(View.GONE);
                    // Cuts at the last colon, so "10:20:30" becomes "10:20". If there is no colon,
                    // lastIndexOf gives -1 and substring throws, which the catch below handles.
                    dateText.setText(item.mDate.substring(0, item.mDate.lastIndexOf(":")));
                    typeText.setText("奖励");
                    String money = "+" + String.format("%.2f元", Integer.valueOf(item.mMoney) / 100.0);
                    moneyText.setText(money);
                } else if (item.mType.equalsIgnoreCase(IncomeType.cost.toString())) {
                    forceMoney = true;
                    questionImage.setVisibility(View.VISIBLE);
                    dateText.setText(item.mDate.substring(0, item.mDate.lastIndexOf(":")));
                    typeText.setText("地锁预付款");
                    String money = "-" + String.format("%.2f元", Integer.valueOf(item.mMoney) / 100.0);
                    moneyText.setText(money);
                } else if (item.mType.equalsIgnoreCase(IncomeType.withdraw.toString())) {
                    forceMoney = true;
                    setWithdraw(position, typeText, dateText, moneyText, unpayText, questionImage);
                } else if (item.mType.equalsIgnoreCase(IncomeType.member.toString())){
                    forceMoney = true;
                    setMemberMonth(item, typeText, dateText, moneyText, unpayText, questionImage);
                }

                setMember(moneyText, memberImage, unpayText, forceMoney);
            } catch (Exception e) {
                LogUtil.e(getClass().toString(), e.toString());
            }
        }

        /**
         * Reads the row again by position and hides both extras.
         */
        void setWithdraw(int position, TextView typeText, TextView dateText, TextView moneyText,
                         TextView unpayText, ImageView questionImage) {
            try {
                IncomeListItem item = mIncomeList.get(position);
                dateText.setText(item.mDate.substring(0, item.mDate.lastIndexOf(":")));
                typeText.setText("提现");
                String money = "-" + String.format("%.2f元", Integer.valueOf(item.mMoney) / 100.0);
                moneyText.setText(money);

                unpayText.setVisibility(View.GONE);
                questionImage.setVisibility(View.GONE);
            } catch (Exception e) {
                LogUtil.e(getClass().toString(), e.toString());
            }
        }

        /**
         * Unlike the other row types, it shows mDate uncut. It has no try block, so a parse
         * failure is caught by the caller setIncome.
         */
        void setMemberMonth(IncomeListItem item, TextView typeText, TextView dateText, TextView moneyText,
                            TextView unpayText, ImageView questionImage) {
            typeText.setText("会员用户月收益");
            dateText.setText(item.mDate);
            String money = String.format("+%.2f元", Integer.valueOf(item.mMoney) / 100.0);
            moneyText.setText(money);

            unpayText.setVisibility(View.GONE);
            questionImage.setVisibility(View.GONE);
        }

        /**
         * When the amount shows, the member icon becomes INVISIBLE, which keeps its space, and the
         * label becomes GONE. Otherwise the amount is hidden, the icon is shown, and the label
         * only gets member text and color, without any change to its visibility.
         */
        void setMember(TextView moneyText, ImageView memberImage, TextView unPayText, boolean forceMoney) {
            if (forceMoney || !mIsMember) {
                moneyText.setVisibility(View.VISIBLE);
                memberImage.setVisibility(View.INVISIBLE);
                unPayText.setVisibility(View.GONE);
            } else {
                moneyText.setVisibility(View.INVISIBLE);
                memberImage.setVisibility(View.VISIBLE);
                unPayText.setTextColor(Color.parseColor("#f08300"));
                unPayText.setText("（会员用户）");
            }
        }

        /**
         * Joins start and end, each cut at its last colon, with " - ". A null mStartTime throws,
         * which only setIncome's catch handles.
         */
        String getStartEndDate(IncomeListItem item) {
            String result = "";
            result += item.mStartTime.substring(0, item.mStartTime.lastIndexOf(":"));
            result += " - ";
            result += item.mDate.substring(0, item.mDate.lastIndexOf(":"));

            return result;
        }
    }
}

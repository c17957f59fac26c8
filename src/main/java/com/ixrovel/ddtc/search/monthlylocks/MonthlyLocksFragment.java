/*
 * Lists the spaces of one area, with the list itself owned by the host listener. The adapter and
 * the click handler read getLocks() on every call, so the host changes its list and then calls
 * refreshLocks or loadMoreLocks to redraw and end the pull gesture. Pulling down, pulling up and
 * the search button all ask the host to load, passing the trimmed search text. A tapped row is
 * handed to the host, and the VIP banner, shown by setMemberAreaGroupInfo, opens VipBuyActivity
 * with the stored group and monthly type.
 */
package com.ixrovel.ddtc.search.monthlylocks;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExFragment;
import com.ixrovel.ddtc.base.view.PullToRefreshView;
import com.ixrovel.ddtc.entity.MemberAreaGroupInfo;
import com.ixrovel.ddtc.entity.RentLockInfo;
import com.ixrovel.ddtc.usercenter.vip.MonthlyType;
import com.ixrovel.ddtc.usercenter.vip.VipBuyActivity;
import com.ixrovel.ddtc.usercenter.vip.VipRenewLayout;
import com.ixrovel.ddtc.util.StringUtil;

import java.util.List;

/**
 * The spaces of one area, which its host loads and holds (getLocks): pull down to reload, up for
 * more, a space number to search for, and a banner offering a VIP of the area when there is one.
 */
public class MonthlyLocksFragment extends BaseExFragment {

    /**
     * The host must be set with setListener before the view is created, because every callback and
     * the adapter call it without a null check.
     */
    public interface MonthlyLockListener {
        void onSelectOneLock(RentLockInfo lockInfo);

        void onRefreshLocks(String areaCode);

        void onLoadMoreLocks(String areaCode);

        /**
         * This is read anew on each adapter call and each item click, so list positions are
         * positions in the returned list.
         */
        List<RentLockInfo> getLocks();
    }

    private static final String KEY_AREANAME = "com.ixrovel.ddtc.search.monthlylocks.MonthlyLocksFragment.areaname";

    private MonthlyLockListener mLockListener;
    private MemberAreaGroupInfo mGroupInfo;
    private MonthlyType mMonthlyType;

    private PullToRefreshView mRefreshView;
    private EditText mSearchEdit;
    private VipRenewLayout mVipRenewLayout;
    private BaseAdapter mAdapter;

    /**
     * The area name goes into the arguments so the header text survives the fragment being
     * recreated.
     */
    public static MonthlyLocksFragment newInstance(String areaId, String areaName, String usage) {
        MonthlyLocksFragment fragment = new MonthlyLocksFragment();
        Bundle args = new Bundle();
        args.putString(KEY_AREANAME, areaName);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(MonthlyLockListener listener) {
        mLockListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_monthly_locks, container, false);
        ((TextView) view.findViewById(R.id.textview_area)).setText(getArguments().getString(KEY_AREANAME));
        mSearchEdit = (EditText) view.findViewById(R.id.edittext_search);
        view.findViewById(R.id.button_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search button and pull-down both start a fresh load filtered by the typed
                // text.
                mLockListener.onRefreshLocks(getAreaCode());
            }
        });

        mRefreshView = (PullToRefreshView) view.findViewById(R.id.layout_list_container);
        mRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                mLockListener.onRefreshLocks(getAreaCode());
            }
        });
        mRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Pull-up asks the host for more spaces with the same search text.
                mLockListener.onLoadMoreLocks(getAreaCode());
            }
        });

        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mLockListener.getLocks().size();
            }

            @Override
            public Object getItem(int position) {
                return mLockListener.getLocks().get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View item = LayoutInflater.from(getActivity()).inflate(R.layout.item_monthly_lock, parent, false);
                // Each row shows the floor text from StringUtil followed by the space code, and
                // the idle window as "start - end".
                RentLockInfo lockInfo = mLockListener.getLocks().get(position);
                ((TextView) item.findViewById(R.id.textview_lock)).setText(
                        StringUtil.setStoreyString(lockInfo.storey) + lockInfo.areaCode);
                ((TextView) item.findViewById(R.id.textview_time)).setText(
                        lockInfo.idleStartTime + " - " + lockInfo.idleEndTime);
                return item;
            }
        };
        ListView listView = (ListView) view.findViewById(R.id.listview_locks);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is looked up in the host's current list at tap time.
                mLockListener.onSelectOneLock(mLockListener.getLocks().get(position));
            }
        });

        mVipRenewLayout = (VipRenewLayout) view.findViewById(R.id.layout_vip_renew);
        mVipRenewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoVipBuy();
            }
        });
        return view;
    }

    private String getAreaCode() {
        // The text is trimmed, so a box holding only spaces yields an empty string.
        return mSearchEdit.getText().toString().trim();
    }

    public void refreshLocks() {
        // Called by the host after it has replaced its list; this redraws the rows and stops the
        // header spinner.
        mAdapter.notifyDataSetChanged();
        mRefreshView.onHeaderRefreshComplete();
    }

    public void loadMoreLocks() {
        // The same as refreshLocks, but for appended items, and it ends the footer gesture
        // instead.
        mAdapter.notifyDataSetChanged();
        mRefreshView.onFooterRefreshComplete();
    }

    /**
     * Shows the VIP banner for the group, or hides it for null; hasBeenVip picks the renewal text.
     */
    public void setMemberAreaGroupInfo(MemberAreaGroupInfo groupInfo, boolean hasBeenVip) {
        // The group is kept for gotoVipBuy; the banner is visible only while a group is set, so a
        // banner tap always has one.
        mGroupInfo = groupInfo;
        if (groupInfo == null) {
            mVipRenewLayout.setVisibility(View.GONE);
        } else {
            mVipRenewLayout.setRenewText(hasBeenVip ? "您的VIP即将到期，请尽快续费。" : "成为VIP，享受停车最低价！");
            mVipRenewLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setMonthlyType(MonthlyType monthlyType) {
        // This is optional; when set, its plate number and expiry time are passed to the VIP
        // purchase screen.
        mMonthlyType = monthlyType;
    }

    void gotoVipBuy() {
        Intent intent = new Intent(getActivity(), VipBuyActivity.class);
        intent.putExtra(VipBuyActivity.KEY_GROUP_AREA_INFO, mGroupInfo);
        intent.putExtra(VipBuyActivity.KEY_REORDER_FLAG, "0");
        if (mMonthlyType != null) {
            intent.putExtra(VipBuyActivity.KEY_PLATENO, mMonthlyType.plateNo);
            intent.putExtra(VipBuyActivity.KEY_EXPTIME, mMonthlyType.expTime);
        }
        startActivity(intent);
    }
}

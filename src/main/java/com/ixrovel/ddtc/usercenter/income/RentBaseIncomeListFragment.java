package com.ixrovel.ddtc.usercenter.income;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExFragment;
import com.ixrovel.ddtc.entity.MemberMonthRecord;
import com.ixrovel.ddtc.usercenter.income.RentIncomeListAdapter.RentIncomeListItem;

import java.util.List;

/**
 * A list of income rows in the income screen: pulling down reloads it from the start, reaching
 * its end loads the next page, a tap hands the row to onWithDrawClick. The subclass holds the
 * rows (getList), loads them (queryList) and calls refreshList when they change.
 */
public abstract class RentBaseIncomeListFragment extends BaseExFragment {
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected ListView mListView;
    protected RentIncomeListAdapter mAdapter;
    protected RentIncomeListListener mListener;

    public void setListener(RentIncomeListListener listener) {
        super.setListener(listener);
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rent_income_list, container, false);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.layout_swipe_refresh);
        mListView = (ListView) view.findViewById(R.id.listview_income);

        mAdapter = new RentIncomeListAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        refreshList();

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                queryList(true);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onWithDrawClick(mAdapter.getItem(position));
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The next page is asked for once the list stops at its last row.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == mAdapter.getCount() - 1) {
                    queryList(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        return view;
    }

    protected void refreshList() {
        mAdapter.setList(getList(), mListener.isMember());
    }

    protected abstract void onWithDrawClick(RentIncomeListItem item);

    protected abstract List<RentIncomeListItem> getList();

    /**
     * refresh drops the rows held and loads the first page; otherwise the next page is added.
     */
    protected abstract void queryList(Boolean refresh);

    /**
     * The income screen: whether the owner is a member, and the member's month records.
     */
    public interface RentIncomeListListener extends BaseExFragmentListener {
        boolean isMember();

        List<MemberMonthRecord> getMemberMonthRecordList();
    }
}

/*
 * Shows remote-control rows in a RecyclerView. onCreateView inflates the layout, binds
 * mRecyclerView through Butter Knife, then creates and attaches the adapter. The inner adapter
 * inflates one row layout per holder and fills in no data, so each row shows the layout exactly as
 * inflated.
 */
package com.ixrovel.ddtc.usercenter.locks;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExFragment;

public class RemoteCtrlListFragment extends BaseExFragment {

    RemoteCtrlAdapter mRemoteCtrlAdapter;

    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_remote_control_list, container, false);
        // Binding must come before initRecycler, which calls setAdapter on mRecyclerView and would
        // hit null otherwise.
        ButterKnife.bind(this, view);
        initRecycler();
        return view;
    }

    private void initRecycler() {
        mRemoteCtrlAdapter = new RemoteCtrlAdapter();
        mRecyclerView.setAdapter(mRemoteCtrlAdapter);
    }

    /**
     * A non-static inner class, so onCreateViewHolder can call the enclosing fragment's
     * getActivity() to get an inflater.
     */
    public class RemoteCtrlAdapter extends RecyclerView.Adapter<RemoteCtrlAdapter.RemoteCtrlViewHolder> {

        @Override
        public RemoteCtrlViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View remoteCtrlView = LayoutInflater.from(getActivity()).inflate(R.layout.recycler_item_remote_ctrl, parent, false);
            return new RemoteCtrlViewHolder(remoteCtrlView);
        }

        @Override
        public void onBindViewHolder(RemoteCtrlViewHolder holder, int position) {

        }

        /**
         * The count does not depend on any data, so the list always shows five rows.
         */
        @Override
        public int getItemCount() {
            // 测试
            return 5;
        }

        public class RemoteCtrlViewHolder extends RecyclerView.ViewHolder {

            public RemoteCtrlViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}

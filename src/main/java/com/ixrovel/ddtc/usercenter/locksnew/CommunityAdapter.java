/*
 * Shows a list of areas in a RecyclerView and reports the tapped row to a registered listener.
 * Each bound row takes its text from LockUtil.getSpan, applied to the area name and the last
 * string passed to seInput. Callers set the list and input through the se methods and must refresh
 * the adapter themselves, because neither setter notifies the view. A click sends the area name
 * and id to OnMyClickListener, so setOnMyClickListener must be called before rows can be tapped.
 */
package com.ixrovel.ddtc.usercenter.locksnew;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.entity.AreaInfo;
import com.ixrovel.ddtc.util.LockUtil;

import java.util.List;

public class CommunityAdapter extends RecyclerView.Adapter<CommunityAdapter.CommunityAdapterViewHolder> {

    private List<AreaInfo> list;

    private Context context;

    /**
     * Stays null until seInput is called and is passed to getSpan as it stands.
     */
    private String input;

    public CommunityAdapter(Context context, List<AreaInfo> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Swaps only the list reference. Rows already on screen keep their old data until the adapter
     * is notified of the change.
     */
    public void seCommunityList(List<AreaInfo> list){
        this.list = list;
    }

    public void seInput(String input){
        this.input = input;
    }

    @Override
    public CommunityAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ac_search_community_item, parent, false);
        return new CommunityAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommunityAdapterViewHolder holder, int position) {
        final AreaInfo areaInfo = list.get(position);
        SpannableString span = LockUtil.getSpan(areaInfo.areaName,input);
        holder.mTvName.setText(span);
        // A new listener is set on every bind, so a recycled holder reports the item it now shows
        // and not an earlier one.
        holder.mRlItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No null check is made here. A tap before setOnMyClickListener throws
                // NullPointerException.
                listener.onMyClick(areaInfo.areaName,areaInfo.areaId);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the current list directly, so a null list set through the constructor or
        // seCommunityList fails here.
        return list.size();
    }

    public class CommunityAdapterViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvName;
        private RelativeLayout mRlItemView;

        public CommunityAdapterViewHolder(View itemView) {
            super(itemView);

            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mRlItemView = (RelativeLayout) itemView.findViewById(R.id.rl_itemview);
        }
    }

    private OnMyClickListener listener;

    public interface OnMyClickListener {
        void onMyClick(String areaName,String areaId);
    }

    public void setOnMyClickListener(OnMyClickListener listener) {
        this.listener = listener;

    }
}

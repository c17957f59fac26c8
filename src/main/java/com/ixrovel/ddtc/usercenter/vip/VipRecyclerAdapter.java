/*
 * Shows one row per membership, reading both the list and the Context from the listener instead of
 * holding them. The listener must therefore be set before the RecyclerView asks for a count or a
 * row, and a change to its list needs a notify call before it is redrawn. Row taps and renew taps
 * go back to that listener with the row's MonthlyType.
 */
package com.ixrovel.ddtc.usercenter.vip;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixrovel.ddtc.R;

import java.util.List;

/**
 * The user's memberships, one row each: area, plate, end date and a renew button. The list is
 * read from the listener each time.
 */
public class VipRecyclerAdapter extends RecyclerView.Adapter<VipRecyclerAdapter.VipViewHolder> {

    /**
     * getMonthlyTypes should hand back the same list to getItemCount and onBindViewHolder, since
     * the position comes from the count.
     */
    public interface VipRecyclerListener {
        Context getContextEx();

        List<MonthlyType> getMonthlyTypes();

        void onItemClick(MonthlyType monthlyType);

        void onRenewClick(MonthlyType monthlyType);
    }

    private VipRecyclerListener mListener;

    public void setListener(VipRecyclerListener listener) {
        mListener = listener;
    }

    @Override
    public VipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VipViewHolder(LayoutInflater.from(mListener.getContextEx()).inflate(R.layout.item_vip, parent, false));
    }

    @Override
    public void onBindViewHolder(VipViewHolder holder, int position) {
        final MonthlyType monthlyType = mListener.getMonthlyTypes().get(position);
        holder.mAreaText.setText(monthlyType.areaName);
        holder.mPlateNoText.setText(monthlyType.plateNo);
        // Keeps only the text before the first space of expTime, so "date time" shows as the date.
        // expTime must hold a space: indexOf gives -1 without one, and substring(0, -1) throws.
        holder.mExpTimeText.setText("有效期至" + monthlyType.expTime.substring(0, monthlyType.expTime.indexOf(" ")));
        // Both listeners are set again on every bind because holders are reused for other rows,
        // and each captures this row's final monthlyType.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(monthlyType);
            }
        });
        holder.mRenewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onRenewClick(monthlyType);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListener.getMonthlyTypes().size();
    }

    static class VipViewHolder extends RecyclerView.ViewHolder {
        TextView mAreaText;
        TextView mPlateNoText;
        TextView mExpTimeText;
        Button mRenewBtn;

        VipViewHolder(View itemView) {
            super(itemView);
            mAreaText = (TextView) itemView.findViewById(R.id.textview_area);
            mPlateNoText = (TextView) itemView.findViewById(R.id.textview_plateno);
            mExpTimeText = (TextView) itemView.findViewById(R.id.textview_exptime);
            mRenewBtn = (Button) itemView.findViewById(R.id.button_renew);
        }
    }
}

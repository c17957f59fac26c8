/*
 * Displays the income rows of one list. getView inflates or reuses a row view and hands it to
 * setIncome, which reads mType to choose the label, date form and sign. setMember then decides
 * whether the amount or the member mark shows. setList replaces mList and mIsMember together and
 * redraws, so the member flag always matches the rows it was given with. Any exception while a row
 * is filled is caught and logged; the row keeps whatever was set before the failure.
 */
package com.ixrovel.ddtc.usercenter.income;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of an income list: rents, rewards, lock prices, withdrawals and member months, each
 * with its own label and sign. For a member the amounts of rent and reward rows give way to the
 * member mark.
 */
public class RentIncomeListAdapter extends BaseAdapter {

    /**
     * mType holds these constant names as strings, compared ignoring case.
     */
    public enum IncomeType {
        reward,
        rent,
        cost,
        withdraw,
        member;
    }

    /**
     * One display row. mMoney is an integer string in fen. mStartTime is set only for rent and
     * month rows, mId only for withdrawals.
     */
    public static class RentIncomeListItem {
        public String mDate;
        public String mStartTime;
        public String mType;
        public String mMoney;
        public String mId;

        public Boolean mUnPaided = false;
    }

    Context mContext;
    List<RentIncomeListItem> mList = new ArrayList<>();
    boolean mIsMember = false;

    public RentIncomeListAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<RentIncomeListItem> list, boolean isMember) {
        // The list is kept by reference, not copied, so the adapter shows the same list the
        // fragment's getList returns.
        mList = list;
        mIsMember = isMember;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The fragment's scroll check compares the last visible position with this count minus one
        // to decide when to load the next page.
        return mList.size();
    }

    @Override
    public RentIncomeListItem getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes whenever rows are inserted ahead of a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused view carries the visibilities of its last item, so setIncome and setMember set
        // every visibility they depend on again.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_listitem_rent_income, parent, false);
        }

        TextView typeText = (TextView) view.findViewById(R.id.textview_income_type);
        TextView dateText = (TextView) view.findViewById(R.id.textview_date);
        TextView moneyText = (TextView) view.findViewById(R.id.textview_money);
        TextView unpayText = (TextView) view.findViewById(R.id.textview_unpaid);
        ImageView questionImage = (ImageView) view.findViewById(R.id.image_question);
        ImageView memberImage = (ImageView) view.findViewById(R.id.image_member_question);

        setIncome(mList.get(position), typeText, dateText, moneyText, unpayText, questionImage, memberImage);
        return view;
    }

    void setIncome(RentIncomeListItem item, TextView typeText, TextView dateText, TextView moneyText,
                   TextView unpayText, ImageView questionImage, ImageView memberImage) {
        try {
            boolean forceMoney = false;
            // Fen becomes yuan with two decimals: "12345" gives "123.45元". A null or non-integer
            // mMoney throws here, before any view of the row is touched.
            String money = String.format("%.2f元", Integer.valueOf(item.mMoney) / 100.0);
            // Only cost rows show the question mark, so every other row hides it first.
            questionImage.setVisibility(View.GONE);
            if (item.mType.equalsIgnoreCase(IncomeType.rent.toString())) {
                dateText.setText(cutSeconds(item.mStartTime) + " - " + cutSeconds(item.mDate));
                typeText.setText("出租收益");
                moneyText.setText("+" + money);

                // setMember is called with true so that the amount shows and the member mark
                // hides. The unpaid text is set after that call because setMember hides it. The
                // return skips the final setMember, which would hide the text again.
                if (item.mUnPaided) {
                    setMember(moneyText, memberImage, unpayText, true);
                    unpayText.setText("（支付中）");
                    unpayText.setTextColor(Color.parseColor("#017cca"));
                    unpayText.setVisibility(View.VISIBLE);
                    return;
                }
            } else if (item.mType.equalsIgnoreCase(IncomeType.reward.toString())) {
                dateText.setText(cutSeconds(item.mDate));
                typeText.setText("奖励");
                moneyText.setText("+" + money);
            } else if (item.mType.equalsIgnoreCase(IncomeType.cost.toString())) {
                // Cost, withdraw and member rows set forceMoney, so they show their amount even to
                // a member.
                forceMoney = true;
                questionImage.setVisibility(View.VISIBLE);
                dateText.setText(cutSeconds(item.mDate));
                typeText.setText("地锁预付款");
                moneyText.setText("-" + money);
            } else if (item.mType.equalsIgnoreCase(IncomeType.withdraw.toString())) {
                forceMoney = true;
                dateText.setText(cutSeconds(item.mDate));
                typeText.setText("提现");
                moneyText.setText("-" + money);
            } else if (item.mType.equalsIgnoreCase(IncomeType.member.toString())) {
                forceMoney = true;
                typeText.setText("会员用户月收益");
                // The month is shown whole.
                dateText.setText(item.mDate);
                moneyText.setText("+" + money);
            }

            // Rent and reward rows arrive here with forceMoney false, so a member sees the mark
            // instead of the amount. An unrecognised mType sets no text but still passes through
            // here.
            setMember(moneyText, memberImage, unpayText, forceMoney);
        } catch (Exception e) {
            // The log tag is the class name. The row stays as far as it was filled.
            LogUtil.e(getClass().toString(), e.toString());
        }
    }

    /**
     * Rows with forceMoney, and all rows for non-members, show the amount. For member rows the
     * amount is replaced by the member mark.
     */
    void setMember(TextView moneyText, ImageView memberImage, TextView unPayText, boolean forceMoney) {
        if (forceMoney || !mIsMember) {
            moneyText.setVisibility(View.VISIBLE);
            memberImage.setVisibility(View.INVISIBLE);
            unPayText.setVisibility(View.GONE);
        } else {
            moneyText.setVisibility(View.INVISIBLE);
            memberImage.setVisibility(View.VISIBLE);
            // The unpaid label is reused as the orange member label.
            unPayText.setTextColor(Color.parseColor("#f08300"));
            unPayText.setText("（会员用户）");
            unPayText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * "2026-11-20 18:30:00" gives "2026-11-20 18:30"; a time with no ':' throws, which setIncome
     * catches.
     */
    String cutSeconds(String time) {
        // Only the part after the last ':' is removed, so "2026-11-20 18:30" gives "2026-11-20
        // 18".
        return time.substring(0, time.lastIndexOf(":"));
    }
}

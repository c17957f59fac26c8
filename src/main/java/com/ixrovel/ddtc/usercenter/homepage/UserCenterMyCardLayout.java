/*
 * A card-pack section showing three counts (monthly, parking card and coupon), each in its own
 * tappable row. Every constructor inflates layout_usercenter_mycard into this view and finds the
 * rows and their number texts. Each row's tap goes to the single OnCardClickListener given to
 * setCardListener. UserCenterFragment supplies the numbers through initVip, initCard and
 * initTicket as its count requests return.
 */
package com.ixrovel.ddtc.usercenter.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrovel.ddtc.R;

/**
 * 我的卡包
 *
 */
public class UserCenterMyCardLayout extends LinearLayout {

    private RelativeLayout mRlVip, mRlCard, mRlTicket;

    private TextView mTvVip, mTvCard, mTvTicket;

    private OnCardClickListener listener;

    public UserCenterMyCardLayout(Context context) {
        super(context);
        init();
    }

    public UserCenterMyCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserCenterMyCardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_usercenter_mycard, this, true);

        mRlVip = (RelativeLayout) findViewById(R.id.rl_vip);
        mRlCard = (RelativeLayout) findViewById(R.id.rl_card);
        mRlTicket = (RelativeLayout) findViewById(R.id.rl_ticket);

        mTvVip = (TextView) findViewById(R.id.tv_vip);
        mTvCard = (TextView) findViewById(R.id.tv_card);
        mTvTicket = (TextView) findViewById(R.id.tv_ticket);

        // The numbers are drawn in fake bold through each TextView's Paint instead of a bold
        // typeface.
        mTvVip.getPaint().setFakeBoldText(true);
        mTvCard.getPaint().setFakeBoldText(true);
        mTvTicket.getPaint().setFakeBoldText(true);

        initListener();
    }

    /**
     * setCardListener must be called before any row is tapped, because these handlers call the
     * listener without a null check.
     */
    private void initListener() {
        mRlVip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onVipClick();
            }
        });
        mRlCard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCardClick();
            }
        });
        mRlTicket.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTicketClick();
            }
        });
    }


    /**
     * The text is shown exactly as given; UserCenterFragment passes the response's getCount
     * string.
     */
    public void initVip(String vipNum) {
        mTvVip.setText(vipNum);
    }

    public void initCard(String cardNum) {
        mTvCard.setText(cardNum);
    }

    public void initTicket(String ticketNum) {
        mTvTicket.setText(ticketNum);
    }

    public void setCardListener(OnCardClickListener listener) {
        this.listener = listener;
    }

    public interface OnCardClickListener {
        void onVipClick();
        void onCardClick();
        void onTicketClick();
    }
}

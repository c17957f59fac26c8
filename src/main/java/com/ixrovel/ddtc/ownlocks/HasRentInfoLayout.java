/*
 * A compound layout inflates its rental-info content into itself, binds its child views, and sends
 * refresh, call and overtime-intro taps to one listener. Callers fill it with setOverTime when the
 * rental has run over and with setNormalRent otherwise. The click handlers call the listener
 * without a null check, so setHasRentInfoListener must be called before the views can be tapped.
 */
package com.ixrovel.ddtc.ownlocks;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.model.LockInfoModel;

public class HasRentInfoLayout extends LinearLayout {
    /**
     * These fields are filled by ButterKnife in init and must stay non-private for that.
     */
    @Bind(R.id.text_rent_phone)
    TextView mPhoneText;
    @Bind(R.id.text_rent_time)
    TextView mRentTimeText;
    @Bind(R.id.text_overtime_state)
    TextView mOverIntroText;
    @Bind(R.id.img_refresh_button)
    ImageView mRefreshImage;
    @Bind(R.id.layout_lock_overtime)
    RelativeLayout mOverTimeLayout;
    @Bind(R.id.btn_call_phone)
    ImageView mCallText;

    private HasRentInfoListener mHasRentInfoListener;


    /**
     * Each constructor calls init, so inflation and click wiring happen however the view is
     * created.
     */
    public HasRentInfoLayout(Context context) {
        super(context);
        init(context);
    }

    public HasRentInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HasRentInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The four-argument super constructor exists only from API 21, so this constructor is limited
     * to that level.
     */
    @TargetApi(21)
    public HasRentInfoLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // With attachToRoot true, the layout's children are added to this view and the returned
        // view is this layout itself.
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_hasrent_info, this,
                true);
        // Binding must come before the init calls below, which use the bound fields.
        ButterKnife.bind(this, layout);
        initRefresh();
        initCall();
        initOverTimeIntro();

    }

    private void initRefresh() {
        mRefreshImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mHasRentInfoListener.onRefresh();
            }
        });

    }

    private void initOverTimeIntro() {
        mOverIntroText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mHasRentInfoListener.gotoOverTimeIntro();
            }
        });
    }

    private void initCall() {
        mCallText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mHasRentInfoListener.call();
            }
        });
    }

    /**
     * Shows the overtime block and the intro link and fills in the end time and the renter's
     * phone; the rentable status and renter info must be non-null.
     */
    public void setOverTime(LockInfoModel lockInfoModel) {
        mOverIntroText.setVisibility(View.VISIBLE);
        mOverTimeLayout.setVisibility(View.VISIBLE);
        mRentTimeText.setText(String.format("出租截止时间：%s", lockInfoModel.getLockRentableStatus().idleEndTime));
        mPhoneText.setText(String.format("租用人手机号：%s", lockInfoModel.getRenterInfo().phoneNum));

    }

    /**
     * GONE removes the intro link from the layout, while INVISIBLE keeps the overtime block's
     * space; the phone text keeps whatever an earlier setOverTime set.
     */
    public void setNormalRent(LockInfoModel lockInfoModel) {
        mOverIntroText.setVisibility(View.GONE);
        mOverTimeLayout.setVisibility(View.INVISIBLE);
        mRentTimeText.setText(String.format("出租截止时间：%s", lockInfoModel.getLockRentableStatus().idleEndTime));
    }

    public void setHasRentInfoListener(HasRentInfoListener hasRentInfoListener) {
        mHasRentInfoListener = hasRentInfoListener;
    }

    /**
     * Implemented by the host to handle the three taps; each method is called on the UI thread
     * from a click.
     */
    public interface HasRentInfoListener {
        void gotoOverTimeIntro();

        void onRefresh();

        void call();
    }
}

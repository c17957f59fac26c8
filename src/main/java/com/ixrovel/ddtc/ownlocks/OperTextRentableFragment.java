/*
 * Fragment that owns the rent text views: onCreateView inflates them, caches them in fields and
 * wires three taps to one OnRefreshImgClickListener. The host then fills the texts with setEndTime
 * and setPhone and chooses what is visible with setOvertimeEnable. These setters use the cached
 * views, so they only work after onCreateView has run. setPhone also keeps the raw number, which a
 * tap on the phone text passes to call.
 */
package com.ixrovel.ddtc.ownlocks;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovel.ddtc.R;

/**
 * 车位出租中显示的文字区：出租截止时间，超时占用时租用人的手机号，以及超时说明的入口。
 */
public class OperTextRentableFragment extends Fragment {

    private TextView mTextEndTime;
    private TextView mTextPhone;
    private TextView mTextOvertimeState;
    private View mLayoutPhone;
    private ImageView mImgRefresh;
    /**
     * Raw number as given to setPhone, without the label, so call receives only the number; it
     * stays null until setPhone runs.
     */
    private String mPhone;

    /**
     * When null, taps are ignored.
     */
    private OnRefreshImgClickListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and then returned, so the fragment manager adds it to the
        // container.
        View view = inflater.inflate(R.layout.fragment_opertext_rentable, null);
        initViews(view);
        initListeners();
        return view;
    }

    void initViews(View view) {
        mImgRefresh = (ImageView) view.findViewById(R.id.img_refresh_button);
        mTextEndTime = (TextView) view.findViewById(R.id.text_rent_endtime);
        mLayoutPhone = view.findViewById(R.id.layout_rent_phone);
        mTextPhone = (TextView) view.findViewById(R.id.text_rent_phone);
        mTextOvertimeState = (TextView) view.findViewById(R.id.text_overtime_state);
    }

    private void initListeners() {
        mImgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.refresh();
                }
            }
        });
        // Passes mPhone rather than the shown text, which carries the label in front of the
        // number.
        mTextPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.call(mPhone);
                }
            }
        });
        mTextOvertimeState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.overtimeState();
                }
            }
        });
    }

    /**
     * @param overtime  the renter stays past the end: the renter's phone is shown
     * @param showState the overtime explanation is offered
     */
    public void setOvertimeEnable(boolean overtime, boolean showState) {
        // GONE rather than INVISIBLE, so hidden rows take no space in the layout.
        mLayoutPhone.setVisibility(overtime ? View.VISIBLE : View.GONE);
        mTextOvertimeState.setVisibility(showState ? View.VISIBLE : View.GONE);
    }

    public void setEndTime(String endTime) {
        // The label is put in front and endTime is shown exactly as given, so a null value shows
        // as "null".
        mTextEndTime.setText(String.format("出租截止时间：%s", endTime));
    }

    public void setPhone(String phone) {
        mPhone = phone;
        mTextPhone.setText(String.format("租用人手机号：%s", phone));
    }

    public interface OnRefreshImgClickListener {
        void refresh();

        void call(String phone);

        void overtimeState();
    }

    public void setListener(OnRefreshImgClickListener listener) {
        mListener = listener;
    }
}

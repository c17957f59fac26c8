/*
 * Provides a three-button switch for the rent record list that chooses between all, income and
 * outgoing entries. After the layout is inflated, each click handler keeps one button selected,
 * restyles all three through the enable helpers and then tells the optional listener. The buttons'
 * selected state is the only record of the current choice, and getRentRecordType reads it back.
 * Clicking the button that is already selected changes nothing and sends no callback.
 */
package com.ixrovel.ddtc.usercenter.income;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixrovel.ddtc.R;

/**
 * 租位记录流水类型布局。
 */
@SuppressWarnings("unused")
public class RentRecordTypeLayout extends LinearLayout {

    /**
     * Values returned by getRentRecordType, one for each button.
     */
    public enum RentRecordType {total, income, out}

    Button mTotalBtn;
    Button mIncomeBtn;
    Button mOutBtn;

    public interface RentRecordTypeListener {
        void onTotalClicked();

        void onIncomeClicked();

        void onOutClicked();
    }

    /**
     * Optional and public. The first total selection sends no callback, and clicks made while this
     * is null only restyle the buttons.
     */
    public RentRecordTypeListener mListener;

    public RentRecordTypeLayout(Context context) {
        super(context);
        init(context);
    }

    public RentRecordTypeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RentRecordTypeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    void init(Context context) {
        // Attaches the inflated content to this view, so the buttons can be found directly with
        // findViewById.
        LayoutInflater.from(context).inflate(R.layout.layout_rent_record_type, this, true);
        mTotalBtn = (Button) findViewById(R.id.button_total);
        mIncomeBtn = (Button) findViewById(R.id.button_income);
        mOutBtn = (Button) findViewById(R.id.button_out);

        // Starts with total selected, so a fresh layout reports total before any click.
        enableTotal(true);
        enableIncome(false);
        enableOut(false);

        mTotalBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected-state guard keeps repeated taps on the active button from notifying
                // the listener again.
                if (!mTotalBtn.isSelected()) {
                    enableTotal(true);
                    enableIncome(false);
                    enableOut(false);
                    // The listener runs after the restyle, so getRentRecordType already returns
                    // the new type inside the callback.
                    if (mListener != null) {
                        mListener.onTotalClicked();
                    }
                }
            }
        });
        mIncomeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mIncomeBtn.isSelected()) {
                    enableTotal(false);
                    enableIncome(true);
                    enableOut(false);
                    if (mListener != null) {
                        mListener.onIncomeClicked();
                    }
                }
            }
        });
        mOutBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mOutBtn.isSelected()) {
                    enableTotal(false);
                    enableIncome(false);
                    enableOut(true);
                    if (mListener != null) {
                        mListener.onOutClicked();
                    }
                }
            }
        });
    }

    /**
     * Selection and look change together: selected gets the pressed background and highlight text
     * color, unselected gets the normal background and grey text. The state is a boxed Boolean, so
     * passing null throws when it is unboxed.
     */
    void enableTotal(Boolean state) {
        if (state) {
            mTotalBtn.setSelected(true);
            mTotalBtn.setBackgroundResource(R.drawable.button_bg_rent_record_type_pressed);
            mTotalBtn.setTextColor(getResources().getColor(R.color.color_text_type_select));
        } else {
            mTotalBtn.setSelected(false);
            mTotalBtn.setBackgroundResource(R.drawable.button_bg_rent_record_type_normal);
            mTotalBtn.setTextColor(getResources().getColor(R.color.color_french_grey));
        }
    }

    /**
     * Same pattern as enableTotal, applied to the outgoing button.
     */
    void enableOut(Boolean state) {
        if (state) {
            mOutBtn.setSelected(true);
            mOutBtn.setBackgroundResource(R.drawable.button_bg_rent_record_type_pressed);
            mOutBtn.setTextColor(getResources().getColor(R.color.color_text_type_select));
        } else {
            mOutBtn.setSelected(false);
            mOutBtn.setBackgroundResource(R.drawable.button_bg_rent_record_type_normal);
            mOutBtn.setTextColor(getResources().getColor(R.color.color_french_grey));
        }
    }

    /**
     * Same pattern as enableTotal, applied to the income button.
     */
    void enableIncome(Boolean state) {
        if (state) {
            mIncomeBtn.setSelected(true);
            mIncomeBtn.setBackgroundResource(R.drawable.button_bg_rent_record_type_pressed);
            mIncomeBtn.setTextColor(getResources().getColor(R.color.color_text_type_select));
        } else {
            mIncomeBtn.setSelected(false);
            mIncomeBtn.setBackgroundResource(R.drawable.button_bg_rent_record_type_normal);
            mIncomeBtn.setTextColor(getResources().getColor(R.color.color_french_grey));
        }
    }

    /**
     * Later checks win: if income and out were both selected it would return out, and with nothing
     * selected it falls back to total. Because the click handlers keep one selected, it is
     * normally a direct lookup.
     */
    public RentRecordType getRentRecordType() {
        RentRecordType recordType = RentRecordType.total;
        if (mIncomeBtn.isSelected()) {
            recordType = RentRecordType.income;
        }
        if (mOutBtn.isSelected()) {
            recordType = RentRecordType.out;
        }
        return recordType;
    }
}

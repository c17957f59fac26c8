/*
 * Lets the user choose an hour and minute in 24-hour form for a shown weekday label and reports
 * the choice as a string to a ClickListenerInterface. The constructor stores the initial values
 * and calls show() itself, which runs onCreate to build the views, seed the picker and attach
 * listeners. Picker changes keep mHour, mMinute and mSelectedTime in step. Confirm passes
 * mSelectedTime and cancel calls doCancel; neither button dismisses the dialog here.
 */
package com.ixrovel.ddtc.ownlocks;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixrovel.ddtc.R;

public class ModifyRentEndTimeDialog extends Dialog {

    TextView mTextWeekday;
    TimePicker mTimePicker;  // 时间选择
    Button mBtnConfirm;
    Button mBtnCancel;

    String mWeekDay;
    String mHour;  // 小时
    String mMinute;  // 分钟
    String mSelectedTime;

    Context context;
    private ClickListenerInterface clickListenerInterface;

    /**
     * show() runs before the constructor returns, so setClicklistener must be called right after
     * construction, before the user taps a button.
     */
    public ModifyRentEndTimeDialog(Context context, String weekDay, String hour, String minute) {
        super(context);
        if (context != null) {
            this.context = context;
            mWeekDay = weekDay;
            mHour = hour;
            mMinute = minute;
            show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView in initViews, because window features cannot be
        // requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        initViews();
        init();
        initListener();
    }

    void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_modify_rent_endtime, null);
        setContentView(view);
        mBtnConfirm = (Button) view.findViewById(R.id.button_confirm);
        mBtnCancel = (Button) view.findViewById(R.id.button_cancel);
        mTextWeekday = (TextView) view.findViewById(R.id.text_weekday);
        mTimePicker = (TimePicker) view.findViewById(R.id.time_picker_plan);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // The dialog takes 90% of the screen width, so 1080 px gives 972.
        lp.width = (int) (metrics.widthPixels * 0.9);
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    void init() {
        mTimePicker.setIs24HourView(true);
        // hour and minute must be numeric strings for Integer.valueOf. Until the picker changes,
        // mSelectedTime keeps them as passed, unpadded.
        mSelectedTime = mHour+":"+mMinute;
        mTimePicker.setCurrentHour(Integer.valueOf(mHour));
        mTimePicker.setCurrentMinute(Integer.valueOf(mMinute));
        mTextWeekday.setText(mWeekDay);
    }

    void initListener() {
        mBtnConfirm.setOnClickListener(new clickListener());
        mBtnCancel.setOnClickListener(new clickListener());
        // Attached after init, so seeding the picker does not pass through onChangedListener.
        mTimePicker.setOnTimeChangedListener(onChangedListener);
    }

    private TimePicker.OnTimeChangedListener onChangedListener = new TimePicker.OnTimeChangedListener() {
        @Override
        public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
            // Zero-pads both parts: 9 and 5 become "09:05".
            if (hourOfDay < 10) {
                mHour = "0" + hourOfDay;
            }
            else {
                mHour = "" + hourOfDay;
            }
            if (minute < 10) {
                mMinute = "0" + minute;
            }
            else {
                mMinute = "" + minute;
            }
            mSelectedTime = mHour + ":" + mMinute;
        }
    };

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    private class clickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.button_confirm: {
                    if (!mSelectedTime.equals("")) {
                        clickListenerInterface.setTime(mSelectedTime);
                    }
                    break;
                }
                case R.id.button_cancel: {
                    clickListenerInterface.doCancel();
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    public interface ClickListenerInterface {
        void doCancel();
        void setTime(String selectedTime);
    }
}

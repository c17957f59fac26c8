/*
 * Lets the user choose a new end date and time for a rental in a bottom sheet, starting from a
 * Calendar supplied through setDate, and hands the choice to a listener. onCreateDialog arranges
 * for the sheet to open fully expanded, onCreateView inflates the picker layout and binds its
 * views, and init seeds the pickers and wires the two buttons. Cancel dismisses the sheet and then
 * notifies; confirm assembles a Date from the pickers and notifies without dismissing. setDate and
 * the listener must both be set before the view is created, because the pickers read the start
 * value only once and the handlers call the listener without a null check.
 */
package com.ixrovel.ddtc.ownlocks.ownparking;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TimePicker;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 修改租用结束时间
 *
 */

public class ChangeRentEndFragment extends BottomSheetDialogFragment {

    @Bind(R.id.timePicker)
    TimePicker mTimePicker;
    @Bind(R.id.datePicker)
    DatePicker mDatePicker;
    @Bind(R.id.btn_cancel)
    Button mCancelBtn;
    @Bind(R.id.btn_set)
    Button mConfirmBtn;

    /**
     * Starts at the moment of construction; setDate copies a new instant into it.
     */
    private Calendar mInitDate = Calendar.getInstance();
    private ChangeRentEndFragmentListener mChangeRentEndFragmentListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super
                .onCreateDialog(savedInstanceState);
        // The design_bottom_sheet container is looked up once the dialog shows; forcing
        // STATE_EXPANDED stops the sheet from opening at its peek height, where the pickers and
        // buttons could be cut off.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog
                        .findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_datetime_picker, container, false);

        ButterKnife.bind(this, view);

        init();

        return view;
    }

    private void init() {
        /** 24小時**/
        mTimePicker.setIs24HourView(true);
        mTimePicker.setCurrentHour(mInitDate.get(Calendar.HOUR_OF_DAY));
        mTimePicker.setCurrentMinute(mInitDate.get(Calendar.MINUTE));
        // Calendar and DatePicker both count months from zero, so the value passes through
        // unchanged: March is 2 in each.
        mDatePicker.updateDate(mInitDate.get(Calendar.YEAR), mInitDate.get(Calendar.MONTH), mInitDate
                .get
                        (Calendar.DAY_OF_MONTH));

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

                mChangeRentEndFragmentListener.onCancelClick();
            }
        });

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Seconds and milliseconds keep the current clock values, since set only
                // overwrites year through minute.
                Calendar calendar = Calendar.getInstance();

                int year = mDatePicker.getYear();
                int month = mDatePicker.getMonth();
                int day = mDatePicker.getDayOfMonth();
                int hour = mTimePicker.getCurrentHour();
                int minute = mTimePicker.getCurrentMinute();

                calendar.set(year, month, day, hour, minute);

                Date date = calendar.getTime();

                mChangeRentEndFragmentListener.onConfirmClick(date);
            }
        });
    }

    public void setDate(Calendar date) {
        mInitDate.setTime(date.getTime());
    }

    public void setChangeRentEndFragmentListener(ChangeRentEndFragmentListener
                                                 changeRentEndFragmentListener) {
        mChangeRentEndFragmentListener = changeRentEndFragmentListener;
    }

    public interface ChangeRentEndFragmentListener {
        void onCancelClick();

        void onConfirmClick(Date date);
    }
}

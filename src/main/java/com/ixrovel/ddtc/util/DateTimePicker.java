/*
 * Builds its dialog once in the constructor and keeps the two pickers as fields. Callers may
 * preset them with set24HourFormat and setDate, then open the dialog with showDialog. On set, the
 * dialog closes and the pickers' values are read into a Calendar, from which every argument of
 * onSet is derived. On cancel, it closes and calls onCancel. Both buttons call the listener
 * without a null check, so a listener is required.
 */
package com.ixrovel.ddtc.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.ixrovel.ddtc.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A dialog picking a date and a time together. The set button hands the picked moment to
 * ICustomDateTimeListener.onSet in several forms and closes the dialog; cancel closes it and calls
 * onCancel.
 */
public class DateTimePicker {

    /**
     * monthNumber is the Calendar month counted from 0, and sec is always 0.
     */
    public interface ICustomDateTimeListener {
        void onSet(Calendar calendarSelected, Date dateSelected, int year, String monthFullName,
                   String monthShortName, int monthNumber, int date, String weekDayFullName,
                   String weekDayShortName, int hour24, int hour12, int min, int sec, String AM_PM);

        void onCancel();
    }

    private Dialog mDialog;
    private DatePicker mDatePicker;
    private TimePicker mTimePicker;
    private ICustomDateTimeListener mListener;

    /**
     * @param width the dialog's width in pixels, see getPx
     */
    public DateTimePicker(Activity activity, ICustomDateTimeListener listener, int width) {
        mListener = listener;
        mDialog = new Dialog(activity);
        // The no-title feature is requested before setContentView, which the platform requires.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_datetime_picker, null);
        mDialog.setContentView(view);
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        // Only the width is changed; the height stays as the window's attributes give it.
        lp.width = width;
        mDialog.getWindow().setAttributes(lp);
        mDatePicker = (DatePicker) view.findViewById(R.id.datePicker);
        mTimePicker = (TimePicker) view.findViewById(R.id.timePicker);
        view.findViewById(R.id.btn_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // getInstance starts at now, and set then replaces year through second.
                // Milliseconds keep the current value, so two picks of the same minute can differ
                // slightly in getTime.
                Calendar c = Calendar.getInstance();
                c.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(),
                        mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute(), 0);
                Date date = c.getTime();
                // Calendar.HOUR runs 0 to 11, so 00:30 and 12:30 both read 0 and become 12, shown
                // as 12 AM and 12 PM.
                int hour12 = c.get(Calendar.HOUR) == 0 ? 12 : c.get(Calendar.HOUR);
                // Month and weekday names come from SimpleDateFormat in the device's default
                // locale, so their language follows the device.
                mListener.onSet(c, date, c.get(Calendar.YEAR), new SimpleDateFormat("MMMM").format(date),
                        new SimpleDateFormat("MMM").format(date), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH), new SimpleDateFormat("EEEE").format(date),
                        new SimpleDateFormat("EEE").format(date), c.get(Calendar.HOUR_OF_DAY), hour12,
                        c.get(Calendar.MINUTE), 0, c.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM");
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                mListener.onCancel();
            }
        });
    }

    /** The width a picker dialog takes: nine tenths of the screen's. */
    public static int getPx(Context context) {
        // A 1080-pixel-wide screen gives 972, and the cast drops any fraction.
        return (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
    }

    public void set24HourFormat(boolean is24Hour) {
        mTimePicker.setIs24HourView(is24Hour);
    }

    /** The moment the pickers start from. */
    public void setDate(Calendar calendar) {
        // Calendar.MONTH is 0-based, the same form DatePicker.updateDate takes.
        mDatePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // The hour is passed in 24-hour form whatever set24HourFormat chose.
        mTimePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        mTimePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
    }

    public void showDialog() {
        mDialog.show();
    }
}

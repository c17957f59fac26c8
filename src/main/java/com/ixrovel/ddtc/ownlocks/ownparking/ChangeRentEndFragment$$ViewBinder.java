/*
 * Takes the cancel and set buttons and the date and time pickers of a ChangeRentEndFragment from
 * its inflated view, and sets all four fields back to null on unbind.
 */
package com.ixrovel.ddtc.ownlocks.ownparking;

import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

public class ChangeRentEndFragment$$ViewBinder<T extends ChangeRentEndFragment>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup throws with the quoted field name if the id is missing from the layout or
        // the view is not of the field's type.
        view = finder.findRequiredView(source, R.id.btn_cancel, "field 'mCancelBtn'");
        target.mCancelBtn = finder.castView(view, R.id.btn_cancel, "field 'mCancelBtn'");
        view = finder.findRequiredView(source, R.id.btn_set, "field 'mConfirmBtn'");
        target.mConfirmBtn = finder.castView(view, R.id.btn_set, "field 'mConfirmBtn'");
        view = finder.findRequiredView(source, R.id.datePicker, "field 'mDatePicker'");
        target.mDatePicker = finder.castView(view, R.id.datePicker, "field 'mDatePicker'");
        view = finder.findRequiredView(source, R.id.timePicker, "field 'mTimePicker'");
        target.mTimePicker = finder.castView(view, R.id.timePicker, "field 'mTimePicker'");
    }

    @Override
    public void unbind(T target) {
        target.mCancelBtn = null;
        target.mConfirmBtn = null;
        target.mDatePicker = null;
        target.mTimePicker = null;
    }
}

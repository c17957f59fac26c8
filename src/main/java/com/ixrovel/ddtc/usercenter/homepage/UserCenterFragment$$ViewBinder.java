/*
 * Binds UserCenterFragment's mRentableRecordsLayout. bind looks up the required view
 * R.id.layout_rentablerecords in the source and casts it into that field, failing with the quoted
 * field description if the view is absent. unbind clears the field back to null.
 */
package com.ixrovel.ddtc.usercenter.homepage;

import android.view.View;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

public class UserCenterFragment$$ViewBinder<T extends UserCenterFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.layout_rentablerecords, "field 'mRentableRecordsLayout'");
        target.mRentableRecordsLayout = finder.castView(view, R.id.layout_rentablerecords, "field 'mRentableRecordsLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mRentableRecordsLayout = null;
    }
}

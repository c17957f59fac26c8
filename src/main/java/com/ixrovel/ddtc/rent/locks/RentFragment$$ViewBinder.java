/*
 * Binds the rent screen's toolbar and its drop and bill buttons from an inflated layout into a
 * RentFragment's fields, and clears them again on unbind; ButterKnife reaches this class when
 * RentFragment calls ButterKnife.bind on its view.
 */
package com.ixrovel.ddtc.rent.locks;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

public class RentFragment$$ViewBinder<T extends RentFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup goes through findRequiredView, so a layout missing one of these ids fails here
     * with the quoted field name in the message instead of leaving a null field.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;


        // @Bind(R.id.toolbar)
        view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolBar'");
        target.mToolBar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolBar'");

        // @Bind(R.id.button_drop)
        view = (View) finder.findRequiredView(source, R.id.button_drop, "field 'mDropBtn'");
        target.mDropBtn = (Button) finder.castView(view, R.id.button_drop, "field 'mDropBtn'");

        // @Bind(R.id.button_bill)
        view = (View) finder.findRequiredView(source, R.id.button_bill, "field 'mBillBtn'");
        target.mBillBtn = (Button) finder.castView(view, R.id.button_bill, "field 'mBillBtn'");

    }


    /**
     * Nulling the fields drops the references to the old view hierarchy; they must be bound again
     * before any use.
     */
    @Override
    public void unbind(T target) {

        target.mToolBar = null;

        target.mDropBtn = null;

        target.mBillBtn = null;

    }

}

/*
 * Copies the cancel and diagnose buttons from a BleRetryErrorDlgFragment's inflated view into its
 * fields, and clears both fields on unbind.
 */
package com.ixrovel.ddtc.ownlocks.bleerror;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

public class BleRetryErrorDlgFragment$$ViewBinder<T extends BleRetryErrorDlgFragment> implements
        ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws, naming the quoted field, if the layout lacks this id, and
        // castView throws likewise if the view is not a Button.
        view = finder.findRequiredView(source, R.id.button_cancel, "field 'mCancelBtn'");
        target.mCancelBtn = finder.castView(view, R.id.button_cancel, "field 'mCancelBtn'");
        view = finder.findRequiredView(source, R.id.button_diagnose, "field 'mDiagBtn'");
        target.mDiagBtn = finder.castView(view, R.id.button_diagnose, "field 'mDiagBtn'");
    }

    @Override
    public void unbind(T target) {
        target.mCancelBtn = null;
        target.mDiagBtn = null;
    }
}

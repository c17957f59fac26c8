/*
 * Butter Knife binder for OTALoadingDialogFragment: bind finds the progress bar and the state
 * label by id in the inflated view and assigns them to the fragment's fields, failing if either id
 * is absent, while unbind sets both fields back to null.
 */
package com.ixrovel.ddtc.usercenter.locks.ota;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

public class OTALoadingDialogFragment$$ViewBinder<T extends OTALoadingDialogFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.progressbar, "field 'mProgressBar'");
        target.mProgressBar = finder.castView(view, R.id.progressbar, "field 'mProgressBar'");
        view = finder.findRequiredView(source, R.id.textview_state, "field 'mStateText'");
        target.mStateText = finder.castView(view, R.id.textview_state, "field 'mStateText'");
    }

    @Override
    public void unbind(T target) {
        target.mProgressBar = null;
        target.mStateText = null;
    }
}

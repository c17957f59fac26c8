/*
 * Binds the activity's title view. bind finds the required view with id layout_title and casts it
 * into mTitleLayout, and unbind sets that field back to null so the activity stops referencing it.
 */
package com.ixrovel.ddtc.search.locks;

import android.view.View;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

public class NormalLocksActivity$$ViewBinder<T extends com.ixrovel.ddtc.search.locks.NormalLocksActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.layout_title, "field 'mTitleLayout'");
        target.mTitleLayout = finder.castView(view, R.id.layout_title, "field 'mTitleLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mTitleLayout = null;
    }
}

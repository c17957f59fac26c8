/*
 * Butter Knife binder: bind assigns RemoteCtrlListFragment.mRecyclerView from the view with id
 * recyclerview, and unbind clears it so the fragment keeps no reference to the view.
 */
package com.ixrovel.ddtc.usercenter.locks;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

public class RemoteCtrlListFragment$$ViewBinder<T extends RemoteCtrlListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A required lookup fails with an error naming the field if the id is absent.
        view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
    }
}

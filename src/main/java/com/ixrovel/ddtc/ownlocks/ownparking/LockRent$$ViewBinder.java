/*
 * Fills LockRent's eight fields from its inflated layout: four LinearLayout sections (renting,
 * timeout, no-rent, phone) and four TextViews (end time, renting span, timeout span, phone
 * number). Each lookup throws with the quoted field name if the id is missing or the view has the
 * wrong type, so the layout must carry all eight ids.
 */
package com.ixrovel.ddtc.ownlocks.ownparking;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

public class LockRent$$ViewBinder<T extends LockRent> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The sections bound here are the ones the set* methods show and hide to switch modes.
        view = finder.findRequiredView(source, R.id.ll_renting, "field 'mLlRenting'");
        target.mLlRenting = finder.castView(view, R.id.ll_renting, "field 'mLlRenting'");
        view = finder.findRequiredView(source, R.id.ll_timeout, "field 'mLlTimeout'");
        target.mLlTimeout = finder.castView(view, R.id.ll_timeout, "field 'mLlTimeout'");
        view = finder.findRequiredView(source, R.id.ll_norent, "field 'mLlNoRent'");
        target.mLlNoRent = finder.castView(view, R.id.ll_norent, "field 'mLlNoRent'");
        view = finder.findRequiredView(source, R.id.ll_phone, "field 'mLlPhone'");
        target.mLlPhone = finder.castView(view, R.id.ll_phone, "field 'mLlPhone'");
        view = finder.findRequiredView(source, R.id.tv_endtime, "field 'mTvEndtime'");
        target.mTvEndtime = finder.castView(view, R.id.tv_endtime, "field 'mTvEndtime'");
        view = finder.findRequiredView(source, R.id.tv_renting, "field 'mTvRenting'");
        target.mTvRenting = finder.castView(view, R.id.tv_renting, "field 'mTvRenting'");
        view = finder.findRequiredView(source, R.id.tv_timeout, "field 'mTvTimeout'");
        target.mTvTimeout = finder.castView(view, R.id.tv_timeout, "field 'mTvTimeout'");
        view = finder.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone'");
        target.mTvPhone = finder.castView(view, R.id.tv_phone, "field 'mTvPhone'");
    }

    @Override
    public void unbind(T target) {
        // Once these are null, any LockRent set* method would throw until the view is bound again.
        target.mLlRenting = null;
        target.mLlTimeout = null;
        target.mLlNoRent = null;
        target.mLlPhone = null;
        target.mTvEndtime = null;
        target.mTvRenting = null;
        target.mTvTimeout = null;
        target.mTvPhone = null;
    }
}

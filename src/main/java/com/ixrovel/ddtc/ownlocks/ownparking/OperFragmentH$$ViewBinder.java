/*
 * Connects OperFragmentH's view fields to views found in a given source, and clears them again.
 * bind looks up each id, checks that it exists and has the field's type, then assigns it; unbind
 * sets the same twenty fields back to null. ButterKnife locates this class from the target's class
 * name plus $$ViewBinder, so bind and unbind must keep listing the same fields.
 */
package com.ixrovel.ddtc.ownlocks.ownparking;

import android.view.View;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

/**
 * Binds the views of fragment_oper_h to OperFragmentH's fields, as ButterKnife's processor writes
 * it for the other bound classes.
 */
public class OperFragmentH$$ViewBinder<T extends OperFragmentH> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws when an id is not found in source, so every listed view must exist
     * in the layout; the quoted text names the field in that error.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btn_drop, "field 'mBtnDrop'");
        // castView casts to the field's declared type, which is inferred from the assignment, and
        // reports a mismatch using the same field text.
        target.mBtnDrop = finder.castView(view, R.id.btn_drop, "field 'mBtnDrop'");
        // Ids and field names do not always match: btn_rotary_parking fills mBtnInOrOut,
        // tv_position fills mTvPos and layout_swipe fills mSwipeRefreshLayout. Search by id when
        // changing the layout.
        view = finder.findRequiredView(source, R.id.btn_rotary_parking, "field 'mBtnInOrOut'");
        target.mBtnInOrOut = finder.castView(view, R.id.btn_rotary_parking, "field 'mBtnInOrOut'");
        view = finder.findRequiredView(source, R.id.btn_rotary_rent, "field 'mBtnRotaryRent'");
        target.mBtnRotaryRent = finder.castView(view, R.id.btn_rotary_rent, "field 'mBtnRotaryRent'");
        view = finder.findRequiredView(source, R.id.btn_rotary_timeout, "field 'mBtnRotaryTimeout'");
        target.mBtnRotaryTimeout = finder.castView(view, R.id.btn_rotary_timeout, "field 'mBtnRotaryTimeout'");
        view = finder.findRequiredView(source, R.id.btn_rise, "field 'mBtnRise'");
        target.mBtnRise = finder.castView(view, R.id.btn_rise, "field 'mBtnRise'");
        view = finder.findRequiredView(source, R.id.btn_lock_renting_and_norent, "field 'mBtnLockRentingAndNoRent'");
        target.mBtnLockRentingAndNoRent = finder.castView(view, R.id.btn_lock_renting_and_norent, "field 'mBtnLockRentingAndNoRent'");
        view = finder.findRequiredView(source, R.id.layout_lock_normal, "field 'mLockNormal'");
        target.mLockNormal = finder.castView(view, R.id.layout_lock_normal, "field 'mLockNormal'");
        view = finder.findRequiredView(source, R.id.layout_lock_rent, "field 'mLockRent'");
        target.mLockRent = finder.castView(view, R.id.layout_lock_rent, "field 'mLockRent'");
        view = finder.findRequiredView(source, R.id.layout_rotary_normal, "field 'mRotaryNormal'");
        target.mRotaryNormal = finder.castView(view, R.id.layout_rotary_normal, "field 'mRotaryNormal'");
        view = finder.findRequiredView(source, R.id.layout_rotary_rent, "field 'mRotaryRent'");
        target.mRotaryRent = finder.castView(view, R.id.layout_rotary_rent, "field 'mRotaryRent'");
        view = finder.findRequiredView(source, R.id.tv_community_name, "field 'mTvCommunityName'");
        target.mTvCommunityName = finder.castView(view, R.id.tv_community_name, "field 'mTvCommunityName'");
        view = finder.findRequiredView(source, R.id.tv_floor, "field 'mTvFloor'");
        target.mTvFloor = finder.castView(view, R.id.tv_floor, "field 'mTvFloor'");
        view = finder.findRequiredView(source, R.id.tv_position, "field 'mTvPos'");
        target.mTvPos = finder.castView(view, R.id.tv_position, "field 'mTvPos'");
        // The declared type of mToolbar decides which Toolbar class this view must be.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.ll_title, "field 'mLlTitle'");
        target.mLlTitle = finder.castView(view, R.id.ll_title, "field 'mLlTitle'");
        view = finder.findRequiredView(source, R.id.rl_lock_rise_drop, "field 'mRlLockRiseDrop'");
        target.mRlLockRiseDrop = finder.castView(view, R.id.rl_lock_rise_drop, "field 'mRlLockRiseDrop'");
        view = finder.findRequiredView(source, R.id.iv_ad, "field 'mIvAd'");
        target.mIvAd = finder.castView(view, R.id.iv_ad, "field 'mIvAd'");
        view = finder.findRequiredView(source, R.id.tv_income, "field 'mTvIncome'");
        target.mTvIncome = finder.castView(view, R.id.tv_income, "field 'mTvIncome'");
        view = finder.findRequiredView(source, R.id.ll_income, "field 'mLlIncome'");
        target.mLlIncome = finder.castView(view, R.id.ll_income, "field 'mLlIncome'");
        // The order of lookups only decides which missing view is reported first.
        view = finder.findRequiredView(source, R.id.layout_swipe, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = finder.castView(view, R.id.layout_swipe, "field 'mSwipeRefreshLayout'");
    }

    /**
     * Nulls every bound field so the target keeps no reference to the views after unbinding. A
     * field added to bind needs a matching line here.
     */
    @Override
    public void unbind(T target) {
        target.mBtnDrop = null;
        target.mBtnInOrOut = null;
        target.mBtnRotaryRent = null;
        target.mBtnRotaryTimeout = null;
        target.mBtnRise = null;
        target.mBtnLockRentingAndNoRent = null;
        target.mLockNormal = null;
        target.mLockRent = null;
        target.mRotaryNormal = null;
        target.mRotaryRent = null;
        target.mTvCommunityName = null;
        target.mTvFloor = null;
        target.mTvPos = null;
        target.mToolbar = null;
        target.mLlTitle = null;
        target.mRlLockRiseDrop = null;
        target.mIvAd = null;
        target.mTvIncome = null;
        target.mLlIncome = null;
        target.mSwipeRefreshLayout = null;
    }
}

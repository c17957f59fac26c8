/*
 * Looks up, by id, the five views that the activity's bound fields name and stores each one, cast
 * to its field's type, into that field; unbind clears the same five fields.
 */
package com.ixrovel.ddtc.usercenter.locks;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

public class LockAuthActivity$$ViewBinder<T extends LockAuthActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string only labels the field in the exception that findRequiredView throws when the
    // layout has no view with this id, so a missing id fails at bind time rather than later.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.layout_remote, "field 'mRemoteLayout'");
    target.mRemoteLayout = finder.castView(view, R.id.layout_remote, "field 'mRemoteLayout'");
    view = finder.findRequiredView(source, R.id.tablayout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tablayout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.fragment_container_person, "field 'mPersonLayout'");
    target.mPersonLayout = finder.castView(view, R.id.fragment_container_person, "field 'mPersonLayout'");
  }

  /**
   * Dropping the five references lets the activity's views be released after unbinding; any use of
   * these fields afterwards sees null.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mRemoteLayout = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mPersonLayout = null;
  }
}

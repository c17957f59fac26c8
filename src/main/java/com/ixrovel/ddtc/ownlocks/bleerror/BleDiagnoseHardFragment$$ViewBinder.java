/*
 * Ties the hard-failure fragment's retry button, view pager and page indicator fields to views
 * found by id. A missing view fails binding, and unbind sets all three fields back to null.
 */
package com.ixrovel.ddtc.ownlocks.bleerror;

import android.view.View;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

public class BleDiagnoseHardFragment$$ViewBinder<T extends BleDiagnoseHardFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.button_retry, "field 'mRetryBtn'");
    target.mRetryBtn = finder.castView(view, R.id.button_retry, "field 'mRetryBtn'");
    // Each view is looked up and cast in turn, and the quoted field name goes into the error if
    // the lookup or the cast fails.
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'mCirclePageIndicator'");
    target.mCirclePageIndicator = finder.castView(view, R.id.indicator, "field 'mCirclePageIndicator'");
  }

  @Override public void unbind(T target) {
    target.mRetryBtn = null;
    target.mViewPager = null;
    target.mCirclePageIndicator = null;
  }
}

/*
 * Connects HomePageActivity's four view fields to views looked up by resource id, and clears them
 * again. ButterKnife calls bind with a finder and the source. Each field then gets its required
 * view, cast to the field's declared type. Unbind nulls the same four fields so the activity no
 * longer holds those views.
 */
package com.ixrovel.ddtc.homepage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

public class HomePageActivity$$ViewBinder<T extends com.ixrovel.ddtc.homepage.HomePageActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws with the quoted field description when an id is missing, so binding
   * stops at the first absent view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_btm_radiogroup, "field 'mBtmRadioGroup'");
    target.mBtmRadioGroup = finder.castView(view, R.id.layout_btm_radiogroup, "field 'mBtmRadioGroup'");
    view = finder.findRequiredView(source, R.id.layout_btm_red_point, "field 'mBtmRedPoint'");
    target.mBtmRedPoint = finder.castView(view, R.id.layout_btm_red_point, "field 'mBtmRedPoint'");
    view = finder.findRequiredView(source, R.id.rl_guide, "field 'mRlGuide'");
    target.mRlGuide = (RelativeLayout) finder.castView(view, R.id.rl_guide, "field 'mRlGuide'");
    view = finder.findRequiredView(source, R.id.ll_guide_content, "field 'llGuideBtn'");
    target.llGuideBtn = (LinearLayout) finder.castView(view, R.id.ll_guide_content, "field 'llGuideBtn'");
  }

  @Override public void unbind(T target) {
    target.mBtmRadioGroup = null;
    target.mBtmRedPoint = null;
    target.mRlGuide = null;
    target.llGuideBtn = null;
  }
}

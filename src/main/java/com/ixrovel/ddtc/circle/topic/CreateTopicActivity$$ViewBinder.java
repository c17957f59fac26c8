/*
 * Looks up the four views that CreateTopicActivity's bound fields need in the given source, casts
 * each to its field's type and assigns it. Each lookup uses findRequiredView, so bind fails if any
 * of the four ids is absent from the layout. unbind nulls the same four fields, so the activity
 * stops holding the views.
 */
package com.ixrovel.ddtc.circle.topic;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

public class CreateTopicActivity$$ViewBinder<T extends CreateTopicActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_create_topic, "field 'mRlCreateTopic'");
    target.mRlCreateTopic = finder.castView(view, R.id.rl_create_topic, "field 'mRlCreateTopic'");
    view = finder.findRequiredView(source, R.id.text_text, "field 'mTextText'");
    target.mTextText = finder.castView(view, R.id.text_text, "field 'mTextText'");
    view = finder.findRequiredView(source, R.id.text_select, "field 'mSelectText'");
    target.mSelectText = finder.castView(view, R.id.text_select, "field 'mSelectText'");
    view = finder.findRequiredView(source, R.id.text_take, "field 'mTakeTake'");
    target.mTakeTake = finder.castView(view, R.id.text_take, "field 'mTakeTake'");
  }

  @Override public void unbind(T target) {
    target.mRlCreateTopic = null;
    target.mTextText = null;
    target.mSelectText = null;
    target.mTakeTake = null;
  }
}

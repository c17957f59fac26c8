/*
 * Fills the text-topic activity's toolbar and text field by looking up R.id.toolbar and
 * R.id.edit_text in the source and casting each view to its field; unbind sets both fields back to
 * null.
 */
package com.ixrovel.ddtc.circle.topic;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.ixrovel.ddtc.R;

public class CreateTextTopicActivity$$ViewBinder<T extends CreateTextTopicActivity> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    // Both lookups are required, so a layout without either id fails while binding.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.edit_text, "field 'mContentEdit'");
    target.mContentEdit = finder.castView(view, R.id.edit_text, "field 'mContentEdit'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mContentEdit = null;
  }
}

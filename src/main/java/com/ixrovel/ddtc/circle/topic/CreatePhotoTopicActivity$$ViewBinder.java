/*
 * Fills the activity's recycler view, toolbar and text field by looking up R.id.layout_recycler,
 * R.id.toolbar and R.id.edit_text in the source and casting each view to its field type; unbind
 * sets all three fields back to null.
 */
package com.ixrovel.ddtc.circle.topic;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.ixrovel.ddtc.R;

public class CreatePhotoTopicActivity$$ViewBinder<T extends CreatePhotoTopicActivity> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout missing any of these ids fails during bind, and the
    // message names the field.
    view = finder.findRequiredView(source, R.id.layout_recycler, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.layout_recycler, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.edit_text, "field 'mContentEdit'");
    target.mContentEdit = finder.castView(view, R.id.edit_text, "field 'mContentEdit'");
  }

  /**
   * After unbind the activity holds no references to these views.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mToolbar = null;
    target.mContentEdit = null;
  }
}

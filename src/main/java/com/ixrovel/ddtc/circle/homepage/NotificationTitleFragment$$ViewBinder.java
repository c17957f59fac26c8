/*
 * ButterKnife ViewBinder for NotificationTitleFragment: bind finds the required title image and
 * title text views in source by id and casts them into mImageTitle and mTextTitle. unbind nulls
 * both, so the fragment drops its views.
 */
package com.ixrovel.ddtc.circle.homepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

public class NotificationTitleFragment$$ViewBinder<T extends NotificationTitleFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Throws an exception naming the field when the id is missing from the layout.
        view = finder.findRequiredView(source, R.id.image_title, "field 'mImageTitle'");
        target.mImageTitle = finder.castView(view, R.id.image_title, "field 'mImageTitle'");
        view = finder.findRequiredView(source, R.id.text_title, "field 'mTextTitle'");
        target.mTextTitle = finder.castView(view, R.id.text_title, "field 'mTextTitle'");
    }

    @Override
    public void unbind(T target) {
        target.mImageTitle = null;
        target.mTextTitle = null;
    }
}

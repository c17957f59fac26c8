/*
 * Fills ImageHardFragment's image field from the view with id image_alert, throwing with the
 * quoted field name if it is missing or not an ImageView, and nulls the field on unbind.
 */
package com.ixrovel.ddtc.ownlocks.bleerror;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

public class ImageHardFragment$$ViewBinder<T extends ImageHardFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.image_alert, "field 'mImageView'");
        target.mImageView = finder.castView(view, R.id.image_alert, "field 'mImageView'");
    }

    @Override
    public void unbind(T target) {
        target.mImageView = null;
    }
}

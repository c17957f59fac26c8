/*
 * Displays one diagnosis image chosen by an ImageTitle value: reverse and interrupt each map to
 * their own drawable. The choice is read once, while onCreateView builds the view, so
 * setImageTitle changes the picture only when called before the view is created.
 */
package com.ixrovel.ddtc.ownlocks.bleerror;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExFragment;

public class ImageHardFragment extends BaseExFragment {

    @Bind(R.id.image_alert)
    ImageView mImageView;

    /**
     * Used when setImageTitle is never called.
     */
    private ImageTitle mImageTitle = ImageTitle.reverse;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_hard_retry, container, false);

        ButterKnife.bind(this, view);

        initImage();

        return view;
    }

    private void initImage() {
        // A null value set through setImageTitle makes this switch throw NullPointerException.
        switch (mImageTitle) {
            case reverse:
                mImageView.setImageResource(R.drawable.bg_diagnose_hard_reverse);
                break;
            case interrupt:
                mImageView.setImageResource(R.drawable.bg_diagnose_ble_hard);
                break;
        }
    }

    public void setImageTitle(ImageTitle imageTitle) {
        mImageTitle = imageTitle;
    }

    public enum ImageTitle {
        reverse,
        interrupt
    }
}

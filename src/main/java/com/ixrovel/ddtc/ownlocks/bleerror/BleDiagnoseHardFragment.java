/*
 * Shows the retry screen for a suspected hardware problem. It has a retry button that forwards
 * taps to a registered listener, and a swipeable pager of two image pages with a dot indicator.
 * onCreateView inflates the layout, binds the views, wires the button and then builds the pager;
 * the pager steps use the bound views, so they must follow binding. The inner adapter owns both
 * page fragments and hands them out by position.
 */
package com.ixrovel.ddtc.ownlocks.bleerror;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExFragment;
import com.viewpagerindicator.CirclePageIndicator;

public class BleDiagnoseHardFragment extends BaseExFragment {

    @Bind(R.id.button_retry)
    Button mRetryBtn;


    @Bind(R.id.viewpager)
    ViewPager mViewPager;

    @Bind(R.id.indicator)
    CirclePageIndicator mCirclePageIndicator;

    private ImageHardViewPagerAdapter mImageHardViewPagerAdapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_diagnose_hard, container, false);
        ButterKnife.bind(this, view);
        initBtns();
        initPagers();
        return view;
    }

    private void initBtns() {
        mRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap does nothing.
                if (mBleDiagnoseHardListener != null) {
                    mBleDiagnoseHardListener.onRetryClick();
                }
            }
        });
    }

    private void initPagers() {
        // The child fragment manager is used because the pages live inside this fragment, not
        // directly in the activity.
        mImageHardViewPagerAdapter = new ImageHardViewPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mImageHardViewPagerAdapter);
        // The adapter must be set before this call, because the indicator rejects a pager that has
        // no adapter.
        mCirclePageIndicator.setViewPager(mViewPager);
    }

    private BleDiagnoseHardListener mBleDiagnoseHardListener;

    public void setBleDiagnoseHardListener(BleDiagnoseHardListener listener) {
        mBleDiagnoseHardListener = listener;
    }

    public interface BleDiagnoseHardListener {
        void onRetryClick();
    }

    public class ImageHardViewPagerAdapter extends FragmentPagerAdapter {

        /**
         * The length of this array decides the page count, and its order gives each page its
         * ImageTitle.
         */
        private ImageHardFragment.ImageTitle[] mImageTitles = {ImageHardFragment.ImageTitle.reverse, ImageHardFragment.ImageTitle.interrupt};

        private ImageHardFragment mReverseFragment = new ImageHardFragment();
        private ImageHardFragment mInterruptFragment;

        public ImageHardViewPagerAdapter(FragmentManager fm) {
            super(fm);
            mReverseFragment.setImageTitle(mImageTitles[0]);
            mInterruptFragment = new ImageHardFragment();
            mInterruptFragment.setImageTitle(mImageTitles[1]);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the reverse page and 1 is the interrupt page; any other position falls
            // back to the reverse page.
            switch (position) {
                case 0:
                    return mReverseFragment;
                case 1:
                    return mInterruptFragment;
            }
            return mReverseFragment;
        }

        @Override
        public int getCount() {
            return mImageTitles.length;
        }
    }


}

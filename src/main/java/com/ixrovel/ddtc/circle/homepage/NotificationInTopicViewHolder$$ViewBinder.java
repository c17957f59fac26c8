/*
 * ButterKnife ViewBinder for NotificationInTopicViewHolder: bind resolves the page indicator, the
 * ViewPager and the round avatar image from source by id and casts each into its field, and unbind
 * sets all three fields back to null.
 */
package com.ixrovel.ddtc.circle.homepage;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.viewpagerindicator.CirclePageIndicator;

import de.hdodenhof.circleimageview.CircleImageView;

public class NotificationInTopicViewHolder$$ViewBinder<T extends NotificationInTopicViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws an exception naming the field when the id is absent, so all
        // three views must exist in the item layout.
        view = finder.findRequiredView(source, R.id.indicator, "field 'mCirclePageIndicator'");
        target.mCirclePageIndicator = finder.castView(view, R.id.indicator, "field 'mCirclePageIndicator'");
        view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.image_mine, "field 'mMineImage'");
        target.mMineImage = finder.castView(view, R.id.image_mine, "field 'mMineImage'");
    }

    @Override
    public void unbind(T target) {
        target.mCirclePageIndicator = null;
        target.mViewPager = null;
        target.mMineImage = null;
    }
}

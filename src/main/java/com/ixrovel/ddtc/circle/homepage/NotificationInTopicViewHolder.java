/*
 * Holds a header row made of a ViewPager of notification title pages with a dot indicator, plus an
 * avatar image whose tap calls gotoMineTopics. The constructor binds the views and installs the
 * avatar click handler. The listener is set afterwards, then bind builds the pager adapter, and
 * updateViewPager refreshes it later. The titles, the FragmentManager and the avatar action all
 * come from NotificationInTopicListener, which must be set before bind or any avatar tap.
 */
package com.ixrovel.ddtc.circle.homepage;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.circle.entity.NotificationTitle;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class NotificationInTopicViewHolder extends RecyclerView.ViewHolder {

    public interface NotificationInTopicListener {

        public FragmentManager getFragmentManager();

        public List<NotificationTitle> getNotificationTitleList();

        public void gotoMineTopics();

        public Context getContextEx();
    }

    private NotificationInTopicListener mNotificationInTopicListener;

    @Bind(R.id.indicator)
    CirclePageIndicator mCirclePageIndicator;
    @Bind(R.id.viewpager)
    ViewPager mViewPager;
    @Bind(R.id.image_mine)
    CircleImageView mMineImage;
    /**
     * Created in bind and null until then, so updateViewPager must not run before bind.
     */
    private NotificationPagerAdapter mNotificationPagerAdapter;

    public NotificationInTopicViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
        initMine();
    }

    public void bind() {
        initViewPager();
    }

    private void initViewPager() {
        // The pager's listener forwards to this holder's listener, so pages read the title list
        // through it on each call.
        mNotificationPagerAdapter = new NotificationPagerAdapter(mNotificationInTopicListener.getFragmentManager(), new NotificationPagerAdapter.CircleNotificationPagerListener() {
            @Override
            public List<NotificationTitle> getNotificationTitleList() {
                return mNotificationInTopicListener.getNotificationTitleList();
            }
        });
        mViewPager.setAdapter(mNotificationPagerAdapter);
        // The indicator is attached after setAdapter so it picks up the adapter's page count.
        mCirclePageIndicator.setViewPager(mViewPager);
    }

    private void initMine() {
        mMineImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNotificationInTopicListener.gotoMineTopics();
            }
        });
    }

    public void updateViewPager() {
        mNotificationPagerAdapter.initFragments();
        mNotificationPagerAdapter.notifyDataSetChanged();
        // The indicator tracks the page count on its own, so it is notified separately after the
        // adapter.
        mCirclePageIndicator.notifyDataSetChanged();
    }

    public void updateMineAvatar(String avatar) {
        ImageLoader.getInstance().displayImage(avatar, mMineImage);
    }

    public void setNotificationInTopicListener(NotificationInTopicListener notificationInTopicListener) {
        this.mNotificationInTopicListener = notificationInTopicListener;
    }
}

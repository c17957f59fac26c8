/*
 * Supplies one NotificationTitleFragment page per notification title to a ViewPager. initFragments
 * builds fragments from the listener's title list, and getItem and getCount serve that fragment
 * list. On each instantiateItem, the fragment returned by the FragmentPagerAdapter base is
 * refreshed with the title currently at that index.
 */
package com.ixrovel.ddtc.circle.homepage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.ixrovel.ddtc.circle.entity.NotificationTitle;
import com.ixrovel.ddtc.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class NotificationPagerAdapter extends FragmentPagerAdapter {

    public interface CircleNotificationPagerListener {

        public List<NotificationTitle> getNotificationTitleList();
    }

    private CircleNotificationPagerListener mCircleNotificationPagerListener;

    private List<NotificationTitleFragment> mNotificationTitleFragments = new ArrayList<>();

    public NotificationPagerAdapter(FragmentManager fm, CircleNotificationPagerListener circleNotificationPagerListener) {
        super(fm);

        // The listener must be set before initFragments, which reads the title list from it.
        setCircleNotificationPagerListener(circleNotificationPagerListener);

        initFragments();
    }

    @Override
    public Fragment getItem(int position) {
        return mNotificationTitleFragments.get(position);
    }

    @Override
    public int getCount() {
        return mNotificationTitleFragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LogUtil.e(this.getClass().toString(), "instantiate " + position);

        // The base class may return a fragment the FragmentManager already holds instead of
        // calling getItem, so update pushes the latest title into whichever instance comes back.
        // The title list must have an entry at every position the fragment list has.
        NotificationTitleFragment fragment = (NotificationTitleFragment)super.instantiateItem(container, position);
        fragment.update(mCircleNotificationPagerListener.getNotificationTitleList().get(position));

        return fragment;
    }

    public void initFragments() {

        List<NotificationTitle> notificationTitleList = mCircleNotificationPagerListener.getNotificationTitleList();

        for(NotificationTitle notificationTitle : notificationTitleList) {
            NotificationTitleFragment notificationTitleFragment = NotificationTitleFragment.newInstance(notificationTitle);

            mNotificationTitleFragments.add(notificationTitleFragment);
        }
    }

    public void setCircleNotificationPagerListener(CircleNotificationPagerListener circleNotificationPagerListener) {
        this.mCircleNotificationPagerListener = circleNotificationPagerListener;
    }
}

/*
 * Pager adapter that keeps one VipPackageFragment for each member spot info the listener supplies,
 * matched by index. initFragments grows the fragment list with fragments for new trailing infos,
 * or trims it when the info list has shrunk, and updateFragments reruns that step. instantiateItem
 * applies the current info for that position to whatever fragment the state adapter returns.
 * Because getItemPosition returns POSITION_NONE, the pager rebuilds every page whenever
 * notifyDataSetChanged is called.
 */
package com.ixrovel.ddtc.usercenter.vip;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.ixrovel.ddtc.entity.MemberSpotInfo;
import com.ixrovel.ddtc.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class VipPackageAdapter extends FragmentStatePagerAdapter {

    public interface VipPackageAdapterListener {
        List<MemberSpotInfo> getMemberSpotInfoList();
    }

    List<VipPackageFragment> mVipPackageFragmentList = new ArrayList<>();

    VipPackageAdapterListener mVipPackageAdapterListener;

    /**
     * Index of the page last made primary, updated on each setPrimaryItem call.
     */
    int mCurrentPosition = 0;

    public VipPackageAdapter(FragmentManager fm, VipPackageAdapterListener vipPackageAdapterListener) {
        super(fm);
        mVipPackageAdapterListener = vipPackageAdapterListener;

        initFragments();
    }

    private void initFragments() {

        try {
            // Existing fragments keep their positions; e.g. with 2 fragments and 5 infos,
            // fragments are created for infos 2, 3 and 4.
            if (mVipPackageFragmentList.size() < mVipPackageAdapterListener.getMemberSpotInfoList().size()) {
                int nSize = mVipPackageFragmentList.size();
                int lSize = mVipPackageAdapterListener.getMemberSpotInfoList().size();

                for (int i = 0; i < nSize; ++i) {
                }

                for (int i = nSize; i < lSize; ++i) {
                    MemberSpotInfo memberSpotInfo = mVipPackageAdapterListener.getMemberSpotInfoList().get(i);
                    VipPackageFragment vipPackageFragment = VipPackageFragment.newInstance(memberSpotInfo);
                    mVipPackageFragmentList.add(vipPackageFragment);
                }

            } else {
                int nSize = mVipPackageAdapterListener.getMemberSpotInfoList().size();
                for (int i = 0; i < nSize; ++i) {
                }

                // drop surplus fragments beyond the current spot info count
                for (int i = nSize; i < mVipPackageFragmentList.size(); ++i) {
                    // Decrementing i after each remove keeps i at nSize, so trailing fragments are
                    // deleted until the size equals nSize; e.g. 5 fragments and 3 infos removes
                    // indices 3 and 4.
                    mVipPackageFragmentList.remove(i--);
                }
            }
        } catch (Exception e) {
            ;
        }
    }

    public void updateFragments() {
        initFragments();
    }

    @Override
    public Fragment getItem(int position) {
        return mVipPackageFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mVipPackageFragmentList.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        mCurrentPosition = position;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LogUtil.e(this.getClass().toString(), "instantiate " + position);
        VipPackageFragment fragment = (VipPackageFragment)super.instantiateItem(container, position);
        // The returned fragment may have been restored from saved state or reused, so it gets this
        // position's info again and is forced to refresh.
        fragment.initSpotInfo(mVipPackageAdapterListener.getMemberSpotInfoList().get(position));
        fragment.forceUpdate();
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}

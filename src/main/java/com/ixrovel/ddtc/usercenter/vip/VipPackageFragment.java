/*
 * Displays one offer's rule name and fee. The offer reaches the fragment either through the
 * newInstance arguments or through initSpotInfo. forceUpdate writes it to the views once they
 * exist.
 */
package com.ixrovel.ddtc.usercenter.vip;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.entity.MemberSpotInfo;

/**
 * One VIP offer of a period: its rule and what it costs.
 */
public class VipPackageFragment extends Fragment {

    private static final String KEY_SPOTINFO = "com.ixrovel.ddtc.usercenter.vip.VipPackageFragment.spotinfo";

    private MemberSpotInfo mSpotInfo;
    private TextView mRuleText;
    private TextView mFeeText;

    public static VipPackageFragment newInstance(MemberSpotInfo spotInfo) {
        VipPackageFragment fragment = new VipPackageFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_SPOTINFO, spotInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An offer set by initSpotInfo before onCreate takes precedence over the arguments.
        if (mSpotInfo == null) {
            mSpotInfo = (MemberSpotInfo) getArguments().getSerializable(KEY_SPOTINFO);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vip_package, container, false);
        mRuleText = (TextView) view.findViewById(R.id.textview_rule);
        mFeeText = (TextView) view.findViewById(R.id.textview_fee);
        // Fills the views as soon as they exist, since forceUpdate does nothing before this point.
        forceUpdate();
        return view;
    }

    /**
     * Only stores the offer; call forceUpdate to show it on a view that already exists.
     */
    public void initSpotInfo(MemberSpotInfo spotInfo) {
        mSpotInfo = spotInfo;
    }

    public void forceUpdate() {
        if (mRuleText != null) {
            mRuleText.setText(mSpotInfo.memberInfo.ruleName);
            // fee is a decimal string in hundredths of a yuan, so "1500" becomes 15.00元; a
            // non-numeric fee throws NumberFormatException.
            mFeeText.setText(String.format("%.2f元", Float.parseFloat(mSpotInfo.fee) / 100));
        }
    }
}

/*
 * Offers buying a first VIP by opening VipAreasActivity.
 */
package com.ixrovel.ddtc.usercenter.vip;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExFragment;

import java.util.ArrayList;

/**
 * Shown when the user has no VIP: a word saying so and a way to buy one.
 */
public class VipEmptyFragment extends BaseExFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vip_empty, container, false);
        view.findViewById(R.id.button_buy_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), VipAreasActivity.class);
                // The key is the literal value of VipAreasActivity.KEY_MONTHLYTYPE. With an empty
                // membership list no area finds a membership, so the purchase opens as a first
                // one, with no plate and no expiry.
                intent.putExtra("com.ixrovel.ddtc.usercenter.vip.VipAreasActivity.MONTHLYTYPE", new ArrayList<MonthlyType>());
                startActivity(intent);
            }
        });
        return view;
    }
}

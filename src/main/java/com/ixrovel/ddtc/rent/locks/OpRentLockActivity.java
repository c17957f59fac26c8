package com.ixrovel.ddtc.rent.locks;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExActivity;
import com.ixrovel.ddtc.base.BaseExFragment;
import com.ixrovel.ddtc.base.model.LockInfoModel;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

/**
 * The rented space on a screen of its own, as the own-lock screen opens it: RentRotaryFragment
 * for a rotary garage, RentFragment for a lock. The fragments finish it when the rent is over.
 */
public class OpRentLockActivity extends BaseExActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_op_rent_lock);
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, createFragment()).commit();
        }
    }

    private Fragment createFragment() {
        BaseExFragment.BaseExFragmentListener errorListener = new BaseExFragment.BaseExFragmentListener() {
            @Override
            public void onDefaultErrorProc(BaseResponse resp) {
                errProc(resp);
            }
        };
        LockInfoModel lock = UserInfoModel.getInstance().getUsingRentLockInfoModel(this);
        // This screen shows no ads: a tap on the ad place does nothing.
        if (lock != null && TextUtils.equals(lock.getLockType(), LockInfoModel.LockTypeValue.rotary.toString())) {
            RentRotaryFragment fragment = new RentRotaryFragment();
            fragment.setListener(errorListener);
            fragment.setQueryAdsListener(new RentRotaryFragment.QueryAdsListener() {
                @Override
                public void queryAds() {
                }
            });
            return fragment;
        }
        RentFragment fragment = new RentFragment();
        fragment.setListener(errorListener);
        fragment.setQueryAdsListener(new RentFragment.QueryAdsListener() {
            @Override
            public void queryAds() {
            }
        });
        return fragment;
    }
}

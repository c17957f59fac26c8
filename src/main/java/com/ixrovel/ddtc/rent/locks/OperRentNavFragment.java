/*
 * Inflates a layout with one area-map button. Each click asks the listener for the current
 * LockInfoModel and opens AreaMapsExActivity with that lock's rent-info area maps, or shows a
 * toast when there are none. Because the lock is read at click time, the host can replace its lock
 * info without telling this fragment.
 */
package com.ixrovel.ddtc.rent.locks;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExFragment;
import com.ixrovel.ddtc.base.model.LockInfoModel;
import com.ixrovel.ddtc.entity.MapUrlEntity;
import com.ixrovel.ddtc.search.locks.AreaMapsExActivity;
import com.ixrovel.ddtc.util.ToastUtil;

import java.io.Serializable;
import java.util.List;

/**
 * Leads the renter to the rented space: its button opens the area's maps, which the space's rent
 * info holds. The lock is read from the listener at each click.
 */
public class OperRentNavFragment extends BaseExFragment {

    public interface OperRentNavListener {
        LockInfoModel getLockInfoModel();
    }

    private OperRentNavListener mOperRentNavListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_oper_rent_nav, container, false);
        view.findViewById(R.id.button_area_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAreaMaps();
            }
        });
        return view;
    }

    private void showAreaMaps() {
        // setOperRentNavListener must have been called before the first click. The lock it returns
        // must also carry rent lock info, since the chain is followed without null checks.
        List<MapUrlEntity> maps = mOperRentNavListener.getLockInfoModel().getRentLockInfoModel().getAreaMaps();
        // A null list and an empty list both count as having no maps.
        if (maps == null || maps.isEmpty()) {
            ToastUtil.showToast(getActivity(), R.string.text_no_area_map);
            return;
        }
        Intent intent = new Intent(getActivity(), AreaMapsExActivity.class);
        // The list is passed as a Serializable extra, so the list returned must itself be
        // serializable for the cast to hold.
        intent.putExtra(AreaMapsExActivity.KEY_MAPS, (Serializable) maps);
        startActivity(intent);
    }

    public void setOperRentNavListener(OperRentNavListener listener) {
        mOperRentNavListener = listener;
    }
}

/*
 * Fragment that shows only the raised or lowered lock image for a space that is not rented.
 * onCreateView inflates the layout and finds the image, so setLockState works only after the view
 * has been created.
 */
package com.ixrovel.ddtc.ownlocks;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixrovel.ddtc.R;

/**
 * 车位没有租出时显示的状态
 *
 */
public class LockStateNoRentFragment extends Fragment {

    ImageView mLockStateImageView;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout parameters are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.fragment_lockstate_norent, null);
        initViews(view);
        return view;
    }

    void initViews(View view) {
        mLockStateImageView = (ImageView)view.findViewById(R.id.image_lock_state);
    };
    
    void initListeners() {
        
    };
    
    /**
     * 设置车位升降状态
     * @param upStatus 为true则显示升起状态，否则显示落下状态
     */
    public void setLockState(boolean upStatus) {
        if (upStatus) {
            mLockStateImageView.setImageResource(R.drawable.lock_up);
        } else {
            mLockStateImageView.setImageResource(R.drawable.lock_down);
        }
    }
}

/*
 * Shows the WeChat pay choice as a tappable row with a check image. The fragment only stores and
 * displays its checked state. A tap is passed to the listener, which decides the new state and
 * calls setChecked back.
 */
package com.ixrovel.ddtc.search.prepay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixrovel.ddtc.R;

/**
 * The WeChat pay choice: a row that tells its listener when it is tapped and shows whether it is
 * the chosen way to pay.
 */
public class WXFragment extends Fragment {

    public interface OnWXSelectedListener {
        void OnWXSelected(boolean mChecked);
    }

    private OnWXSelectedListener mListener;
    /**
     * May be set before the view exists; onCreateView then applies it to the image.
     */
    private boolean mChecked;
    private ImageView mCheckImage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_weixin, container, false);
        mCheckImage = (ImageView) view.findViewById(R.id.image_check);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Passes the state before the tap, not a new one. The fragment does not change
                    // its own state here.
                    mListener.OnWXSelected(mChecked);
                }
            }
        });
        // Applies a state set before the view was inflated.
        setChecked(mChecked);
        return view;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        // Before onCreateView the image is null, so only the flag is kept.
        if (mCheckImage != null) {
            mCheckImage.setImageResource(checked ? R.drawable.icon_pay_checked : R.drawable.icon_pay_unchecked);
        }
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setListener(OnWXSelectedListener listener) {
        mListener = listener;
    }
}

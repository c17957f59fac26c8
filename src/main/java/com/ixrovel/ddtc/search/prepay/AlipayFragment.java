/*
 * A tappable payment row that shows a checked or unchecked icon. A tap does not toggle it; the row
 * reports its current state to the listener, which decides and calls setChecked. The state lives
 * in mChecked, so setChecked may be called before the view exists and is applied when the view is
 * created.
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
 * The Alipay choice: a row that tells its listener when it is tapped and shows whether it is
 * the chosen way to pay.
 */
public class AlipayFragment extends Fragment {

    public interface OnAlipaySelectedListener {
        void OnAlipaySelected(boolean mChecked);
    }

    private OnAlipaySelectedListener mListener;
    private boolean mChecked;
    private ImageView mCheckImage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_alipay, container, false);
        mCheckImage = (ImageView) view.findViewById(R.id.image_check);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The state from before the tap is passed on, for example false when
                    // unchecked; the icon changes only through setChecked.
                    mListener.OnAlipaySelected(mChecked);
                }
            }
        });
        // Applies any state set before the view was created.
        setChecked(mChecked);
        return view;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        // A null image means the view does not exist yet; the value is still stored for
        // onCreateView.
        if (mCheckImage != null) {
            mCheckImage.setImageResource(checked ? R.drawable.icon_pay_checked : R.drawable.icon_pay_unchecked);
        }
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setListener(OnAlipaySelectedListener listener) {
        mListener = listener;
    }
}

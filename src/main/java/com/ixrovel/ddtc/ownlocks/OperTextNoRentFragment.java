/*
 * Fragment for a space not yet rented that offers a refresh image and an underlined white link to
 * rent help. A refresh tap goes to an OnRefreshImageClickListener if one is set, while the link
 * opens RentHelpActivity directly. onCreateView finds and styles the views before wiring the
 * handlers.
 */
package com.ixrovel.ddtc.ownlocks;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.usercenter.homepage.RentHelpActivity;

public class OperTextNoRentFragment extends Fragment {
    
    private TextView mTextRentHelp;

    private ImageView mImgRefresh;
    
    private OnRefreshImageClickListener mListener;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_opertext_norent, null);
        initViews(view);
        initListeners();
        return view;
    }

    void initViews(View view) {
        mImgRefresh = (ImageView)view.findViewById(R.id.img_refresh_button);
        mTextRentHelp = (TextView)view.findViewById(R.id.text_rent_help);
        // Html.fromHtml turns the font and u tags into spans, giving white underlined text so the
        // label reads as a link.
        mTextRentHelp.setText(Html.fromHtml("<font color = #ffffff><u>如何出租停车位？</u></font>"));
    }
    
    private void initListeners() {
        mImgRefresh.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // With no listener set, the tap is ignored.
                if (mListener != null) {
                    mListener.refresh();
                }
            }
        });
        
        mTextRentHelp.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // 跳转到出租帮助界面
                Intent intent = new Intent(getActivity(), RentHelpActivity.class);
                // The intent uses getActivity as its context, so the fragment must be attached
                // when the link is tapped.
                startActivity(intent);
            }
        });
    }
    
    /**
     * Implemented by the host to handle taps on the refresh image.
     */
    public interface OnRefreshImageClickListener {
        void refresh();
    }

    public void setListener(OnRefreshImageClickListener listener) {
        mListener = listener;
    }

}

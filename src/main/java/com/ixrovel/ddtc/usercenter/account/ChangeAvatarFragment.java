/*
 * Bottom sheet offering three avatar actions: take, select or cancel. onCreateView inflates the
 * dialog layout and binds the three labels before init attaches their clicks, so the bound views
 * exist when listeners are set. Take and select dismiss the sheet and then report to the listener
 * from setChangeAvatarListener, which must be registered before either is tapped. Cancel only
 * dismisses.
 */
package com.ixrovel.ddtc.usercenter.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

public class ChangeAvatarFragment extends BottomSheetDialogFragment {

    @Bind(R.id.text_take)
    TextView mTakeText;

    @Bind(R.id.text_select)
    TextView mSelectText;

    @Bind(R.id.text_cancel)
    TextView mCancelText;

    private ChangeAvatarListener mChangeAvatarListener;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_change_avatar, container, false);

        ButterKnife.bind(this, v);

        init();

        return v;
    }

    private void init() {
        mTakeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet is dismissed before the callback runs, so the listener acts after the
                // sheet has already been asked to close.
                dismiss();
                mChangeAvatarListener.onTakeClick();
            }
        });

        mSelectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                mChangeAvatarListener.onSelectClick();
            }
        });

        mCancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setChangeAvatarListener(ChangeAvatarListener listener) {
        mChangeAvatarListener = listener;
    }

    public interface ChangeAvatarListener {
        void onTakeClick();

        void onSelectClick();
    }
}

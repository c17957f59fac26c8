/*
 * Bottom sheet for picking one of three genders. onCreateView inflates the dialog layout and binds
 * the labels, then init gives each label a click. That click dismisses the sheet and passes the
 * matching GenderType to the listener from setChangeGenderListener, which has to be registered
 * before a choice is tapped. GenderType pairs each constant with a fixed display string, which is
 * read back through getValue.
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

public class ChangeGenderFragment extends BottomSheetDialogFragment {

    @Bind(R.id.text_man)
    TextView mManText;

    @Bind(R.id.text_women)
    TextView mWomenText;

    @Bind(R.id.text_secret)
    TextView mSecretText;

    private ChangeGenderListener mChangeGenderListener;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container
            , @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_change_gender, container, false);

        ButterKnife.bind(this, v);

        init();

        return v;
    }

    /**
     * This depends on the labels already being bound, so it only works after ButterKnife.bind has
     * run in onCreateView.
     */
    public void init() {
        mManText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                mChangeGenderListener.onGenderClick(GenderType.men);
            }
        });

        mWomenText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                mChangeGenderListener.onGenderClick(GenderType.women);
            }
        });

        mSecretText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                mChangeGenderListener.onGenderClick(GenderType.secrecy);
            }
        });
    }

    public void setChangeGenderListener(ChangeGenderListener listener) {
        mChangeGenderListener = listener;
    }

    public interface ChangeGenderListener {
        void onGenderClick(GenderType genderType);
    }

    /**
     * Each constant carries a fixed string. Callers that need that stored text use getValue, since
     * name() returns the constant name, such as men.
     */
    public enum GenderType {
        men("男"),
        women("女"),
        secrecy("保密");

        private String mValue;

        private GenderType(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }
    }
}

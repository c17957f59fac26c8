/*
 * Dialog without a title that asks for a new nickname and hands it to a listener. onCreateView
 * drops the window title, inflates and binds the layout, then init wires cancel to dismiss and
 * confirm to confirm. confirm validates the text before dismissing, so an empty entry keeps the
 * dialog open. The listener from setChangeNickNameListener has to be set before confirm succeeds.
 */
package com.ixrovel.ddtc.usercenter.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.util.ToastUtil;

public class ChangeNickNameDialog extends DialogFragment {

    @Bind(R.id.edit_nick)
    EditText mNickEdit;

    @Bind(R.id.text_cancel)
    TextView mCancelText;

    @Bind(R.id.text_confirm)
    TextView mConfirmText;

    private ChangeNickNameListener mChangeNickNameListener;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is added, which is why
        // this comes ahead of inflating the layout.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        View v = inflater.inflate(R.layout.dialog_change_nickname, container, false);

        ButterKnife.bind(this, v);

        init();

        return v;
    }

    private void init() {
        mCancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mConfirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirm();
            }
        });
    }

    void confirm() {
        String nick = mNickEdit.getText().toString();
        // Only an empty string is rejected, so a nickname of just spaces passes and is sent
        // untrimmed. A rejected entry shows a toast and leaves the dialog open.
        if (TextUtils.isEmpty(nick)) {
            ToastUtil.showToast(getActivity(), "请输入昵称");
            return;
        }

        dismiss();

        mChangeNickNameListener.onConfirmClick(nick);
    }

    public void setChangeNickNameListener(ChangeNickNameListener listener) {
        mChangeNickNameListener = listener;
    }

    public interface ChangeNickNameListener {
        void onConfirmClick(String nickName);
    }
}

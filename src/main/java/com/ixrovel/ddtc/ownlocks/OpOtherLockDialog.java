/*
 * Confirmation dialog built around one LockInfoModel: onCreate fills the question from the lock's
 * area name and code, and each button closes the dialog before passing the answer to the listener
 * set through setClicklistener. Confirm also stores the checkbox state through OpModel.setNoMore,
 * so the stored flag follows the last confirm, ticked or not. Cancel leaves the flag as it was.
 */
package com.ixrovel.ddtc.ownlocks;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.model.LockInfoModel;
import com.ixrovel.ddtc.usercenter.setting.OpModel;

/**
 * Asks before a lock of a user with several locks is raised, naming the lock. With "不再提醒"
 * ticked, a confirmed rise is not asked about again (OpModel). Either button closes it.
 */
public class OpOtherLockDialog extends Dialog {
    /**
     * Receives the answer and must be set before either button can be tapped, because both click
     * handlers call it without a null check.
     */
    private ClickListenerInterface clickListenerInterface;
    private LockInfoModel mLockInfo;

    public interface ClickListenerInterface {
        void doConfirm();

        void doCancel();
    }

    public OpOtherLockDialog(Context context, LockInfoModel lockInfo) {
        super(context);
        // Kept until onCreate, because the text view it fills only exists once the dialog is first
        // shown.
        mLockInfo = lockInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android does not allow window features to be
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_op_other_lock);
        ((TextView) findViewById(R.id.text_lock_name)).setText("确定升起" + mLockInfo.getAreaName()
                + mLockInfo.getAreaCode() + "号车位锁吗？");
        final CheckBox noMore = (CheckBox) findViewById(R.id.checkbox_no_more);
        findViewById(R.id.button_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before dismiss and the callback, so the host's doConfirm already sees the
                // new flag.
                OpModel.setNoMore(getContext(), noMore.isChecked());
                dismiss();
                clickListenerInterface.doConfirm();
            }
        });
        findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                clickListenerInterface.doCancel();
            }
        });
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}

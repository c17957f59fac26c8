/*
 * Panel with rise and drop buttons for a parking lock that forwards presses to an
 * OperLayoutListener. Drop goes straight to the listener. Rise first asks for confirmation through
 * OpOtherLockDialog and calls onRiseClick only on confirm, unless OpModel.isNoMore is true for the
 * context or the user has exactly one lock. The listener must be set through setOperLayoutListener
 * before any button is pressed.
 */
package com.ixrovel.ddtc.ownlocks;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.model.LockInfoModel;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.usercenter.setting.OpModel;

public class OperLayout extends LinearLayout {
    
    /**
     * getLockInfo supplies the lock passed to the confirmation dialog, and the two click methods
     * carry out the actions.
     */
    public interface OperLayoutListener {
        LockInfoModel getLockInfo();
        void onDropClick();
        void onRiseClick();
    }
    
    @Bind(R.id.button_drop)
    ImageView mDropBtn;
    
    @Bind(R.id.button_rise)
    ImageView mRiseBtn;
    
    private OperLayoutListener mOperLayoutListener;
    
    public OperLayout(Context context) {
        super(context);
        init(context);
    }
    
    public OperLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }
    
    public OperLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init(context);
    }
    
    @TargetApi(21)
    public OperLayout(Context context, AttributeSet attributeSet, int defStyle, int defStyleRes) {
        super(context, attributeSet, defStyle, defStyleRes);
        init(context);
    }
    
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_oper, this, true);
        ButterKnife.bind(this, view);
        
        mRiseBtn.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Example: with one lock, rising runs at once; with two or more locks and isNoMore
                // false, the dialog opens instead.
                if (OpModel.isNoMore(getContext())
                        || UserInfoModel.getInstance().getAllLockInfoModels(getContext()).size() == 1) {
                    mOperLayoutListener.onRiseClick();
                    return;
                }
                
                openRiseConfirmDialog();
            }
        });
        mDropBtn.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                mOperLayoutListener.onDropClick();
            }
        });
    }
    
    /**
     * 升起提示二次确认
     */
    void openRiseConfirmDialog() {
        // The dialog is built with the listener's current lock info. Cancel does nothing, so no
        // rise is sent.
        OpOtherLockDialog dialog = new OpOtherLockDialog(getContext(), mOperLayoutListener.getLockInfo());
        dialog.setClicklistener(new OpOtherLockDialog.ClickListenerInterface() {
            
            @Override
            public void doConfirm() {
                mOperLayoutListener.onRiseClick();
            }

            @Override
            public void doCancel() {
            }
        });
        dialog.show();
    }
    
    public void setOperLayoutListener(OperLayoutListener listener) {
        mOperLayoutListener = listener;
    }
    
}

/*
 * Shows a non-cancelable progress dialog for a firmware upgrade. The bar's maximum covers three
 * fixed lead-in stages plus 100 points of transfer. updateState jumps the bar to the end of each
 * stage and shows that stage's label, and updateProgress adds the transfer percentage on top of
 * all three stages. Each update method acts only while the fragment is resumed, so calls made at
 * other times are dropped.
 */
package com.ixrovel.ddtc.usercenter.locks.ota;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseDialogFragment;

public class OTALoadingDialogFragment extends BaseDialogFragment {

    public enum OTAState {
        /**
         * Each constant carries the label written to mStateText.
         */
        connecting("正在连接"), connected("连接成功"), starting("准备升级"), started("正在升级");

        private String mValue;

        OTAState(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }
    }

    /**
     * Each lead-in stage is worth 10 points of the bar's maximum.
     */
    private final int mConnectProg = 10;
    private final int mStartingProg = 10;
    private final int mStartedProg = 10;

    @Bind(R.id.progressbar)
    ProgressBar mProgressBar;
    @Bind(R.id.textview_state)
    TextView mStateText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @android.support.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container, @android.support.annotation.Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_ota_loading, container, false);
        ButterKnife.bind(this, view);
        // 升级进度100，加上连接和准备阶段
        mProgressBar.setMax(100 + mConnectProg + mStartingProg + mStartedProg);
        return view;
    }

    /**
     * 初始化进度条
     */
    public void init() {
        // Resets the bar to zero and shows the same text that OTAState.connecting carries.
        if(isResumed()) {
            mProgressBar.setProgress(0);
            mStateText.setText("正在连接");
        }
    }

    /**
     * 更新升级的进度
     */
    public void updateProgress(int progress) {
        if(isResumed()) {
            // Example: a transfer progress of 50 sets the bar to 50 + 30 = 80 of 130, and 100
            // fills it to 130.
            mProgressBar.setProgress(progress + mConnectProg + mStartingProg + mStartedProg);
        }
    }

    /**
     * 更新升级的状态
     */
    public void updateState(OTAState state) {
        if(isResumed()) {
            mStateText.setText(state.getValue());
            // connected moves the bar to 10, starting to 20 and started to 30; connecting changes
            // only the label.
            if(state == OTAState.connected) {
                mProgressBar.setProgress(mConnectProg);
            } else if(state == OTAState.starting) {
                mProgressBar.setProgress(mConnectProg + mStartingProg);
            } else if(state == OTAState.started) {
                mProgressBar.setProgress(mConnectProg + mStartingProg + mStartedProg);
            }
        }
    }

}

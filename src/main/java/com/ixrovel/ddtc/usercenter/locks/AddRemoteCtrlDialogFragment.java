/*
 * A dialog that walks the user through pairing a remote control with a lock. The pairing and
 * continue buttons ask the host listener to start learning, switch the state image to waiting and
 * send a loading message. The host then calls learnSuccess or learnFailed. learnSuccess reports
 * the learned key to the server and shows the finished layout. learnFailed shows the failed image
 * and a retry button, unless Bluetooth is off.
 */
package com.ixrovel.ddtc.usercenter.locks;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseDialogFragment;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.usercenter.locks.req.AddLockF433KeyReq;
import com.ixrovel.ddtc.usercenter.locks.resp.AddLockF433KeyResp;
import com.ixrovel.ddtc.util.LogUtil;
import com.ixrovel.ddtc.util.ToastUtil;
import com.ixrovel.ddtcblesdk.DdtcBleConst;

public class AddRemoteCtrlDialogFragment extends BaseDialogFragment {

    @Bind(R.id.image_close)
    ImageView mCloseImage;
    @Bind(R.id.image_remote_state)
    ImageView mStateImage;
    @Bind(R.id.button_remote)
    Button mRemoteBtn;
    @Bind(R.id.layout_remote_ok)
    LinearLayout mRemoteFinishLayout;
    @Bind(R.id.button_continue)
    Button mContinueBtn;
    @Bind(R.id.button_finish)
    Button mFinishBtn;
    /**
     * Supplies the lock id and receives start and finish events. The click handlers and
     * learnSuccess call it without a null check, so it must be set before the dialog is used.
     */
    private AddRemoteCtrlListener mAddRemoteCtrlListener;

    /**
     * Callback for pairing a remote control with a lock.
     */
    public interface AddRemoteCtrlListener {
        /**
         * Called when the user clicks the pairing button.
         */
        public void onAddClick();

        /**
         * Fired from showRemoteFinish once the key report returns, whether or not the server
         * accepted it.
         */
        public void onAddReportFinish();

        public String getLockId();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Drops the dialog title bar. This is done here because a window feature has to be
        // requested before content is added, which happens after onCreateView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialogfragment_add_remote_ctrl, container, false);
        // Fills the @Bind fields through the generated binder; the init methods below use those
        // fields, so binding has to come first.
        ButterKnife.bind(this, view);

        initCloseImage();
        initRemoteBtn();
        return view;
    }

    private void initCloseImage() {
        mCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initRemoteBtn() {
        mRemoteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAddRemoteCtrlListener.onAddClick();
                showRemoteIng();
                sendLoadingMsg();
            }
        });
        // Continue repeats the pairing sequence so another remote can be paired after a success.
        mContinueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAddRemoteCtrlListener.onAddClick();
                showRemoteIng();
                sendLoadingMsg();
            }
        });
        mFinishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Sends the user token, the listener's lock id and the learned key and enc values to the
     * server.
     */
    public void learnSuccess(String key, String enc) {
        AddLockF433KeyReq req = new AddLockF433KeyReq(getActivity(), UserInfoModel.getInstance().getToken(getActivity()), mAddRemoteCtrlListener.getLockId(), key, enc);
        req.get(new IDataStatusChangedListener<AddLockF433KeyResp>() {
            @Override
            public void onDataStatusChanged(BaseRequest<AddLockF433KeyResp> data, AddLockF433KeyResp resp, int state, Throwable ex) {
                // The finished layout is shown before the response is checked. A null response, or
                // any errNo other than "200", is then passed to onDefaultError.
                hideLoading();
                showRemoteFinish();
                if (resp == null)
                    onDefaultError(resp);
                else if (!TextUtils.equals(resp.errNo, "200"))
                    onDefaultError(resp);
            }
        });

    }


    /**
     * Posts its work to the UI thread, so it may be called from a background callback.
     */
    public void learnFailed(final String failedReson) {
        //runOnUiThread
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                LogUtil.e(getClass().toString(), "learin failed");

                // When Bluetooth is not open, only the loading indicator is hidden; the state
                // image stays at waiting and the button keeps its label.
                if (TextUtils.equals(failedReson, DdtcBleConst.BleResult.errBleNotOpen.toString())) {
                    return;
                }

                showRemoteFailed();
                // The toast depends on the reason. errLearnFailed says the number of remotes that
                // can be paired is full. errUserCancelOper asks the user to press both remote
                // buttons at once. Any other reason asks them to make sure the parking lock is
                // close by.
                if (TextUtils.equals(failedReson, DdtcBleConst.BleResult.errLearnFailed.toString())) {
                    ToastUtil.showToast(getActivity(), "您可配对的遥控器个数已满，请删除后再进行配对。");
                } else if (TextUtils.equals(failedReson, DdtcBleConst.BleResult.errUserCancelOper.toString())) {
                    ToastUtil.showToast(getActivity(), "请同时按下遥控器两个按键");
                } else {
                    ToastUtil.showToast(getActivity(), "请确定车位锁在您的身旁");
                }
            }
        });
    }

    /**
     * Replaces the pairing button with the continue/finish layout and shows the success image.
     */
    private void showRemoteFinish() {
        mRemoteBtn.setVisibility(View.GONE);
        mRemoteFinishLayout.setVisibility(View.VISIBLE);
        mStateImage.setImageResource(R.drawable.add_remote_ok);
        if (mAddRemoteCtrlListener != null)
            mAddRemoteCtrlListener.onAddReportFinish();
    }

    private void showRemoteFailed() {
        mRemoteBtn.setVisibility(View.VISIBLE);
        mRemoteFinishLayout.setVisibility(View.GONE);
        mStateImage.setImageResource(R.drawable.remote_failed);
        // Relabels the pairing button as a retry; a click on it runs the same start sequence
        // again.
        mRemoteBtn.setText("重新配对");
    }

    private void showRemoteIng() {
        mStateImage.setImageResource(R.drawable.add_remote_wait);
    }

    public void setAddRemoteCtrlListener(AddRemoteCtrlListener addRemoteCtrlListener) {
        this.mAddRemoteCtrlListener = addRemoteCtrlListener;
    }
}

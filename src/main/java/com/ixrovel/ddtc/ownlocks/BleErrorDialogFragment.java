/*
 * An abstract dialog reports a Bluetooth lock error with a title and description that each
 * subclass fills in through initTitleAndDescription. onCreate reads the lock id and signal
 * strength from the arguments. The OK button dismisses the dialog and tells the listener. The
 * report button sends a feedback request with those two values, shows loading, and the reply hides
 * loading, dismisses the dialog and passes the response to the listener. setListener must be
 * called before the buttons are used, or the clicks have no observer.
 */
package com.ixrovel.ddtc.ownlocks;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseDialogFragment;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.net.http.response.BaseResponse;
import com.ixrovel.ddtc.request.ReportUserFeedbackRequest;
import com.ixrovel.ddtc.response.ReportUserFeedbackResponse;

public abstract class BleErrorDialogFragment extends BaseDialogFragment {
    /**
     * Argument keys read in onCreate. Subclasses that create the dialog through newInstance put
     * both keys; the report subclasses put neither, so both values are null for them.
     */
    public static final String KEY_LOCKID = "com.ixrovel.ddtc.activity.lock.keyLockId";
    public static final String KEY_RSSI = "com.ixrovel.ddtc.activity.lock.rssi";
    protected TextView mTitleText;
    protected TextView mDescText;
    protected LinearLayout mOkLayout;
    protected Button mOkBtn;
    protected Button mReportBtn;
    protected Button mGotBtn;

    protected String mTitle;
    protected String mDesc;
    protected String mLockId;
    /**
     * The signal strength is kept as the caller's string and passed unchanged into the report
     * request.
     */
    protected String mRssi;
    /**
     * A new request replaces this one on each report click.
     */
    ReportUserFeedbackRequest mReportRequest;
    BleErrorDialogFragmentInterface mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, so every instance has to be created with
        // setArguments, as each newInstance does.
        mLockId = getArguments().getString(KEY_LOCKID);
        mRssi = getArguments().getString(KEY_RSSI);
        // Back press and outside taps do not close the dialog, so the user has to choose a button.
        setCancelable(false);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_ble_error, container,
                false);

        // This must run before initViews, which copies mTitle and mDesc into the text views; in
        // the other order both texts would be empty.
        initTitleAndDescription();

        initViews(view);
        initListener();
        return view;
    }

    /**
     * Subclasses override this, call super first, and then adjust the button texts.
     */
    void initViews(View view) {
        mTitleText = (TextView) view.findViewById(R.id.text_title);
        mDescText = (TextView) view.findViewById(R.id.text_desc);
        mTitleText.setText(mTitle);
        mDescText.setText(mDesc);
        mOkLayout = (LinearLayout) view.findViewById(R.id.layout_ok);
        mOkBtn = (Button) view.findViewById(R.id.button_ok);
        mReportBtn = (Button) view.findViewById(R.id.button_report);
        mGotBtn = (Button) view.findViewById(R.id.button_got);
    }

    /**
     * Only OK and report are wired here; mGotBtn is left for subclasses to handle.
     */
    void initListener() {
        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BleErrorDialogFragment.this.onOkClick();
            }
        });
        mReportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BleErrorDialogFragment.this.onReportClick();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * The dialog is dismissed before the listener is told, so the listener can open other UI on
     * top.
     */
    protected void onOkClick() {
        dismiss();
        if (mListener != null) {
            mListener.onOkClick();

        }
    }

    protected void onReportClick() {

        reportRequest();

    }

    public void setListener(BleErrorDialogFragmentInterface mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getDialog() exists by onResume. Clearing the window background leaves only the inflated
        // layout visible.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Runs once for each reply or failure of the report request.
     */
    IDataStatusChangedListener<ReportUserFeedbackResponse> mReportResponse = new IDataStatusChangedListener<ReportUserFeedbackResponse>() {

        @Override
        public void onDataStatusChanged(BaseRequest<ReportUserFeedbackResponse> data,
                                        ReportUserFeedbackResponse response, int dataStatus, Throwable error) {
            hideLoading();
            String message = null;
            // The message is kept only when errNo equals "200". For any other code, or a null
            // response, the listener gets a null message along with the response, which may itself
            // be null.
            if (response != null) {
                if (TextUtils.equals(response.errNo, "200")) {
                    message = response.message;
                }
            }
            // The reply may come after the host saved its state (the app went to the background).
            dismissAllowingStateLoss();
            if (mListener != null) {
                mListener.onReportClick(response,message);
            }
        }
    };

    /**
     * The loading indicator is shown after the request is sent. The callback's hideLoading closes
     * it, and the request times out at 3000.
     */
    public void reportRequest() {
        String token = UserInfoModel.getInstance().getToken(getActivity());
        mReportRequest = new ReportUserFeedbackRequest(getActivity(), token, mLockId, mRssi);
        mReportRequest.setTimeOut(3000);
        mReportRequest.get(mReportResponse);
        sendLoadingMsg();
    }


    /**
     * Subclasses must set mTitle and mDesc here; it is called before the views exist.
     */
    protected abstract void initTitleAndDescription();

    /**
     * onOkClick comes after the dialog is dismissed. onReportClick receives the raw response and a
     * message that is non-null only for status "200".
     */
    public interface BleErrorDialogFragmentInterface {
        void onOkClick();

        void onReportClick(BaseResponse response,String message);
    }
}

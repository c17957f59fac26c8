/*
 * A dialog shown after a problem report, with a fixed title. If an extra message argument is
 * present, the description is a prefix plus that message. Otherwise the title is hidden and
 * onStart rebuilds the description as styled text: the default message, the service phone number,
 * then the closing text. Tapping the description opens the dialer with the phone argument, the Got
 * button dismisses, and OK and report only dismiss, with no listener call or request.
 */
package com.ixrovel.ddtc.ownlocks;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.ixrovel.ddtc.util.LogUtil;

public class BleErrorRiseReportDialogFragment extends BleErrorDialogFragment {
    static final String KEY_REPORT_MESSAGE = "com.ixrovel.ddtc.activity.BleErrorRiseReportDialogFragment.ReportMessage";
    static final String KEY_PHONENUM ="com.ixrovel.ddtc.activity.BleErrorRiseReportDialogFragment.phoneNum";
    protected String mDefaultMessage = "请先手动抬起车位锁，并请致电示例出行客服";
    protected String mDefaultPhoneMessage = "4000-000-000";
    protected String mDefaultEndMessage = "反馈问题。";
    protected String mExtraPrefMessage = "请先手动抬起车位锁。";
    /**
     * Static, so all instances share it, and each onCreate overwrites it; it stays 25 until the
     * first onCreate.
     */
    protected static int mDescSize = 25;
    protected String mReportMessage = mDefaultMessage;
    /**
     * Set only when an extra message was supplied; onStart reads it to choose between the plain
     * and the styled description.
     */
    protected Boolean mIsReported = false;

    public static BleErrorRiseReportDialogFragment newInstance(String reportMessage,String phoneNum) {

        Bundle args = new Bundle();
        args.putString(KEY_REPORT_MESSAGE, reportMessage);
        args.putString(KEY_PHONENUM,phoneNum);
        BleErrorRiseReportDialogFragment fragment = new BleErrorRiseReportDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e(getClass().toString(), mDefaultMessage);
        String extraMessage = getArguments().getString(KEY_REPORT_MESSAGE);
        String phoneNum = getArguments().getString(KEY_PHONENUM);

        // The phone argument always replaces the default number, even when it is missing, and both
        // the dial URI and the styled text use it.
        mDefaultPhoneMessage = phoneNum;
        // A null or empty extra message gives the default text and leaves mIsReported false.
        if (!TextUtils.isEmpty(extraMessage)) {
            mReportMessage = mExtraPrefMessage + extraMessage;
            mIsReported = true;
        } else {
            mReportMessage = mDefaultMessage;
        }

        // 屏幕密度，用于把 15dp 换算成像素
        float density = getActivity().getResources().getDisplayMetrics().density;
        // Converts 15dp to pixels, rounding at .51 instead of .5. For example, density 2.0 gives
        // 30.49 → 30 and density 1.5 gives 22.99 → 22.
        mDescSize = (int) (15 * density + 0.49f);
    }

    @Override
    protected void initTitleAndDescription() {
        mTitle = "问题上报成功";
        mDesc = mReportMessage;
    }

    @Override
    void initViews(View view) {

        super.initViews(view);

    }

    @Override
    void initListener() {
        super.initListener();
        mGotBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mDescText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getPhoneNum()));
                startActivity(intent);
            }
        });
    }

    protected String getPhoneNum() {
        return mDefaultPhoneMessage;
    }

    /**
     * Views exist by onStart, since onCreateView has run. The OK row is hidden and Got is shown in
     * every case, and setText replaces the plain description set in initViews.
     */
    @Override
    public void onStart() {
        super.onStart();
        LogUtil.e(getClass().toString(), "onStart");
        mOkLayout.setVisibility(View.GONE);
        mGotBtn.setVisibility(View.VISIBLE);
        if (!mIsReported) {
            mTitleText.setVisibility(View.GONE);
            setText();
        }

    }

    /**
     * Spans follow the appended lengths. With default text of length L, a number of length P and
     * end text of length E, grey covers [0, L), blue [L, L+P) and grey [L+P, L+P+E), and all three
     * use mDescSize pixels.
     */
    protected void setText() {

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        int start;
        int end;
        ssb.append(mDefaultMessage);
        // Exclusive span bounds keep text appended later from taking this colour and size.
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(mDescSize), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = ssb.length();
        ssb.append(mDefaultPhoneMessage);
        end = ssb.length();
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#0064a0")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(mDescSize), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = ssb.length();
        ssb.append(mDefaultEndMessage);
        end = ssb.length();
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(mDescSize), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        mDescText.setText(ssb);

    }

    /**
     * Only dismisses; the listener set on the base class is not told.
     */
    @Override
    protected void onOkClick() {

        this.dismiss();
    }


    /**
     * Dismisses without sending a report, since the report has already been made.
     */
    @Override
    protected void onReportClick() {
        this.dismiss();

    }
}

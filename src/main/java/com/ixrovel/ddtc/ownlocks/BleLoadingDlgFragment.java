/*
 * Runs a non-cancelable countdown dialog through three phases: searching, connecting and
 * operating. startScan, startConnect and startOper each set a description, reset mCount and
 * mMaxCount to that phase's limit and restart a one-second tick. BleLoadingHandler delivers each
 * tick to countDown. countDown decrements the count, schedules the next tick and updates the
 * number and progress bar. The handler's queue is cleared before every post and in onPause, so at
 * most one tick is ever pending.
 */
package com.ixrovel.ddtc.ownlocks;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseDialogFragment;

import java.lang.ref.WeakReference;

public class BleLoadingDlgFragment extends BaseDialogFragment {
    /**
     * Created in onCreate, so every start method and init rely on onCreate having run.
     */
    private BleLoadingHandler mBleLoadingHandler;
    @Bind(R.id.textview_count)
    TextView mCountText;
    @Bind(R.id.textview_desc)
    TextView mDescText;
    @Bind(R.id.progessBar)
    ProgressBar mProgressBar;

    /**
     * Kept apart from the TextView so a phase started before the view exists is still shown when
     * init runs.
     */
    private String mDesc;
    private final String mScanningDesc = "正在努力搜索......";
    private final String mScanningAlertDesc = "离车位锁近一点更容易搜到";
    private final String mConnectingDesc = "搜索成功，正在连接......";
    private final String mOperingDesc = "连接成功，操作中......";
    /**
     * Limits are in seconds because each tick is posted 1000 ms after the previous one.
     */
    private final int mMaxScanCount = 15;
    private final int mMaxConnectCount = 10;
    private final int mMaxOperCount = 10;
    /**
     * Only the scan phase can hit this: scan starts at 15 and reaches 10 after five ticks, while
     * the other phases start at 10 and their first tick gives 9.
     */
    private final int mAlertScanCount = 10;
    private Integer mCount = 0;
    private Integer mMaxCount = 0;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing only a weak reference keeps a queued tick from holding the fragment reachable.
        mBleLoadingHandler = new BleLoadingHandler(new WeakReference<BleLoadingDlgFragment>(this));
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_fragment_ble_loading, container, false);
        ButterKnife.bind(this, rootView);

        init();

        return rootView;
    }

    /**
     * Shows whatever state a start method stored before the view existed, then starts ticking.
     */
    private void init() {
        mDescText.setText(mDesc);
        mCountText.setText(String.format("%d", mCount));
        mProgressBar.setProgress(0);

        // Clearing the queue first keeps a single tick chain running instead of two counting down
        // twice as fast.
        mBleLoadingHandler.removeCallbacksAndMessages(null);
        mBleLoadingHandler.sendEmptyMessageDelayed(BleLoadingHandler.MSG_COUNT, 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The next tick recomputes the bar from mCount and mMaxCount, so this reset lasts at most
        // one second.
        mProgressBar.setProgress(0);
    }

    @Override
    public void onPause() {
        // Ticks stop here and onResume does not repost, so counting resumes only when a start
        // method or init runs again.
        mBleLoadingHandler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    public void startScan() {
        mDesc = mScanningDesc;
        mCount = mMaxScanCount;
        mMaxCount = mMaxScanCount;
        // Before the views are bound, only the state is stored; init later displays it and starts
        // the tick.
        if (mDescText != null && mCountText != null) {
            mDescText.setText(mDesc);
            mCountText.setText(String.format("%d", mCount));
            // The first tick replaces this value: for scan, 15 becomes 14 and the bar shows
            // (15-14)*100/15 = 6.
            mProgressBar.setProgress(100);

            mBleLoadingHandler.removeCallbacksAndMessages(null);
            mBleLoadingHandler.sendEmptyMessageDelayed(BleLoadingHandler.MSG_COUNT, 1000);
        }
    }

    private void alertScan() {
        mDesc = mScanningAlertDesc;
        mDescText.setText(mDesc);
    }

    /**
     * Unlike startScan, this touches the views directly, so it needs the view to be bound already.
     */
    public void startConnect() {
        mDesc = mConnectingDesc;
        mDescText.setText(mDesc);
        mCount = mMaxConnectCount;
        mMaxCount = mMaxConnectCount;
        mCountText.setText(String.format("%d", mCount));
        mProgressBar.setProgress(100);

        mBleLoadingHandler.removeCallbacksAndMessages(null);
        mBleLoadingHandler.sendEmptyMessageDelayed(BleLoadingHandler.MSG_COUNT, 1000);
    }

    public void startOper() {
        mDesc = mOperingDesc;
        mDescText.setText(mDesc);
        mCount = mMaxOperCount;
        mMaxCount = mMaxOperCount;
        mCountText.setText(String.format("%d", mCount));
        mProgressBar.setProgress(100);

        mBleLoadingHandler.removeCallbacksAndMessages(null);
        mBleLoadingHandler.sendEmptyMessageDelayed(BleLoadingHandler.MSG_COUNT, 1000);
    }

    /**
     * Trace: at 1 the tick gives 0 and still reschedules. The next tick gives -1, which is clamped
     * to 0 with no reschedule, so counting stops one second after showing 0.
     */
    private void countDown() {
        mCount--;
        if (mCount < 0) {
            mCount = 0;
        } else {
            mBleLoadingHandler.removeCallbacksAndMessages(null);
            mBleLoadingHandler.sendEmptyMessageDelayed(BleLoadingHandler.MSG_COUNT, 1000);
        }

        if (mCount == mAlertScanCount) {
            alertScan();
        }

        mCountText.setText(String.format("%d", mCount));
        // Integer division: with a maximum of 10 and a count of 7 the bar shows 30.
        mProgressBar.setProgress((mMaxCount - mCount) * 100 / mMaxCount);
    }

    /**
     * Created in onCreate on the main thread, so its messages and countDown run on that thread's
     * looper.
     */
    public static class BleLoadingHandler extends Handler {
        public static final int MSG_COUNT = 0;

        private WeakReference<BleLoadingDlgFragment> mBleLoadingDlgFragmentWeakReference;

        public BleLoadingHandler(WeakReference<BleLoadingDlgFragment> bleLoadingDlgFragmentWeakReference) {
            this.mBleLoadingDlgFragmentWeakReference = bleLoadingDlgFragmentWeakReference;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_COUNT: {
                    mBleLoadingDlgFragmentWeakReference.get().countDown();
                }
                break;

                default: {

                }
                break;
            }
        }
    }
}

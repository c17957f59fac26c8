/*
 * Dialog whose end-time text is built from two strings, a date and a time, which the host may set
 * before or after the dialog is shown. Each setter stores its part and calls showEndTime, which
 * only writes the label once onCreate has found the TextView. onCreate calls showEndTime again, so
 * values set earlier appear. The reward line is hidden when there is no message, and one shared
 * clickListener routes the four tappable views to the four callbacks by view id.
 */
package com.ixrovel.ddtc.ownlocks;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.entity.RewardInfo;

/**
 * 出租车位: offers renting the space out until the shown end time, with the reward message when
 * there is one. The end date and time are set by the host (the time may keep its seconds); every
 * button goes to ClickListenerInterface, which closes the dialog itself.
 */
public class RentOutDialog extends Dialog {

    RewardInfo mRewardInfo;
    /**
     * These start as empty strings rather than null, so getRentoutDateTime gives " " before
     * anything is set instead of failing on trim.
     */
    String mRentoutDate = "";
    String mRentoutTime = "";
    /**
     * Null until onCreate; showEndTime checks it so the setters can be called before the dialog is
     * shown.
     */
    TextView mEndTimeText;
    private ClickListenerInterface clickListenerInterface;

    public RentOutDialog(Context context, RewardInfo rewardInfo) {
        this(context, rewardInfo, true);
    }

    public RentOutDialog(Context context, RewardInfo rewardInfo, boolean cancelable) {
        super(context);
        mRewardInfo = rewardInfo;
        // With false, neither the back key nor a touch outside closes the dialog, so only the
        // buttons can.
        setCancelable(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rentout);
        mEndTimeText = (TextView) findViewById(R.id.text_rentout_endtime);
        TextView rewardText = (TextView) findViewById(R.id.text_rentout_reward);
        // Both the info and its message must exist; otherwise the reward view is removed from the
        // layout with GONE.
        if (mRewardInfo != null && mRewardInfo.rewardMsg != null) {
            rewardText.setText(mRewardInfo.rewardMsg);
        } else {
            rewardText.setVisibility(View.GONE);
        }
        // Needed because setters called before the first show only stored their values.
        showEndTime();
        View.OnClickListener listener = new clickListener();
        findViewById(R.id.text_rentout_state).setOnClickListener(listener);
        findViewById(R.id.text_rentout_change).setOnClickListener(listener);
        findViewById(R.id.button_confirm).setOnClickListener(listener);
        findViewById(R.id.button_cancel).setOnClickListener(listener);
    }

    public void setRentoutDate(String date) {
        mRentoutDate = date;
        showEndTime();
    }

    public void setRentoutTime(String time) {
        mRentoutTime = time;
        showEndTime();
    }

    /** "yyyy-MM-dd HH:mm", or with seconds when the picked time has them. */
    public String getRentoutDateTime() {
        // Only the time is trimmed, and one space always separates the parts; for example a time
        // of " 19:00" becomes "19:00" after the date and the space.
        return mRentoutDate + " " + mRentoutTime.trim();
    }

    void showEndTime() {
        if (mEndTimeText != null) {
            mEndTimeText.setText(String.format("出租截止时间：%s", getRentoutDateTime()));
        }
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    private class clickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Any id outside the four cases is ignored.
            switch (v.getId()) {
                case R.id.text_rentout_state:
                    clickListenerInterface.doRentoutState();
                    break;
                case R.id.text_rentout_change:
                    clickListenerInterface.doRentoutChange();
                    break;
                case R.id.button_confirm:
                    clickListenerInterface.doConfirm();
                    break;
                case R.id.button_cancel:
                    clickListenerInterface.doCancel();
                    break;
                default:
                    break;
            }
        }
    }

    public interface ClickListenerInterface {
        void doRentoutState();

        void doRentoutChange();

        void doConfirm();

        void doCancel();
    }
}

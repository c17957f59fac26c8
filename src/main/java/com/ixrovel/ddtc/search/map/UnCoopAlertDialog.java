/*
 * A centered, untitled dialog with a cancel and a confirm button that reports the user's choice to
 * an optional listener. onCreate inflates the layout, sizes the window to 80% of the screen width
 * with a transparent background, and then wires the buttons. Each button first dismisses the
 * dialog and then calls the matching listener method. The listener is read at click time, so it
 * can be set or replaced at any point before a click.
 */
package com.ixrovel.ddtc.search.map;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.ixrovel.ddtc.R;

public class UnCoopAlertDialog extends Dialog {

    /**
     * Callbacks for the two buttons; each runs after the dialog has already been dismissed.
     */
    public interface UnCoopAlertInterface {
        void cancelRentUnCoop();

        void confirmRentUnCoop();
    }

    Button mCancelBtn;
    Button mConfirmBtn;
    UnCoopAlertInterface mListener;

    public UnCoopAlertInterface getListener() {
        return mListener;
    }

    public void setListener(UnCoopAlertInterface listener) {
        this.mListener = listener;
    }

    public UnCoopAlertDialog(Context context) {
        super(context);
    }

    public UnCoopAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public UnCoopAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to come before setContentView, which initViews calls next.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        initViews();
        // Runs after initViews because it uses the buttons found there.
        initListeners();
    }

    void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_uncoop_alert, null);
        setContentView(view);

        mCancelBtn = (Button) view.findViewById(R.id.button_cancel);
        mConfirmBtn = (Button) view.findViewById(R.id.button_confirm);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = getContext().getResources().getDisplayMetrics();
        // The window is 80% of the screen width; for example, a 1080 px wide screen gives 864 px,
        // cut to an int.
        lp.width = (int) (d.widthPixels * 0.8); // 宽度
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        // Replaces the default dialog background, so only what the inflated layout draws is
        // visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    void initListeners() {
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // With no listener set, either button just closes the dialog.
                if (null != mListener) {
                    mListener.cancelRentUnCoop();
                }
            }
        });

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != mListener) {
                    mListener.confirmRentUnCoop();
                }
            }
        });
    }

}

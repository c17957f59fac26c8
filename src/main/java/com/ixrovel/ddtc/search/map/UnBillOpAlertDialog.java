/*
 * A title-less alert shown for an unpaid order, 80% of the screen wide and centred on a
 * transparent window. Its single button dismisses it and then calls the listener's gotoBill, so
 * the caller decides how the bill is opened. The listener is read at click time, so it may be set
 * before or after the dialog is shown.
 */
package com.ixrovel.ddtc.search.map;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.ixrovel.ddtc.R;

/**
 * 有未支付订单时的提示：去支付按钮关闭对话框后交给监听者打开账单。
 */
public class UnBillOpAlertDialog extends Dialog {

    public interface UnBillOpAlertListener {
        void gotoBill();
    }

    Button mBillBtn;
    UnBillOpAlertListener mListener;

    public void setListener(UnBillOpAlertListener listener) {
        this.mListener = listener;
    }

    public UnBillOpAlertDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, which is why
        // this comes ahead of initViews.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        initViews();
        initListeners();
    }

    void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_unbill_alert, null);
        setContentView(view);

        mBillBtn = (Button) view.findViewById(R.id.button_bill);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = getContext().getResources().getDisplayMetrics();
        // For example, a display 1080 px wide gives a width of 864 px; the cast drops any
        // fraction.
        lp.width = (int) (d.widthPixels * 0.8); // 宽度
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        // With a transparent window background, only the layout's own background is drawn.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    void initListeners() {
        mBillBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so it closes even when no listener is set.
                dismiss();
                if (null != mListener) {
                    mListener.gotoBill();
                }
            }
        });
    }
}

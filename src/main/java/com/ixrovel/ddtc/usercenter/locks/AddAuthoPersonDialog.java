/*
 * Dialog that collects a name and a phone for a lock share and hands both button taps to a
 * ClickListenerInterface. The constructor shows it when the context is non-null, which runs
 * onCreate and so initView. The caller then reads the trimmed fields through the two getters. It
 * cannot be cancelled by back or outside taps, so closing is left to the listener.
 */
package com.ixrovel.ddtc.usercenter.locks;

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
import android.widget.EditText;

import com.ixrovel.ddtc.R;

/**
 * 添加被授权人对话框: the name and phone of the person a lock is shared with. It shows as soon as
 * it is made; the buttons go to the listener, which closes it.
 */
public class AddAuthoPersonDialog extends Dialog {
    private Context context;
    private ClickListenerInterface clickListenerInterface;
    private Button mButtonConfirm;//确定按钮
    private Button mButtonCancle; //取消按钮
    private EditText mEditName;
    private EditText mEditPhone;

    public interface ClickListenerInterface {
        public void doConfirm();

        public void doCancel();
    }

    public AddAuthoPersonDialog(Context context) {
        super(context);
        // With a null context the dialog is made but not shown, and initView does not run.
        if (context != null) {
            this.context = context;
            show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        initView();
    }

    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_autho_person, null);
        setContentView(view);

        mButtonConfirm = (Button) view.findViewById(R.id.button_confirm);
        mButtonCancle = (Button) view.findViewById(R.id.button_cancel);
        mButtonConfirm.setOnClickListener(new clickListener());
        mButtonCancle.setOnClickListener(new clickListener());

        mEditName = (EditText) view.findViewById(R.id.edittext_name);
        mEditPhone = (EditText) view.findViewById(R.id.edittext_phone);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // The width is 90% of the screen, cut to an int: 1080 pixels give 972.
        lp.width = (int) (d.widthPixels * 0.9); //宽度为屏幕的90%
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        // The window background is made transparent, so only the inflated layout is drawn.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public String getAuthoPersonName() {
        // Trimmed, so "  ab " gives "ab" and a field of only spaces reads as empty.
        return mEditName.getText().toString().trim();
    }

    public String getAuthoPersonPhone() {
        return mEditPhone.getText().toString().trim();
    }

    /**
     * One class serves both buttons and picks the listener method by view id; the listener must be
     * set before either button is tapped.
     */
    private class clickListener implements View.OnClickListener {

        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.button_confirm:
                    clickListenerInterface.doConfirm();
                    break;
                case R.id.button_cancel:
                    clickListenerInterface.doCancel();
                    break;
            }
        }
    }
}

/*
 * Shows a modal, untitled confirmation for removing an authorized person, headed with that
 * person's nickname and user ID. It has two text fields, and the caller reads their trimmed
 * contents through the getters. Constructing the dialog shows it immediately, so onCreate and
 * initView run before the constructor returns. Button taps go to the ClickListenerInterface given
 * to setClicklistener.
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
import android.widget.TextView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.entity.AuthoPersonInfo;

/**
 * 删除被授权人对话框
 */
public class DeleteAuthoPersonDialog extends Dialog {
    private Context context;
    private ClickListenerInterface clickListenerInterface;
    private AuthoPersonInfo personInfo;
    private Button mButtonConfirm;//确定按钮
    private Button mButtonCancle; //取消按钮
    private EditText mEditName;
    private EditText mEditPhone;

    public interface ClickListenerInterface {
        public void doConfirm();

        public void doCancel();
    }


    /**
     * personInfo must be stored before show(), because initView reads its nickName and userId.
     */
    public DeleteAuthoPersonDialog(Context context, AuthoPersonInfo item) {
        super(context);
        if (context != null) {
            this.context = context;
            this.personInfo = item;
            show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature is requested before initView calls setContentView, as a window
        // feature cannot be requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        initView();
    }

    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_delete_autho_confirm, null);
        setContentView(view);

        mButtonConfirm = (Button) view.findViewById(R.id.button_confirm);
        mButtonCancle = (Button) view.findViewById(R.id.button_cancel);

        mButtonConfirm.setOnClickListener(new clickListener());
        mButtonCancle.setOnClickListener(new clickListener());

        mEditName = (EditText) view.findViewById(R.id.edittext_name);
        mEditPhone = (EditText) view.findViewById(R.id.edittext_phone);

        TextView mName = (TextView) view.findViewById(R.id.text_name);
        // For example, a nickName of "abc" and a userId of "123" are shown as "abc（123）", with
        // full-width parentheses.
        mName.setText(personInfo.nickName + "（" + personInfo.userId + "）");

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        DisplayMetrics d = context.getResources().getDisplayMetrics(); //获取屏幕尺寸
        // The width is 90% of the screen width, truncated: a 720-pixel-wide screen gives 648.
        lp.width = (int) (d.widthPixels * 0.9); //宽度为屏幕的90%

        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        // A transparent window background means only the inflated layout's own background is
        // drawn.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * 设置按钮点击事件
     *
     * @param clickListenerInterface
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    /**
     * The value is trimmed, so "  abc " returns "abc" and input made only of spaces returns an
     * empty string. The fields exist only once initView has run.
     */
    public String getAuthoPersonName() {
        return mEditName.getText().toString().trim();
    }

    public String getAuthoPersonPhone() {
        return mEditPhone.getText().toString().trim();
    }

    /**
     * onClick picks the callback by view id, and neither branch dismisses the dialog, so closing
     * it is up to the listener.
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

/*
 * Shows a modal, untitled prompt naming a lock ID with confirm and cancel buttons, and passes each
 * tap to a caller-supplied ClickListenerInterface. Constructing the dialog shows it at once. That
 * runs onCreate and then initView, which inflate the layout, fill in the ID and size the window.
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
import android.widget.TextView;

import com.ixrovel.ddtc.R;

/**
 * <p>
 *     绑定地锁对话框
 * </p>
 */
public class BindLockDialog extends Dialog {
    private Context context;
    private ClickListenerInterface clickListenerInterface;
    private String lockID;
    private TextView mLockID;
    private Button mButtonConfirm;
    private Button mButtonCancle;

    public interface ClickListenerInterface {
        public void doConfirm();

        public void doCancel();
    }

    /**
     * The fields are assigned before show() because show() triggers onCreate, and initView reads
     * context and lockID. With a null context nothing is stored and the dialog is not shown.
     */
    public BindLockDialog(Context context, String lockID) {
        super(context);
        if (context != null) {
            this.context = context;
            this.lockID = lockID;
            show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to come before setContentView in initView, since a window feature can only be
        // requested before content is added. setCancelable(false) leaves the two buttons as the
        // only way to respond.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        initView();
    }

    public void initView() {
        View view = LayoutInflater.from(context).inflate( R.layout.dialog_bind_lock, null);
        setContentView(view);

        mButtonConfirm = (Button) view.findViewById(R.id.button_confirm);
        mButtonCancle = (Button) view.findViewById(R.id.button_cancel);

        mButtonConfirm.setOnClickListener(new clickListener());
        mButtonCancle.setOnClickListener(new clickListener());

        mLockID = (TextView)view.findViewById(R.id.text_lock_id);
        // For example, a lockID of "A1" is shown as "A1的地锁。".
        mLockID.setText(lockID + "的地锁。");

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        DisplayMetrics d = context.getResources().getDisplayMetrics(); //获取屏幕尺寸
        // The width is 90% of the screen width, truncated to an int: a 1080-pixel-wide screen
        // gives 972.
        lp.width = (int) (d.widthPixels * 0.9); //宽度为屏幕的90%

        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    /**
     * 设置按钮点击事件
     * @param clickListenerInterface
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    /**
     * Each button gets its own instance, and onClick picks the callback by view id. Neither branch
     * dismisses the dialog, so closing it is left to the listener, which must be set before the
     * first tap.
     */
    private  class clickListener implements View.OnClickListener {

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

    };

}

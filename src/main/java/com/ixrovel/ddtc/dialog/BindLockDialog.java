/*
 * Modal dialog that asks the user to confirm binding the lock whose id it shows. The constructor
 * calls show at once, which runs onCreate and then initView, so lockID is already set when the
 * text is built. Each button tap is forwarded to the ClickListenerInterface, which has to be set
 * with setClicklistener before the user taps.
 */
package com.ixrovel.ddtc.dialog;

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
 * @ClassName: BindLockDialog  
 * @Description: 绑定地锁弹出对话框
 */
public class BindLockDialog extends Dialog {
	private Context context;
	private String lockID;
	private TextView mLockID;
	private Button mButtonConfirm;
	private Button mButtonCancle;
	private ClickListenerInterface clickListenerInterface;

	public BindLockDialog(Context context,String lockid) {
		super(context);
		// With a null context, nothing is stored and the dialog is not shown.
		if (null != context) {
			this.context = context;
			this.lockID=lockid;
			this.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView in initView, or requesting the window feature
		// fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		// Back and outside taps do not close the dialog; only the listener's callbacks can act.
		setCancelable(false);
		initView();
	}
	// 初始化dialog
	public void initView() {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_bind_lock, null);
		setContentView(view);
		mButtonConfirm = (Button) view.findViewById(R.id.button_confirm);
		mButtonCancle = (Button) view.findViewById(R.id.button_cancel);
		mButtonConfirm.setOnClickListener(new clickListener());
		mButtonCancle.setOnClickListener(new clickListener());

		mLockID= (TextView) view.findViewById(R.id.text_lock_id);
		mLockID.setText(lockID+"的地锁。");
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕分辨率
		// For a screen 1080 pixels wide, the dialog is (int)(1080 * 0.9) = 972 pixels wide.
		lp.width =  (int) (d.widthPixels * 0.9); // 将对话框宽度设置为屏幕宽度的0.9
		lp.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(lp);
	}

	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}

	/**
	 * One instance serves both buttons and picks the callback by view id; other ids are ignored.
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
			default:
				break;
			}
		}
	}

	public interface ClickListenerInterface {

		public void doConfirm();

		public void doCancel();
	}
}

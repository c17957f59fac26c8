/*
 * Non-cancelable, untitled dialog that shows an HTML-formatted description and two buttons, and
 * reports a tap on either button to a ClickListenerInterface. Constructing it with a non-null
 * context shows it at once. show() then runs onCreate, which builds the view, sizes the window to
 * 90% of the screen width and makes its background transparent.
 */
package com.ixrovel.ddtc.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ixrovel.ddtc.R;

public class OfflineModeDialog extends Dialog{
    private ClickListenerInterface clickListenerInterface;
    private Context context;
    private Button mButtonConfirm;
    private Button mButtonCancle;
    
    public interface  ClickListenerInterface {
        public void doConfirm();
        public void doCancel();
    }
    
    public OfflineModeDialog(Context context){
        super(context);
        // A null context leaves the dialog unshown. show() must come after context is stored,
        // because onCreate and initView inflate the layout and read display metrics from it.
        if (context != null) {
            this.context = context;
            show();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key and outside taps cannot dismiss the dialog, so only the two buttons end the
        // interaction.
        setCancelable(false);
        initView();
    }
    
    public void initView(){
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_offline_mode,null);
        setContentView(inflate);
        mButtonConfirm = (Button) inflate.findViewById(R.id.button_confirm);  
        mButtonCancle = (Button) inflate.findViewById(R.id.button_cancel);  
        mButtonConfirm.setOnClickListener(new clickListener());  
        mButtonCancle.setOnClickListener(new clickListener());
        
        TextView mTextDes = (TextView) inflate.findViewById(R.id.text_offline_des);
        String s = "\u82e5\u60a8\u5904\u5728\u5730\u4e0b\u7b49\u65e0\u7f51\u7edc\u73af\u5883\uff0c\u8bf7<b>\u542f\u7528\u79bb\u7ebf\u6a21\u5f0f</b>\u540e\u64cd\u4f5c\u5730\u9501\uff0c\u90e8\u5206\u57fa\u4e8e\u7f51\u7edc\u7684\u529f\u80fd\u8bf7\u5728\u8054\u7f51\u540e\u4f7f\u7528\u3002";
        // Html.fromHtml renders the <b> span inside the string as bold text; the rest stays plain.
        mTextDes.setText(Html.fromHtml(s));
    	
        Window dialogWindow = getWindow();  
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // For example, a 1080-pixel-wide screen gives a width of 972 pixels; the int cast
        // truncates any fraction.
        lp.width = (int) (d.widthPixels * 0.9);
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
    
    /**
     * Must be set before either button is tapped, since onClick calls it directly. The dialog does
     * not dismiss itself on a tap, so the listener decides whether it closes.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
    
    private class clickListener implements android.view.View.OnClickListener{

        @Override
        public void onClick(View v) {
            // One listener class serves both buttons and tells them apart by view id; other ids
            // are ignored.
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
}

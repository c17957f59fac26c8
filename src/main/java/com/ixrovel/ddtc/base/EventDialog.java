/*
 * A dialog with no title bar that loads its url into its WebView when it is first created. A tap
 * on the cancel button is passed to the listener set with setClicklistener. The dialog does not
 * dismiss itself on that tap; closing is left to the listener.
 */
package com.ixrovel.ddtc.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.ixrovel.ddtc.R;

/**
 * 活动: shows the page of a current event (its url); the close button goes to
 * ClickListenerInterface.
 */
public class EventDialog extends Dialog {

    String mUrl;
    private ClickListenerInterface clickListenerInterface;

    public EventDialog(Context context, String url) {
        super(context);
        mUrl = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; Android rejects a later
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_event);
        ((WebView) findViewById(R.id.webview_event)).loadUrl(mUrl);
        findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, so it may be set after the dialog is
                // shown.
                clickListenerInterface.doCancel();
            }
        });
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public interface ClickListenerInterface {
        void doCancel();
    }
}

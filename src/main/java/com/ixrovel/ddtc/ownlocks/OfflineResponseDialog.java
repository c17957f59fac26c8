package com.ixrovel.ddtc.ownlocks;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.model.OfflineModel;

/**
 * 离线操作提示: shown as soon as it is made; tells that a lock worked without network is reported
 * once the phone is online. "不再提示" is kept in OfflineModel when the user closes it.
 */
public class OfflineResponseDialog extends Dialog {

    public OfflineResponseDialog(Context context) {
        super(context);
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_offline_response);
        final CheckBox noMore = (CheckBox) findViewById(R.id.checkbox_nomore);
        findViewById(R.id.button_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OfflineModel.saveResponse(getContext(), noMore.isChecked());
                dismiss();
            }
        });
    }
}

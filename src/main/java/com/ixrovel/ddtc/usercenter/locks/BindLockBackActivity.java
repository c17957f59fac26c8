/*
 * Bind screen with the change-user and refresh controls hidden; INVISIBLE keeps their layout
 * space. Cancelling after a successful bind leaves the flow through quitFlow(false).
 */
package com.ixrovel.ddtc.usercenter.locks;

import android.os.Bundle;
import android.view.View;

import com.ixrovel.ddtc.util.LogUtil;

public class BindLockBackActivity extends BindLockActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mChangeUserText.setVisibility(View.INVISIBLE);
        mBindRefreshLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 取消绑定操作
     */
    @Override
    void cancelBind() {
        LogUtil.i("mtx", "cancelBind...BindLockBackActivity");
        quitFlow(false);
    }
}

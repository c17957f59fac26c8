/*
 * Reuses the parent lock-binding screen but hides its back button, and ends the flow through
 * quitFlow(false) when binding is cancelled.
 */
package com.ixrovel.ddtc.usercenter.locks;

import android.os.Bundle;
import android.view.View;

import com.ixrovel.ddtc.util.LogUtil;

/**
 * 说明：复用添加地锁界面逻辑，不显示返回按钮，取消时退出流程
 */
public class BindLockForwardActivity extends BindLockActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        mBack.setVisibility(View.INVISIBLE);    //隐藏返回按钮
    }

    @Override
    void cancelBind() {
        LogUtil.i("mtx", "cancelBind...BindLockForwardActivity");
        quitFlow(false);
    }
}

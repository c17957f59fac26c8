/*
 * Shows a lock-management screen with two rows. One row opens LockAddActivity to bind a new lock.
 * The other row routes the user through autoManage, which reads lock lists from the UserInfoModel
 * singleton and picks either the lock picker or the authorization screen. onCreate sets the
 * layout, looks up the views in initViews and only then attaches click handlers in initListeners.
 */
package com.ixrovel.ddtc.usercenter.locks;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseActivity;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.ownlocks.SelectLockActivity;
import com.ixrovel.ddtc.usercenter.locksnew.LockAddActivity;
import com.ixrovel.ddtc.util.LogUtil;

import java.io.Serializable;

public class LockManageActivity extends BaseActivity {
    private final static String TAG = "LockManageActivity";
    private RelativeLayout mLockAuthoManage;
    private RelativeLayout mBindLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_manage);
        // initViews must run before initListeners, because the listeners are set on
        // mLockAuthoManage and mBindLock, which are still null until initViews assigns them.
        initViews();
        initListeners();
    }

    private void initViews(){
        TextView textViewTitle = (TextView)findViewById(R.id.titlebar_text_title);
        textViewTitle.setText(R.string.text_lock_manage);
        mLockAuthoManage = (RelativeLayout)findViewById(R.id.layout_autho_manage);
        mBindLock = (RelativeLayout)findViewById(R.id.layout_bind_lock);
    }

    private void initListeners() {
        mLockAuthoManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoManage();
            }
        });

        mBindLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LockManageActivity.this, LockAddActivity.class);
                startActivity(intent);
            }
        });
    }

    private void autoManage() {
        LogUtil.i(TAG, "autoManage");
        UserInfoModel userInfoModel = UserInfoModel.getInstance();
        Intent intent = null;
        // Cases traced: any authorized locks send the user to SelectLockActivity whatever their
        // own locks are; no authorized locks and exactly one own lock opens LockAuthActivity for
        // that lock; no authorized locks with zero or two or more own locks falls back to
        // SelectLockActivity.
        if (!userInfoModel.getCreditLockInfos(this).isEmpty()) {
            // 有被授权锁，就去选锁页面
            intent = new Intent(this, SelectLockActivity.class);
        }
        else if (userInfoModel.getLockInfos(this).size() == 1) {
            // 没有被授权锁，并且只有一个自己的锁，就去授权管理
            intent = new Intent(this, LockAuthActivity.class);
            // The single own lock travels as a Serializable extra under this full key string, so
            // the receiving screen has to read the same key.
            intent.putExtra("com.ixrovel.ddtc.usercenter.LockAuthActivity.lockinfo",
                    (Serializable) userInfoModel.getLockInfos(this).get(0));
        }
        else {
            // 没有被授权锁，并且没有只有一个自己的锁，就去选锁页面
            intent = new Intent(this, SelectLockActivity.class);
        }
        startActivity(intent);
    }
}

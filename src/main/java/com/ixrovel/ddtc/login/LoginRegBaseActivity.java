package com.ixrovel.ddtc.login;

import android.view.View;

import com.ixrovel.ddtc.base.BaseActivity;

/**
 * 登录、注册界面的基类: screens a user reaches before signing in.
 */
public class LoginRegBaseActivity extends BaseActivity {

    /**
     * Whether this screen wants a signed-in user's token; the login and register screens need none.
     */
    protected boolean mNeedCheckToken = true;

    /**
     * The title's back arrow (android:onClick in the layouts).
     */
    public void goBack(View view) {
        finish();
    }
}

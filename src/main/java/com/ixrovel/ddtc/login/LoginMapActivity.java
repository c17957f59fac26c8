/*
 * Signs a user in with phone number and password. The login button validates both fields, stores
 * the phone number and the MD5 of the password in the shared UserInfoModel, posts a LoginRequest
 * built from it and shows a loading state. The listener hides that state and acts on the server's
 * errNo: it saves the answer and leaves the flow, asks for the password again, or hands the answer
 * to errProc. The register text opens RegisterActivity on top of this screen.
 */
package com.ixrovel.ddtc.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.request.LoginRequest;
import com.ixrovel.ddtc.response.LoginResponse;
import com.ixrovel.ddtc.util.CheckErrorUtil;
import com.ixrovel.ddtc.util.LogUtil;
import com.ixrovel.ddtc.util.PasswordUtil;
import com.ixrovel.ddtc.util.ToastUtil;

/**
 * 登录Activity: phone number and password; a new user goes on to RegisterActivity. Screens that
 * need a signed-in user start it on a task of its own; after the login the app goes on at its
 * first screen.
 */
public class LoginMapActivity extends LoginRegBaseActivity
{
    
    private static final String TAG = "LoginMapActivity";
    
    private EditText mPhoneNum;
    
    private PasswordFragmentClear mPwdFragment;
    
    private Button mLoginBtn;
    
    private TextView mTextRegister;
    
    private LoginRequest mLoginRequest;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_login_map);
        
        initViews();
        
        initListeners();
        
        // Overrides LoginRegBaseActivity's default of true. It is set after super.onCreate has
        // returned.
        mNeedCheckToken = false;
    }
    
    private void initViews()
    {
        mPhoneNum = (EditText)findViewById(R.id.edit_phonenum);
        mPwdFragment = (PasswordFragmentClear)getFragmentManager().findFragmentById(R.id.fragment_pwd);
        mLoginBtn = (Button)findViewById(R.id.button_login);
        mTextRegister = (TextView)findViewById(R.id.text_register);
    }
    
    private void initListeners()
    {
        mLoginBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                login();
            }
        });
        
        mTextRegister.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(LoginMapActivity.this, RegisterActivity.class));
            }
        });
    }
    
    private boolean checkLogin()
    {
        // && stops at the first failing check, so the password is checked only when the phone
        // number passes. The number is trimmed here and again when stored.
        return CheckErrorUtil.checkPhoneNum(this, mPhoneNum.getText().toString().trim(), true)
            && CheckErrorUtil.checkPasswd(this, mPwdFragment.getPwd(), true);
    }
    
    private void login()
    {
        LogUtil.i(TAG, "login");
        
        if (checkLogin())
        {
            UserInfoModel userInfo = UserInfoModel.getInstance();
            // The singleton is reset before the new id and password go in, and LoginRequest is
            // then built from that same instance.
            userInfo.reset(this);
            userInfo.setUserId(this, mPhoneNum.getText().toString().trim());
            // Only the MD5 of the trimmed password is kept in the model.
            userInfo.setPasswd(this, PasswordUtil.Md5(mPwdFragment.getPwd()));
            
            mLoginRequest = new LoginRequest(this, userInfo);
            mLoginRequest.get(mLoginListener);
            
            // This runs after the request is queued. Volley delivers answers on the main thread,
            // which is busy with this click until it returns, so hideLoading in the listener
            // cannot run before this.
            sendLoadingMsg();
        }
    }
    
    private IDataStatusChangedListener<LoginResponse> mLoginListener = new IDataStatusChangedListener<LoginResponse>()
    {
        
        @Override
        public void onDataStatusChanged(BaseRequest<LoginResponse> request, LoginResponse resp, int dataStatus,
            Throwable error)
        {
            hideLoading();
            
            LogUtil.i(TAG, "response..." + resp);
            
            // A null resp from a network or parse failure falls through both checks to errProc.
            if (null != resp && "200".equalsIgnoreCase(resp.errNo))
            {
                UserInfoModel.getInstance().setWithLoginResp(LoginMapActivity.this, resp);
                quitFlow(false);
            }
            else if (null != resp && "401".equalsIgnoreCase(resp.errNo))
            {
                ToastUtil.showToast(LoginMapActivity.this, "手机号或密码错误");
                // The phone number stays as typed; only the password field takes focus for another
                // try.
                mPwdFragment.requestFocus();
            }
            else
            {
                errProc(resp);
            }
        }
    };
}

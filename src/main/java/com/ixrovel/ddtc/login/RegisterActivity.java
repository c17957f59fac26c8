/*
 * Runs the sign-up screen, where a user asks for a verification code for a phone number and then
 * registers with that number, the code and a password. Each button click validates its inputs,
 * builds a request, sends it with a listener and shows a loading state. The listener hides the
 * loading state and routes the response by its errNo string to a success or failure method. After
 * a code is sent, mCodeHandler runs a once-a-second countdown on the code button through
 * self-posted messages, then re-enables the button. Both flows share the UserInfoModel singleton
 * and the error handling inherited from LoginRegBaseActivity.
 */
package com.ixrovel.ddtc.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.request.RegisterRequest;
import com.ixrovel.ddtc.request.VerificationCodeRequest;
import com.ixrovel.ddtc.response.RegisterResponse;
import com.ixrovel.ddtc.response.VerificationCodeResponse;
import com.ixrovel.ddtc.usercenter.aboutus.ProtocolActivity;
import com.ixrovel.ddtc.util.CheckErrorUtil;
import com.ixrovel.ddtc.util.LogUtil;
import com.ixrovel.ddtc.util.PasswordUtil;
import com.ixrovel.ddtc.util.ToastUtil;

/**
 * 注册Activity
 */
public class RegisterActivity extends LoginRegBaseActivity
{
    
    private static final String TAG = "RegisterActivity";
    
    /**
     * Length of the countdown in seconds; it is the first value shown on the code button.
     */
    private static final int COUNT_TIME = 60;
    
    /**
     * Sent with every code request from this screen to mark the code as meant for registration.
     */
    static final String CODE_EFFECT_REGISTER = "register";
    
    /**
     * Message ids for mCodeHandler; they only need to differ from each other.
     */
    private static final int MSG_COUNT_DOWN_ING = 8000;
    
    private static final int MSG_COUNT_DOWN_DONE = 8001;
    
    private Button mCodeBtn;
    
    private Button mRegBtn;
    
    private EditText mPhoneNum;
    
    private EditText mCode;
    
    private PasswordFragmentClear mPwdFragment;
    
    private TextView mTextProtocol;
    
    private RegisterRequest mRegisterRequest;
    
    private VerificationCodeRequest mCodeRequest;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_register);
        
        initViews();
        
        initListeners();
        
        // Inherited flag, set to false once the views and listeners are ready.
        mNeedCheckToken = false;
    }
    
    @Override
    public void onPanelClosed(int featureId, Menu menu)
    {
        super.onPanelClosed(featureId, menu);
        // Drops every queued message and callback on mCodeHandler, which halts any countdown still
        // running.
        mCodeHandler.removeCallbacksAndMessages(null);
    }
    
    private void initViews()
    {
        mCodeBtn = (Button)findViewById(R.id.button_code);
        mRegBtn = (Button)findViewById(R.id.button_register);
        mPhoneNum = (EditText)findViewById(R.id.edit_phonenum);
        mCode = (EditText)findViewById(R.id.edit_code);
        // The password field lives in a fragment, so it is looked up through the fragment manager
        // instead of findViewById.
        mPwdFragment = (PasswordFragmentClear)getFragmentManager().findFragmentById(R.id.fragment_pwd);
        mTextProtocol = (TextView)findViewById(R.id.text_protocol_title);
        mTextProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
    }
    
    private void initListeners()
    {
        mCodeBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getAuthCode();
                
            }
        });
        
        mRegBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                register();
            }
        });
        
        mTextProtocol.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(RegisterActivity.this, ProtocolActivity.class);
                startActivity(intent);
                
            }
        });
    }
    
    @Override
    public void goBack(View view)
    {
        onBackPressed();
    }
    
    private boolean checkRegister()
    {
        // Uses && so checks stop at the first failure: phone, then code, then password, and only
        // that failing check's message is raised.
        return CheckErrorUtil.checkPhoneNum(this, mPhoneNum.getText().toString().trim(), true)
            && CheckErrorUtil.checkCode(this, mCode.getText().toString().trim())
            && CheckErrorUtil.checkPasswd(this, mPwdFragment.getPwd(), true);
    }
    
    private void register()
    {
        LogUtil.i(TAG, "register");
        
        if (checkRegister())
        {
            // Fills the shared user model before sending, so the request reads the phone and the
            // hashed password from it; reset clears fields left from an earlier user.
            UserInfoModel userInfo = UserInfoModel.getInstance();
            userInfo.reset(this);
            // The user id is the trimmed phone number with "M" added, e.g. "1234" becomes "1234M".
            userInfo.setUserId(this, mPhoneNum.getText().toString().trim() + "M");
            userInfo.setPhoneNum(this, mPhoneNum.getText().toString().trim());
            // Only the MD5 hash of the entered password is stored in the model.
            userInfo.setPasswd(this, PasswordUtil.Md5(mPwdFragment.getPwd()));
            
            mRegisterRequest = new RegisterRequest(this, userInfo, mCode.getText().toString().trim());
            mRegisterRequest.get(mRegisterListener);
            
            // Shown after the request is sent; the listener's hideLoading call dismisses it.
            sendLoadingMsg();
        }
    }
    
    private void registerSuccess(RegisterResponse resp)
    {
        UserInfoModel userInfo = UserInfoModel.getInstance();
        // Resets again so the model holds only what the server returned, not the values filled in
        // before the request.
        userInfo.reset(this);
        userInfo.setWithRegisterResp(this, resp);
        
        quitFlow(false);
    }
    
    private void registerFailed(RegisterResponse resp)
    {
        String code = errProc(resp);
        
        // A null or "400" code ends handling after errProc; "405" moves focus to the phone field
        // and "403" to the code field so the user can correct that input.
        if (null != code && !"400".equalsIgnoreCase(code))
        {
            if ("405".equalsIgnoreCase(code))
            {
                mPhoneNum.requestFocus();
            }
            else if ("403".equalsIgnoreCase(code))
            {
                mCode.requestFocus();
            }
            else
            {
                errProc(resp);
            }
        }
    }
    
    private boolean checkAuthCode()
    {
        return CheckErrorUtil.checkPhoneNum(this, mPhoneNum.getText().toString(), true);
    }
    
    private void getAuthCode()
    {
        if (checkAuthCode())
        {
            String phoneNum = mPhoneNum.getText().toString().trim();
            
            mCodeRequest = new VerificationCodeRequest(this, phoneNum, CODE_EFFECT_REGISTER);
            mCodeRequest.get(mCodeListener);
            
            sendLoadingMsg();
        }
    }
    
    private void getCodeSuccess(VerificationCodeResponse resp)
    {
        ToastUtil.showToast(this, getResources().getString(R.string.toast_code_success));
        
        // Disables the button and greys it so no second code can be requested during the
        // countdown.
        mCodeBtn.setEnabled(false);
        mCodeBtn.setBackground(getResources().getDrawable(R.drawable.button_grey));
        mCodeBtn.setTextColor(getResources().getColor(R.color.code_sent_text));
        
        Message msg = new Message();
        msg.what = MSG_COUNT_DOWN_ING;
        // The seconds left travel in msg.obj as an Integer; the handler reads and decrements it.
        msg.obj = COUNT_TIME;
        mCodeHandler.sendMessage(msg);
    }
    
    private void getCodeFailed(VerificationCodeResponse resp)
    {
        errProc(resp);
    }
    
    private IDataStatusChangedListener<RegisterResponse> mRegisterListener =
        new IDataStatusChangedListener<RegisterResponse>()
        {
            
            @Override
            public void onDataStatusChanged(BaseRequest<RegisterResponse> request, RegisterResponse resp, int dataStatus,
                Throwable error)
            {
                // Runs first for every outcome, so the loading state never outlives the request.
                hideLoading();
                
                LogUtil.i(TAG, "response..." + resp);
                
                if (null == resp)
                {
                    // A null response, with no server code to read, goes through the same failure
                    // path with null.
                    registerFailed(null);
                }
                else if ("200".equalsIgnoreCase(resp.errNo))
                {
                    registerSuccess(resp);
                }
                else
                {
                    registerFailed(resp);
                }
            }
        };
    
    private IDataStatusChangedListener<VerificationCodeResponse> mCodeListener =
        new IDataStatusChangedListener<VerificationCodeResponse>()
        {
            
            @Override
            public void onDataStatusChanged(BaseRequest<VerificationCodeResponse> request, VerificationCodeResponse resp,
                int dataStatus, Throwable error)
            {
                hideLoading();
                
                LogUtil.i(TAG, "onResposne..." + resp);
                
                if (null == resp)
                {
                    errProc(null);
                }
                else if ("200".equalsIgnoreCase(resp.errNo))
                {
                    getCodeSuccess(resp);
                }
                else if("405".equalsIgnoreCase(resp.errNo)) {
                    ToastUtil.showToast(RegisterActivity.this, "手机号已存在");
                }
                else
                {
                    getCodeFailed(resp);
                }
                
            }
        };
    
    /**
     * The anonymous Handler holds a reference to the activity; the annotation silences lint's
     * warning about it.
     */
    @SuppressLint("HandlerLeak")
    Handler mCodeHandler = new Handler()
    {
        
        @Override
        public void handleMessage(Message msg)
        {
            // Only the two countdown ids are handled; any other message is ignored.
            switch (msg.what)
            {
                case MSG_COUNT_DOWN_ING:
                    Integer count = (Integer)msg.obj;
                    mCodeBtn.setText("已发送" + "（" + count + "秒）");
                    
                    // The 0-second label is shown before DONE is posted, so starting at 60 the
                    // labels run 60 down to 0, and the button is re-enabled about 60 seconds after
                    // the code was sent.
                    if (0 == count)
                    {
                        mCodeHandler.sendEmptyMessage(MSG_COUNT_DOWN_DONE);
                    }
                    else
                    {
                        Message nextMsg = new Message();
                        nextMsg.what = MSG_COUNT_DOWN_ING;
                        // Each step posts a new message carrying one less, delayed 1000 ms, so the
                        // count moves down one second at a time.
                        nextMsg.obj = (Integer)msg.obj - 1;
                        LogUtil.i(TAG, "Message之前count..." + nextMsg.obj);
                        mCodeHandler.sendMessageDelayed(nextMsg, 1000);
                    }
                    
                    break;
                
                case MSG_COUNT_DOWN_DONE:
                    // Puts the button back to its enabled text, colour and selector background,
                    // undoing the changes made in getCodeSuccess.
                    mCodeBtn.setEnabled(true);
                    mCodeBtn.setText(R.string.button_code);
                    mCodeBtn.setTextColor(getResources().getColor(R.color.color_white));
                    mCodeBtn.setBackground(getResources().getDrawable(R.drawable.button_blue_selector));
                    
                    break;
            }
        }
        
    };
    
}

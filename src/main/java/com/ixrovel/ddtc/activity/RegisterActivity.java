/*
 * Runs the sign-up screen, which validates the form, requests an SMS verification code and submits
 * the registration. The code button calls getAuthCode, which checks only the user name and phone,
 * queues the code request and starts RegisterCodeTimerService, whose countdown messages land in
 * mCodeHandler. The register button calls register, which validates every field, writes the
 * entered data into the UserInfoModel singleton and sends a GET request whose reply goes to
 * registerSuccess or registerFailed. Both requests schedule a delayed loading indicator through
 * RegisterHandler, and each reply path removes that pending message before hiding the indicator.
 */
package com.ixrovel.ddtc.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.fragment.PasswordFragment;
import com.ixrovel.ddtc.model.UserInfoModel;
import com.ixrovel.ddtc.net.BaseNet;
import com.ixrovel.ddtc.net.GetMMSCode;
import com.ixrovel.ddtc.response.RegisterResponse;
import com.ixrovel.ddtc.response.VerificationCodeResponse;
import com.ixrovel.ddtc.service.RegisterCodeTimerService;
import com.ixrovel.ddtc.util.CheckErrorUtil;
import com.ixrovel.ddtc.util.ErrorCode;
import com.ixrovel.ddtc.util.LogUtil;
import com.ixrovel.ddtc.util.PasswordUtil;
import com.ixrovel.ddtc.util.RegisterCodeTimer;
import com.ixrovel.ddtc.util.ToastUtil;
import com.ixrovel.ddtc.util.WebConfig;

import java.lang.ref.WeakReference;

public class RegisterActivity extends LoginRegBaseActivity implements BaseNet.BaseNetListener{
	
	/**
	 * Purpose value passed with the phone number when a verification code is requested, so the
	 * request is tied to registration.
	 */
	static final String CODE_EFFECT_REGISTER = "register";

	Button mCodeBtn;
	Button mRegBtn;
	ImageView mBackBtn;
	
	EditText mUserId;
	EditText mPhoneNum;
	EditText mCode;
	PasswordFragment mPwdFragment;
	PasswordFragment mPwdCnfirmFragment;
	TextView mTextProtocol;
	private Intent mCodeTimerIntent;
	
	/**
	 * Updates the code button from the countdown: messages with what 1001 carry a Long count of
	 * seconds shown as "resend code (N s)", and END_RUNNING re-enables the button and restores its
	 * blue style and label.
	 */
	@SuppressLint("HandlerLeak")
	Handler mCodeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1001) {					
				Long count = (Long) msg.obj;
				LogUtil.i("mtx", "count..." + count);
				mCodeBtn.setText("重发验证码（" + count + "秒）");
			}else if (msg.what == RegisterCodeTimer.END_RUNNING) {
				mCodeBtn.setEnabled(true);
				mCodeBtn.setText(R.string.button_code);
				mCodeBtn.setTextColor(getResources().getColor(R.color.title_text));
				mCodeBtn.setBackground(getResources().getDrawable(R.drawable.button_blue_selector));
			}				
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initViews();
		initListeners();
		mVolleyQue = Volley.newRequestQueue(this);
		mHandler = new RegisterHandler(this);
		mNeedCheckToken = false;
	}
	
	/**
	 * Stops the countdown service only if getAuthCode started it, so it does not keep running
	 * after the screen is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mCodeTimerIntent != null){
			stopService(mCodeTimerIntent);
		}
	}
	
	void initViews() {
		mCodeBtn = (Button) findViewById(R.id.button_code);
		mRegBtn = (Button) findViewById(R.id.button_register);
		
		mBackBtn = (ImageView) findViewById(R.id.button_back);
		
		mUserId = (EditText) findViewById(R.id.edit_userid);
		mPhoneNum = (EditText) findViewById(R.id.edit_phonenum);
		mCode = (EditText) findViewById(R.id.edit_code);
		mPwdFragment = (PasswordFragment) getFragmentManager().findFragmentById(R.id.fragment_pwd);
		mPwdCnfirmFragment = (PasswordFragment) getFragmentManager().findFragmentById(R.id.fragment_pwd_confirm);
		mTextProtocol = (TextView)findViewById(R.id.text_protocol_title);
		mTextProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}
	
	void initListeners() {
		mCodeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getAuthCode();
			}
		});
		
		mRegBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				register();
			}
		});

		mBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		mTextProtocol.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(RegisterActivity.this,ProtocolActivity.class);
				startActivity(intent);
			}
		});
		
	}
	
	void reset() {
		mUserId.setText("");
		mPhoneNum.setText("");
		mCode.setText("");
		mPwdFragment.setPwd("");
		mPwdCnfirmFragment.setPwd("");
	}
	
	/**
	 * Runs the checks in order (user id, phone, code, password, confirmation, then equality of the
	 * two passwords) and stops at the first failure, moving focus to that field; it returns true
	 * only when every check passes.
	 */
	boolean checkRegister() {
		boolean ret = true;
		if (!CheckErrorUtil.checkUserId(this, mUserId.getText().toString())) {
			ret = false;
			mUserId.requestFocus();
		}
		else if (!CheckErrorUtil.checkPhoneNum(this, mPhoneNum.getText().toString(), true)) {
			ret = false;
			mPhoneNum.requestFocus();
		}
		else if (!CheckErrorUtil.checkCode(this, mCode.getText().toString())) {
			ret = false;
			mCode.requestFocus();
		}
		else if (!CheckErrorUtil.checkPasswd(this, mPwdFragment.getPwd(), true)) {
			ret = false;
			mPwdFragment.requestFocus();
		}
		else if (!CheckErrorUtil.checkPasswd(this, mPwdCnfirmFragment.getPwd(), true)) {
			ret = false;
			mPwdCnfirmFragment.requestFocus();
		}
		else if (!CheckErrorUtil.checkPasswdEqual(this, mPwdFragment.getPwd(), mPwdCnfirmFragment.getPwd())) {
			ret = false;
			mPwdCnfirmFragment.requestFocus();
		}
		return ret;
	}
	
	/**
	 * The singleton is reset and refilled before the request, so registerSuccess later works on
	 * the same shared object, and the password is stored only as its MD5 hash.
	 */
	void register() {
		if (!checkRegister()) 
			return;
		
		UserInfoModel userInfo = UserInfoModel.getInstance();
		userInfo.reset();
		
		userInfo.setUserId(this, mUserId.getText().toString().trim());
		userInfo.setPhoneNum(this, mPhoneNum.getText().toString().trim());
		userInfo.setPasswd(this, PasswordUtil.Md5(mPwdFragment.getPwd()));

		// The trimmed verification code is passed only into the request builder and is not kept in
		// the model.
		String url = userInfo.getRegisterReq(this, mCode.getText().toString().trim()).getUrls("user", "register");

		StringRequest strReq = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String resp) {
						mHandler.removeMessages(WebConfig.REGISTER_MSG_SHOW_LOADING);
						hideLoading();
						LogUtil.i(getClass().toString(), resp);
						RegisterResponse jresp = RegisterResponse.parseJson(resp);

						// Only an errNo of "200" counts as success; any other value, including a
						// parsed error reply, goes to registerFailed.
						if ("200".equalsIgnoreCase(jresp.getErrNo())) {
							registerSuccess(jresp);
						} else {
							registerFailed(jresp);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						mHandler.removeMessages(WebConfig.REGISTER_MSG_SHOW_LOADING);
						hideLoading();
						registerFailed(null);
					}
				});

		strReq.setTag(this.getClass().toString());

		mVolleyQue.add(strReq);
		
		// The loading indicator appears only if no reply arrives within 500 ms, since both reply
		// paths remove this pending message first.
		mHandler.removeMessages(WebConfig.REGISTER_MSG_SHOW_LOADING);
		mHandler.sendEmptyMessageDelayed(WebConfig.REGISTER_MSG_SHOW_LOADING, 500L);
		
	}
	
	void registerSuccess(RegisterResponse resp) {
		UserInfoModel userInfo = UserInfoModel.getInstance();
		userInfo.reset();
		userInfo.setWithRegisterResp(this, resp);
		goNextAfterLoginRegSuc(userInfo);
	}
	
	/**
	 * A null resp means a network failure; otherwise the error code from errProc picks the field
	 * to focus: 400 the user id, 405 the phone number and 403 the verification code, with no focus
	 * change for other codes.
	 */
	void registerFailed(RegisterResponse resp) {
		String code = errProc(resp);
		if (code != null) {
			if ("400".equalsIgnoreCase(code)) {
				mUserId.requestFocus();
			}
			else if ("405".equalsIgnoreCase(code)) {
				mPhoneNum.requestFocus();
			}
			else if ("403".equalsIgnoreCase(code)) {
				mCode.requestFocus();
			}
		}
	}
	
	/**
	 * Requesting a code needs only a valid user name and phone number, so the code and password
	 * fields are not checked here.
	 */
	boolean checkAuthCode() {
		boolean ret = true;

		if (!CheckErrorUtil.checkUserName(this, mUserId.getText().toString(), true)) {
			ret = false;
			mUserId.requestFocus();
		} else if (!CheckErrorUtil.checkPhoneNum(this, mPhoneNum.getText().toString(), true)) {
			ret = false;
			mPhoneNum.requestFocus();
		}
		return ret;
	}

	void getAuthCode() {
		
		if (!checkAuthCode()){
			return;
		}
		String phoneNum = mPhoneNum.getText().toString().trim();
		String code = CODE_EFFECT_REGISTER;
		GetMMSCode getMMSCode = new GetMMSCode(this);
		
	//	得到验证码并且向服务器发送验证码
		StringRequest strReq = getMMSCode.getCode(this, mVolleyQue, phoneNum, code);
		strReq.setTag(this.getClass().toString());
		mVolleyQue.add(strReq);
		
		mHandler.removeCallbacksAndMessages(WebConfig.REGISTER_MSG_SHOW_LOADING);
		mHandler.sendEmptyMessageDelayed(WebConfig.REGISTER_MSG_SHOW_LOADING, 500L);
		
	// 	更改验证码按钮的样式。使其不可以多次点击
		mCodeBtn.setEnabled(false);
		mCodeBtn.setBackground(getResources().getDrawable(R.drawable.button_grey));
		mCodeBtn.setTextColor(getResources().getColor(R.color.code_sent_text));

//      倒计时
		RegisterCodeTimerService.setHandler(mCodeHandler);
		mCodeTimerIntent = new Intent(this, RegisterCodeTimerService.class);
		startService(mCodeTimerIntent);
	}

	@Override
	public void onResponse(String json) {
		mHandler.removeMessages(WebConfig.REGISTER_MSG_SHOW_LOADING);
		hideLoading();
		VerificationCodeResponse resp = VerificationCodeResponse.parseJson(json);
		if ("200".equalsIgnoreCase(resp.getErrNo())) {
			getCodeSuccess(resp);
		} else {
			getCodeFailed(resp);
		}

	}

	@Override
	public void onErrorResponse(VolleyError arg0) {
		mHandler.removeMessages(WebConfig.REGISTER_MSG_SHOW_LOADING);
		hideLoading();
		getCodeFailed(null);
	}
	
	void getCodeSuccess(VerificationCodeResponse resp) {
		ToastUtil.showToast(this, getResources().getString(R.string.toast_code_success));
	}
	
	void getCodeFailed(VerificationCodeResponse resp) {
		// a network error passes no response
		if (resp != null) {
			ToastUtil.showToast(this, ErrorCode.getErrMessage(this, resp.getErrNo()));
		}
	}
	
	/**
	 * Static handler holding the activity through a WeakReference, so a delayed loading message
	 * does not keep the activity alive on its own.
	 */
	public static class RegisterHandler extends Handler {

		WeakReference<RegisterActivity> mActivity;

		public RegisterHandler(RegisterActivity context) {
			super();
			mActivity = new WeakReference<RegisterActivity>(context);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WebConfig.REGISTER_MSG_SHOW_LOADING:
				// Activity活动，用mActivity.get()来获取，然后就可以执行Activity模块了。非静态类可以直接使用
				mActivity.get().showLoading();
				break;

			default:
				break;
			}
		}
	}
}

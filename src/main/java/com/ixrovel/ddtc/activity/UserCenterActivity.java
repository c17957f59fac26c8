/*
 * Shows the signed-in user's profile page and routes to the account and lock screens. Each
 * onResume refreshes the user id, a partly hidden phone number, the first lock's area and the app
 * version from the UserInfoModel singleton and App. Click handlers open the password, about,
 * authorization, lock binding and version check flows, and logOut clears the stored user and
 * restarts at the login screen.
 */
package com.ixrovel.ddtc.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.Volley;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.app.App;
import com.ixrovel.ddtc.model.LockInfoModel;
import com.ixrovel.ddtc.model.UserInfoModel;
import com.ixrovel.ddtc.util.LogUtil;

public class UserCenterActivity extends BaseActivity {
	private static final String TAG = "UserCenterActivity";
	
	RelativeLayout mChangePwdBtn;
	Button mLogoutBtn;
	ImageView mBackBtn;
	RelativeLayout mAboutUsBtn;
	RelativeLayout mAuthoBtn;
	RelativeLayout mBindLock;// 绑定锁的按钮、
	RelativeLayout mCheckVersion; // 更新版本的按钮、
	
	TextView mUserId;
	TextView mPhoneNum;
	TextView mAreaName;
	TextView mVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenter);
		mVolleyQue = Volley.newRequestQueue(this);
		initViews();
		initListeners();

	}
    @Override
    protected void onResume() {
        super.onResume();
        // Values are read in onResume rather than onCreate so changes made on other screens show
        // up when the user returns.
        UserInfoModel userInfo = UserInfoModel.getInstance();
        mUserId.setText(userInfo.getUserId(this));

        String phone = userInfo.getPhoneNum(this);
        // Keeps the first three characters and everything from index 7 on and masks the rest: for
        // example 13812345678 is shown as 138****5678.
        mPhoneNum.setText(getResources().getString(R.string.text_phonenum) + phone.substring(0, 3) + "****" + phone.substring(7));
        // Only the first lock in the list is shown, as its area name followed by its area id and
        // the character 号.
        if (!userInfo.getLockInfos().isEmpty()) {
        	LockInfoModel lockInfo = (LockInfoModel) userInfo.getLockInfos().get(0);
        	mAreaName.setText(getResources().getString(R.string.text_areaname) + lockInfo.getAreaName() + lockInfo.getAreaId() + "号");
		}
        
        try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			String version = info.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

        
        mVersion.setText("当前版本：ver"+App.getAppVersionName());

        
        
    }
	void initViews() {

		mChangePwdBtn = (RelativeLayout) findViewById(R.id.button_changepwd);
		mLogoutBtn = (Button) findViewById(R.id.button_logout);
		mBackBtn = (ImageView) findViewById(R.id.button_back);
		mAboutUsBtn = (RelativeLayout) findViewById(R.id.button_aboutus);
		mAuthoBtn = (RelativeLayout) findViewById(R.id.layout_autho_manage);
		mBindLock = (RelativeLayout) findViewById(R.id.layout_bind_lock);
		mCheckVersion =(RelativeLayout) findViewById(R.id.layout_version);
		
		mUserId = (TextView) findViewById(R.id.text_username);
		mPhoneNum = (TextView) findViewById(R.id.text_phonenum);
		mAreaName = (TextView) findViewById(R.id.text_areaname);
		mVersion = (TextView) findViewById(R.id.text_version);
	}

	void initListeners() {
		mChangePwdBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoChangePwd();
			}
		});

		mLogoutBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				logOut();
			}
		});

		mBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		mAboutUsBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				gotoAboutUs();
			}
		});
		
	/**
	 * 进入授权码管理：有授权锁或锁的个数不为一时进入选择锁的界面，
	 * 			只有一把锁时直接进入授权码管理界面
	 */	
		mAuthoBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				UserInfoModel userInfoModel = UserInfoModel.getInstance();
				Intent intent = null;
				// Any authorized lock sends the user to the selection screen; with none, exactly
				// one own lock opens its authorization screen directly at position 0, and zero or
				// several own locks also go to the selection screen.
				if(!userInfoModel.getCreditLockInfos().isEmpty()){// 拿到授权码管理的列表 		 不为空就进入到选择锁的界面的列表
					intent = new Intent(UserCenterActivity.this,
							SelectLockActivity.class);
				}else if(userInfoModel.getLockInfos().size() ==1){//判断拿到的锁的列表中的个数
					intent = new Intent(UserCenterActivity.this,
							AuthoManageActivity.class);
					intent.putExtra("lock_pos", 0);
				}else{
					intent = new Intent(UserCenterActivity.this,
							SelectLockActivity.class);
				}

				startActivity(intent);
			}
		});
		 /**
	     * 绑定锁的界面
		 */		
		mBindLock.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(UserCenterActivity.this,
						BindLockBackActivity.class);
				startActivity(intent);
			}
		});
		
		mCheckVersion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
           LogUtil.i(TAG, "mCheckVersion click");
           appUpgradeBackground(true);
				
			}

		});
	}
	

	/**
	 * The singleton is cleared first, then NEW_TASK with CLEAR_TASK removes every activity in the
	 * task so Back cannot return to this signed-in page.
	 */
	void logOut() {
		UserInfoModel userInfo = UserInfoModel.getInstance();
        userInfo.resetWhenLogout();
		
		Intent intent = new Intent(this, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		
		finish();
	}
	
	void gotoChangePwd() {
		Intent intent = new Intent(this, ChangePwdActivity.class);
		startActivity(intent);
	}
	
	void gotoAboutUs() {
		Intent intent = new Intent(this, AboutUsActivity.class);
		startActivity(intent);
	}


}

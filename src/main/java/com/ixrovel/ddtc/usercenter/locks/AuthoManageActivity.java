/*
 * Shows the users authorized on one parking lock and lets the owner add or remove them through
 * server requests. onCreate resolves the lock, binds the views and wires the toolbar and add
 * button. onResume then calls updateUI, which reloads the authorized list from the server and
 * rebuilds the inner adapter. Adding goes through AddAuthoPersonDialog and mAddAuthoListener;
 * deleting goes through a long-press dialog in the inner adapter and its own listener. After a
 * successful add or delete, both refresh the cached user info and call updateUI again, and
 * lockInfoModel supplies the lock id to every request.
 */
package com.ixrovel.ddtc.usercenter.locks;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseActivity;
import com.ixrovel.ddtc.base.model.LockInfoModel;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.base.view.MyListView;
import com.ixrovel.ddtc.entity.AuthoPersonInfo;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.request.AddAuthoPersoRequest;
import com.ixrovel.ddtc.request.AuthoRequest;
import com.ixrovel.ddtc.request.DeleteAuthoPersoRequest;
import com.ixrovel.ddtc.request.RefreshUserInfoRequest;
import com.ixrovel.ddtc.response.AddAuthoPersonResponse;
import com.ixrovel.ddtc.response.AuthoResponse;
import com.ixrovel.ddtc.response.DeleteAuthoPersonResponse;
import com.ixrovel.ddtc.response.LoginResponse;
import com.ixrovel.ddtc.util.LogUtil;
import com.ixrovel.ddtc.util.NetUtils;
import com.ixrovel.ddtc.util.ToastUtil;

import java.util.ArrayList;

@SuppressLint("DefaultLocale")
public class AuthoManageActivity extends BaseActivity{
	private static final String TAG = "AuthoManageActivity";
	private AddAuthoPersonDialog authoPersonDialog;
	private Button mAuthoAdd;
	private MyListView mListPersons;
	
	private TextView mLockName;
	private TextView mTvAreaCode;
	private TextView mAuthoNum;
	private ImageView mIvParkingType;
	private Toolbar mToolbar;
	
	private LinearLayout mNoPerson;
	
	private AuthoPersonsAdapter listAdapter;
	/**
	 * Lock being managed. It is chosen once in init and read by updateUI and by every request for
	 * its id, type, area name and area code.
	 */
	private LockInfoModel lockInfoModel;
	
	private AuthoRequest authoRequest;
	/**
	 * Replaced by the server's list on each successful load. The inner adapter is given this same
	 * instance, so its removals change this list too.
	 */
	private ArrayList<AuthoPersonInfo> personList = new ArrayList<AuthoPersonInfo>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_autho_manage);
		init();
		initView();
		initToolBar();
		initListeners();
		
	}
	
	private void init(){
		// When the flag is true, the lock in use comes from UserInfoModel; otherwise lock_pos
		// indexes the cached lock list.
		boolean isFromOper = getIntent().getBooleanExtra("isFromOperFrg", false);
		//表示从底部条跳转过来
		if(isFromOper){
			lockInfoModel = UserInfoModel.getInstance().getUsingLockInfoModel(this);
		}
		else{
			int pos = getIntent().getIntExtra("lock_pos", -1);
			// A missing extra gives -1, and a pos equal to the list size is also out of range
			// (with 3 locks only 0..2 pass). Either way the activity finishes without choosing a
			// lock.
			if(pos < 0 || pos >= UserInfoModel.getInstance().getLockInfos(this).size()){
				finish();
				return;
			}
			lockInfoModel = UserInfoModel.getInstance().getLockInfos(this).get(pos);
		}
	}
	
	private void initView(){
		mToolbar = (Toolbar)findViewById(R.id.toolbar);
		mIvParkingType = (ImageView)findViewById(R.id.iv_parking_type);
		mLockName = (TextView)findViewById(R.id.text_lock_name);
		mTvAreaCode = (TextView)findViewById(R.id.tv_areacode);
		mAuthoNum = (TextView)findViewById(R.id.text_autho_num);
		mAuthoAdd = (Button)findViewById(R.id.button_autho);
		mListPersons = (MyListView)findViewById(R.id.listview_autho_persons);
		mNoPerson = (LinearLayout)findViewById(R.id.layout_no_autho_person);
	}
	
	private void initToolBar(){
		mToolbar.setTitle("\u8f66\u4f4d\u6388\u6743");
		mToolbar.setNavigationIcon(R.drawable.icon_back_new);
		
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
	private void initListeners(){
		mAuthoAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showAddPersonDialog();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, so the list is refetched each time the user comes
		// back, not only on first start.
		updateUI();
	}
	
	private AddAuthoPersoRequest addAuthoPersoRequest;
	private void showAddPersonDialog(){
		authoPersonDialog = new AddAuthoPersonDialog(this);
		authoPersonDialog.setClicklistener(new AddAuthoPersonDialog.ClickListenerInterface() {
			@Override
			public void doConfirm() {
				// When NetUtils reports no connection, nothing is sent and the dialog is left
				// untouched.
				if(NetUtils.isConnected(AuthoManageActivity.this, true)){
                   
					String nickName = authoPersonDialog.getAuthoPersonName();
					String userId = authoPersonDialog.getAuthoPersonPhone();
					
					// Both name and phone are required. An empty one shows a toast and does not
					// dismiss the dialog, so the input can be corrected.
					if(TextUtils.isEmpty(nickName) || TextUtils.isEmpty(userId)){
						ToastUtil.showToast(AuthoManageActivity.this, "\u8f93\u5165\u4fe1\u606f\u4e0d\u80fd\u4e3a\u7a7a");
					}
					else{
						// The request takes a list, so the single new person is wrapped in a
						// one-element list.
						ArrayList<AuthoPersonInfo> list = new ArrayList<AuthoPersonInfo>();
						list.add(new AuthoPersonInfo(nickName, userId));
						addAuthoPersoRequest = new AddAuthoPersoRequest(AuthoManageActivity.this, list, lockInfoModel.getLockId());
						addAuthoPersoRequest.get(mAddAuthoListener);
					}
				}
			}
			@Override
			public void doCancel() {
				authoPersonDialog.dismiss();
			}
		});
	}
	
	/**
	 * Handles the add result. A null response means nothing came back, "200" is success, "414"
	 * carries lists explaining the rejection, and any other code goes to errProc.
	 */
	private IDataStatusChangedListener<AddAuthoPersonResponse> mAddAuthoListener = new IDataStatusChangedListener<AddAuthoPersonResponse>() {
		@Override
		public void onDataStatusChanged(BaseRequest<AddAuthoPersonResponse> data,
				AddAuthoPersonResponse response, int dataStatus,
				Throwable error) {
			hideLoading();
			if(response == null){
				ToastUtil.showToast(AuthoManageActivity.this, "\u6dfb\u52a0\u672a\u6210\u529f\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5");
			}
			else if(TextUtils.equals("200", response.errNo)){
				ToastUtil.showToast(AuthoManageActivity.this, "\u6dfb\u52a0\u6388\u6743\u4eba\u6210\u529f\uff01");
				authoPersonDialog.dismiss();
				// On success, the cached user info is refetched and updateUI reloads the list. The
				// new person therefore appears from the server's data rather than being inserted
				// locally.
				refreshUserInfoModel();
				updateUI();
			}
			else if(TextUtils.equals("414", response.errNo)){
				// The three lists are checked in this order, and only the first non-empty one
				// produces a toast. If all three are empty, a 414 shows nothing.
				if(!response.creditedUsers.isEmpty()){
					ToastUtil.showToast(AuthoManageActivity.this, "\u8be5\u7528\u6237\u5df2\u88ab\u6388\u6743\uff0c\u4e0d\u80fd\u91cd\u590d\u6388\u6743");
				}
				else if(!response.invalidLocks.isEmpty()){
					ToastUtil.showToast(AuthoManageActivity.this, "\u8be5\u5730\u9501\u4e0d\u5b58\u5728\u6216\u65e0\u6743\u64cd\u4f5c");
				}
				else if(!response.invalidUsers.isEmpty()){
					ToastUtil.showToast(AuthoManageActivity.this, "\u8be5\u7528\u6237\u4e0d\u5b58\u5728");
				}
			}
			else{
				errProc(response);
			}
		}
	};
	
	/**
	 * Starts the loading indicator, fills the lock header from lockInfoModel and fires
	 * AuthoRequest. mAuthoListaner clears the indicator whatever the outcome.
	 */
	public void updateUI(){
		sendLoadingMsg();
		String lockType = lockInfoModel.getLockType();
		// Any lock type other than "normal" gets the rotary icon.
		if(lockType.equals("normal")){
			mIvParkingType.setBackgroundResource(R.drawable.icon_normal);
		}
		else{
			mIvParkingType.setBackgroundResource(R.drawable.icon_rotary);
		}
		mLockName.setText(lockInfoModel.getAreaName());
		mTvAreaCode.setText(lockInfoModel.getAreaCode());
		// A new request is built on each call, using the current token and the lock id.
		authoRequest = new AuthoRequest(this, UserInfoModel.getInstance().getToken(this), lockInfoModel.getLockId());
		authoRequest.get(mAuthoListaner);
	}
	
	private IDataStatusChangedListener<AuthoResponse> mAuthoListaner = new IDataStatusChangedListener<AuthoResponse>() {
		@Override
		public void onDataStatusChanged(BaseRequest<AuthoResponse> data,
				AuthoResponse response, int dataStatus, Throwable error) {
			hideLoading();
			if(response == null){
				ToastUtil.showToast(AuthoManageActivity.this, "\u672a\u68c0\u6d4b\u5230\u7f51\u7edc\uff0c\u8bf7\u8fde\u63a5\u7f51\u7edc\u540e\u91cd\u8bd5");
			}
			else if(TextUtils.equals("200", response.errNo)){
				// The count label uses the size of the returned list; for example, three user ids
				// give the number 3.
				mAuthoNum.setText("\u5df2\u6388\u6743\u7ed9" + response.creditInfo.userIds.size() + "\u540d\u5c0f\u4f19\u4f34\u4f7f\u7528");
				// An empty list swaps the ListView for the placeholder layout, and a non-empty
				// list reverses that.
				if(response.creditInfo.userIds.size() == 0){
					mListPersons.setVisibility(View.GONE);
					mNoPerson.setVisibility(View.VISIBLE);
				}
				else{
					mListPersons.setVisibility(View.VISIBLE);
					mNoPerson.setVisibility(View.GONE);
					// updateUI runs on every resume and after each add or delete. The footer is
					// therefore added only when none exists yet, which prevents stacked footers.
					if(mListPersons.getFooterViewsCount() == 0){
						View view = LayoutInflater.from(AuthoManageActivity.this).inflate(R.layout.activity_autho_manage_listview_footer, null);
						mListPersons.addFooterView(view);
					}
					// The field and a fresh adapter both take the server's list, replacing
					// whatever was shown before.
					personList = response.creditInfo.userIds;
					listAdapter = new AuthoPersonsAdapter(AuthoManageActivity.this, personList);
					mListPersons.setAdapter(listAdapter);
				}
			}
			else{
				errProc(response);
			}
		}
	};
	
	private RefreshUserInfoRequest mRefreshUserInfoRequest;
	private IDataStatusChangedListener<LoginResponse> mRefreshUserInfoListener = new IDataStatusChangedListener<LoginResponse>() {
		@Override
		public void onDataStatusChanged(BaseRequest<LoginResponse> data, LoginResponse response, 
				int dataStatus, Throwable error) {
			LogUtil.i(TAG, "response..." + response);
			hideLoading();
			// When offlineProc handles the error, the method stops before looking at the response.
			if(offlineProc(error))
				return;
			
			// A missing response, or any code other than "200" (compared ignoring case), goes to
			// errProc and leaves the cached user info unchanged.
			if ((response == null) || !"200".equalsIgnoreCase(response.errNo)) {
				errProc(response);
			} else {
				UserInfoModel userInfo = UserInfoModel.getInstance();
				// reset is called before setWithLoginResp, so the shared model is cleared first
				// and then filled from the response.
				userInfo.reset(AuthoManageActivity.this);
				userInfo.setWithLoginResp(AuthoManageActivity.this, response);
			} 
		}
		
	};
	
	/**
	 * Refetches the logged-in user's data. Its result only updates UserInfoModel and does not
	 * redraw this screen.
	 */
	private void refreshUserInfoModel() {
		LogUtil.i(TAG, "refreshUserInfoModel");
		mRefreshUserInfoRequest = new RefreshUserInfoRequest(this);
		mRefreshUserInfoRequest.get(mRefreshUserInfoListener);
	}
	
	/**
	 * 内部类
	 *
	 */
	class AuthoPersonsAdapter extends BaseAdapter{
		private ArrayList<AuthoPersonInfo> personList;
		private Context mContext;
		private DeleteAuthoPersoRequest deleteAuthoPersoRequest;
		/**
		 * Row index of the pending delete, or -1 when there is none. It is set when a delete is
		 * confirmed and read by mDeleteAuthoListener to remove the same row.
		 */
		private int deletePos = -1;
		
		public AuthoPersonsAdapter(Context context, ArrayList<AuthoPersonInfo> personList){
			this.personList = personList;
			this.mContext = context;
		}

		@Override
		public int getCount() {
			return personList.size();
		}

		@Override
		public Object getItem(int position) {
			return personList.get(position);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View v, ViewGroup parent) {
			// A new row view is inflated on every call, and the recycled view v is not reused.
			View mView = LayoutInflater.from(mContext).inflate(R.layout.item_autho_person, null);
			AuthoPersonInfo personInfo = this.personList.get(position);
			RelativeLayout mRlItem = (RelativeLayout)mView.findViewById(R.id.rl_item);
			TextView mName = (TextView)mView.findViewById(R.id.text_name);
			TextView mPhone = (TextView)mView.findViewById(R.id.text_phone_autho);
			TextView mNameChar = (TextView)mView.findViewById(R.id.text_person_first);
			// The badge shows the first character of the nickname in upper case. substring(0,1)
			// needs a non-empty nickName.
			mNameChar.setText(personInfo.nickName.substring(0,1).toUpperCase());
			mName.setText(personInfo.nickName);
			mPhone.setText(personInfo.userId);
			
			mRlItem.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					showDelDialog(position);
					// Returning false leaves the long click unconsumed.
					return false;
				}
			});
			return mView;
		}
		
		protected void showDelDialog(final int position) {
			AlertDialog.Builder builder = new AlertDialog.Builder(AuthoManageActivity.this); 
			View view = LayoutInflater.from(AuthoManageActivity.this).inflate(R.layout.comment_delete_dialog, null);
			TextView tv_delete = (TextView) view.findViewById(R.id.tv_delete);
			TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
			
			final AlertDialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			
			WindowManager m = (WindowManager)getSystemService(WINDOW_SERVICE);
			Display d = m.getDefaultDisplay();
			Window dialogWindow=dialog.getWindow();
			WindowManager.LayoutParams p=dialog.getWindow().getAttributes();
			// The dialog width is 60% of the display width; for example, 1080 px gives 648. The
			// window is sized and given the custom view after show().
			p.width=(int)(d.getWidth()*0.6);
			dialogWindow.setAttributes(p);
			dialogWindow.setContentView(view);
			
			tv_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a connection nothing happens and the dialog stays open. Otherwise
					// the position is recorded, a one-element list is sent with the lock id, and
					// the dialog closes.
					if(NetUtils.isConnected(AuthoManageActivity.this, true)){
						sendLoadingMsg();
						deletePos = position;
						ArrayList<AuthoPersonInfo> list = new ArrayList<AuthoPersonInfo>();
						list.add(personList.get(deletePos));
						deleteAuthoPersoRequest = new DeleteAuthoPersoRequest(mContext, list, lockInfoModel.getLockId());
						deleteAuthoPersoRequest.get(mDeleteAuthoListener);
						dialog.cancel();
					}
				}
			});
			
			tv_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
		}
		
		private DeleteAuthoPersonDialog deleteAuthoPersonDialog;
		
		private IDataStatusChangedListener<DeleteAuthoPersonResponse> mDeleteAuthoListener = new IDataStatusChangedListener<DeleteAuthoPersonResponse>() {
			@Override
			public void onDataStatusChanged(BaseRequest<DeleteAuthoPersonResponse> data,
					DeleteAuthoPersonResponse response, int dataStatus,
					Throwable error) {
				// Clears the loading indicator started by the delete click, then branches on the
				// result the same way as the add listener.
				hideLoading();
				if(response == null){
					ToastUtil.showToast(mContext, "\u7f51\u8def\u5f02\u5e38\uff0c\u8bf7\u786e\u4fdd\u7f51\u7edc\u6b63\u5e38\u540e\u91cd\u8bd5");
				}
				else if(TextUtils.equals("200", response.errNo)){
					ToastUtil.showToast(mContext, "\u5220\u9664\u6388\u6743\u4eba\u6210\u529f\uff01");
					refreshUserInfoModel();
					// The -1 guard skips the local removal when no delete is pending. After
					// removing the row, deletePos is reset so a later response cannot remove
					// another row, and updateUI then reloads the list from the server.
					if(deletePos != -1){
						personList.remove(deletePos);
						deletePos = -1;
						notifyDataSetChanged();
						updateUI();
					}
				}
				else if(TextUtils.equals("414", response.errNo)){
					// Checked in the same first-match order as the add listener: nonCreditedUsers,
					// then invalidLocks, then invalidUsers.
					if(!response.nonCreditedUsers.isEmpty()){
						ToastUtil.showToast(mContext, "\u8be5\u7528\u6237\u672a\u88ab\u6388\u6743\uff0c\u4e0d\u80fd\u91cd\u590d\u5220\u9664");
					}
					else if(!response.invalidLocks.isEmpty()){
						ToastUtil.showToast(mContext, "\u8be5\u5730\u9501\u4e0d\u5b58\u5728\u6216\u65e0\u6743\u64cd\u4f5c");
					}
					else if(!response.invalidUsers.isEmpty()){
						ToastUtil.showToast(mContext, "\u8be5\u7528\u6237\u4e0d\u5b58\u5728");
					}
				}
				else{
					errProc(response);
				}
			}
		};
	}
}

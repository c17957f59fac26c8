/*
 * Shows who has been granted use of one lock, and lets the user add or remove such people. The
 * lock is picked by index from the UserInfoModel singleton's lock list. onCreate resolves that
 * lock and binds the views; onResume then calls updateUI. updateUI sends an AuthoRequest whose
 * callback shows either the empty panel or a ListView backed by AuthoPersonsAdapter. Adding and
 * deleting go through dialogs that send one-person requests. On success, both callbacks reload the
 * singleton through refreshUserInfoModel and re-query the list through updateUI, all keyed by the
 * shared lockInfoModel.
 */
package com.ixrovel.ddtc.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.Volley;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.dialog.AddAuthoPersonDialog;
import com.ixrovel.ddtc.dialog.DeleteAuthoPersonDialog;
import com.ixrovel.ddtc.entity.AuthoPersonInfo;
import com.ixrovel.ddtc.model.LockInfoModel;
import com.ixrovel.ddtc.model.UserInfoModel;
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
import com.ixrovel.ddtc.util.ToastUtil;

import java.util.ArrayList;

public class AuthoManageActivity extends BaseActivity {
	private final static String TAG = "AuthoManageActivity";
	
	private TextView mLockName;
	private TextView mAuthoNum;
	private Button mAuthoAdd;
	private LinearLayout mPersonContainer;
	private LinearLayout mNoPerson;
	private ListView mListPersons;
	private ImageView mBack;
	/**添加授权人界面*/
	private AddAuthoPersonDialog authoPersonDialog;
	/**
	 * 数据请求
	 */
	private AuthoRequest authoRequest;
	
	private AddAuthoPersoRequest addAuthoPersoRequest;

	private RefreshUserInfoRequest mRefreshUserInfoRequest;
	
	private ArrayList<AuthoPersonInfo> personList = new ArrayList<AuthoPersonInfo>();
	private AuthoPersonsAdapter listAdapter;
	private LockInfoModel lockInfoModel;
	/**
	 * Ten circle backgrounds for the initial-letter badge. getView picks one by position modulo
	 * the array length, so row 12 gets text_circle2 and the colours repeat every ten rows.
	 */
	private int[] backColors = { R.drawable.text_circle0,
			R.drawable.text_circle1, R.drawable.text_circle2,
			R.drawable.text_circle3, R.drawable.text_circle4,
			R.drawable.text_circle5, R.drawable.text_circle6,
			R.drawable.text_circle7, R.drawable.text_circle8,
			R.drawable.text_circle9, };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_autho_manage);
		LogUtil.i(TAG, "onCreate");
		mVolleyQue = Volley.newRequestQueue(this);
		// init may call finish() and return, but onCreate still goes on to bind views. A finish()
		// during onCreate makes Android skip onResume, so updateUI never runs with a null
		// lockInfoModel.
		init();
		initView();
		initListeners();
	}
	
	

	private void init() {
		// A missing extra gives -1, so it fails the same range check as a bad index. With three
		// locks only 0 to 2 pass; 3 closes the screen.
		int lock_pos =getIntent().getIntExtra("lock_pos", -1);
		if(lock_pos<0||lock_pos>=UserInfoModel.getInstance().getLockInfos().size()){
			this.finish();
			return;
		}
		lockInfoModel = (LockInfoModel) UserInfoModel.getInstance().getLockInfos().get(lock_pos);
		
		
	}



	private void initView() {
		
		
		mLockName = (TextView) this.findViewById(R.id.text_lock_name);
		mAuthoNum = (TextView) this.findViewById(R.id.text_autho_num);
		mAuthoAdd = (Button) this.findViewById(R.id.button_autho);
		
		mPersonContainer = (LinearLayout) this.findViewById(R.id.layout_persons_container);
		mListPersons  = (ListView) this.findViewById(R.id.listview_autho_persons);
		mNoPerson = (LinearLayout) this.findViewById(R.id.layout_no_autho_person);
		
		mBack = (ImageView) this.findViewById(R.id.button_back);
	}
	
	private void initListeners() {
		mAuthoAdd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showAddPersonDialog();
			}
		});
		
		mBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	@Override
    protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, so the person list is fetched again each time,
		// not cached.
		updateUI();
	}
	
	private void showAddPersonDialog(){
		// A new dialog is built on each click and stored in the field. mAddAuthoListener dismisses
		// whichever dialog is stored there when the reply arrives.
		authoPersonDialog = new AddAuthoPersonDialog(this);
		authoPersonDialog.setClicklistener(new AddAuthoPersonDialog.ClickListenerInterface() {
    		
    		@Override
    		public void doConfirm() {
    			//send add autho person request..
    			String name = authoPersonDialog.getAuthoPersonName();
    			String phone = authoPersonDialog.getAuthoPersonPhone();
    			// Either field empty: the toast is shown, the dialog stays open and no request is
    			// sent.
    			if(TextUtils.isEmpty(name)||TextUtils.isEmpty(phone)){
    				ToastUtil.showToast(AuthoManageActivity.this, "输入信息不能为空");
    				return;
    			}
    			// The add request takes a list, so the single new person is wrapped in a
    			// one-element list.
    			ArrayList<AuthoPersonInfo> persionList = new ArrayList<AuthoPersonInfo>();
    			AuthoPersonInfo newPerson = new AuthoPersonInfo(name, phone);
    			persionList.add(newPerson);
    			addAuthoPersoRequest = new AddAuthoPersoRequest(AuthoManageActivity.this,
    					persionList,lockInfoModel.getLockId());
    			addAuthoPersoRequest.get(mAddAuthoListener);
    		}

    		@Override
    		public void doCancel() {
    			authoPersonDialog.dismiss();
    		}
    	});
	}
	
	/**
	 * Inner, non-static adapter. It uses the activity's lockInfoModel, backColors, updateUI and
	 * refreshUserInfoModel. It keeps the list it is given, which is the same ArrayList as the
	 * activity's personList, so a removal here changes both.
	 */
	class AuthoPersonsAdapter extends BaseAdapter{
		private ArrayList<AuthoPersonInfo> personList;
		/**
		 * 删除授权人界面
		 */
		private DeleteAuthoPersonDialog deleteAuthoPersonDialog;
		private Context mContext;
		/**
		 * 数据请求
		 */
		private DeleteAuthoPersoRequest deleteAuthoPersoRequest;
		public AuthoPersonsAdapter(Context context,ArrayList<AuthoPersonInfo> items){
			personList =items;
			mContext = context;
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
		public long getItemId(int position) {
			// Row ids are just positions; after a removal the rows below take new ids.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,ViewGroup parent) {
			View mView = null;
			// A fresh row is inflated on every call and convertView is not reused. Each row's
			// delete listener captures that row's final position.
			mView = LayoutInflater.from(mContext).inflate(R.layout.item_autho_person, null);
			final AuthoPersonInfo info = personList.get(position);
			TextView mName = (TextView)mView.findViewById(R.id.text_name);
			TextView mPhone = (TextView)mView.findViewById(R.id.text_phone_autho);
			ImageView mDelete = (ImageView)mView.findViewById(R.id.image_delete);
			TextView mNameChar = (TextView)mView.findViewById(R.id.text_person_first);
			//首字母 + 自定义图片
			mNameChar.setText(info.nickName.substring(0, 1).toUpperCase());
			mNameChar.setBackgroundResource(backColors[position%backColors.length]);
			mName.setText(info.nickName);
			// The phone line shows the person's userId field.
			mPhone.setText(info.userId);
			mDelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					deleteAuthoPersonDialog = new DeleteAuthoPersonDialog(mContext,personList.get(position));
					deleteAuthoPersonDialog.setClicklistener(new DeleteAuthoPersonDialog.ClickListenerInterface(){

						@Override
						public void doConfirm() {
							showLoading();
							// The position is saved on the adapter so the shared callback knows
							// which row to drop. Only one value is kept, so the latest confirm
							// wins.
							deletePos = position;
							ArrayList<AuthoPersonInfo> persionList = new ArrayList<AuthoPersonInfo>();
							persionList.add(personList.get(deletePos));
							deleteAuthoPersoRequest = new DeleteAuthoPersoRequest(mContext,persionList ,lockInfoModel.getLockId());
							deleteAuthoPersoRequest.get(mDeleteAuthoListener);
						}

						@Override
						public void doCancel() {
							deleteAuthoPersonDialog.dismiss();
						}
				
					});	
				}
			});
			
			return mView;
		}
		/**
		 * -1 means no delete is waiting for a reply; the success branch resets it to -1 after
		 * removing the row.
		 */
		private int deletePos = -1;
		private IDataStatusChangedListener<DeleteAuthoPersonResponse> mDeleteAuthoListener = new IDataStatusChangedListener<DeleteAuthoPersonResponse>() {

			@Override
			public void onDataStatusChanged(
					BaseRequest<DeleteAuthoPersonResponse> data,
					DeleteAuthoPersonResponse response, int dataStatus) {
				// hideLoading runs first, so the indicator shown in doConfirm clears on every
				// reply, including null.
				hideLoading();
				if (response == null) {
					ToastUtil.showToast(mContext,"网路异常，请确保网络正常后重试" );
				} else {
					if (!response.isBadResponse()) {
						ToastUtil.showToast(mContext, "删除授权人成功！");
						//重新刷新用户数据
						refreshUserInfoModel();
						deleteAuthoPersonDialog.dismiss();
						// The row is removed locally and the adapter notified, then updateUI
						// fetches the server's list again.
						if(deletePos!=-1){
							personList.remove(deletePos);
							deletePos = -1;
							notifyDataSetChanged();
							updateUI();
						}
						
						
					} else {
						// Only errNo "414" gets a specific message. The lists are checked in order
						// (nonCreditedUsers, invalidLocks, invalidUsers) and the first non-empty
						// one picks the toast. Any other error code shows nothing.
						if(TextUtils.equals("414", response.errNo)){
							if(!response.nonCreditedUsers.isEmpty()){
								ToastUtil.showToast(mContext, "该用户未被授权，不能重复删除");
							}
							
							else if(!response.invalidLocks.isEmpty()){
								ToastUtil.showToast(mContext, "该地锁不存在或无权操作");
							}else if(!response.invalidUsers.isEmpty()){
								ToastUtil.showToast(mContext, "该用户不存在");
							}
							
						}
					}
				}

			}

		};
		
	}
	
	/**
	 * 添加授权人请求的回调
	 */
	private IDataStatusChangedListener<AddAuthoPersonResponse> mAddAuthoListener = new IDataStatusChangedListener<AddAuthoPersonResponse>() {

		@Override
		public void onDataStatusChanged(
				BaseRequest<AddAuthoPersonResponse> data,
				AddAuthoPersonResponse response, int dataStatus) {
			// A null response means the request got no usable reply; the dialog stays open for
			// another try.
			if (response == null) {
				ToastUtil.showToast(AuthoManageActivity.this,"添加未成功" );
			} else {
				if (!response.isBadResponse()) {
					ToastUtil.showToast(AuthoManageActivity.this, "添加授权人成功！");
					authoPersonDialog.dismiss();
					//重新刷新用户数据
					refreshUserInfoModel();
					//更新界面
					updateUI();
				} else {
					// Same "414" handling as delete, but the first check is creditedUsers, meaning
					// the person already has access.
					if(TextUtils.equals("414", response.errNo)){
						if(!response.creditedUsers.isEmpty()){
							ToastUtil.showToast(AuthoManageActivity.this, "该用户已被授权，不能重复授权");
						}
						
						else if(!response.invalidLocks.isEmpty()){
							ToastUtil.showToast(AuthoManageActivity.this, "该地锁不存在或无权操作");
						}else if(!response.invalidUsers.isEmpty()){
							ToastUtil.showToast(AuthoManageActivity.this, "该用户不存在");
						}
						
					}
				}
			}

		};

	};
	/**
	 * 查询授权人列表请求的回调
	 */
	private IDataStatusChangedListener<AuthoResponse> mAuthoListaner = new IDataStatusChangedListener<AuthoResponse>() {

		@Override
		public void onDataStatusChanged(
				BaseRequest<AuthoResponse> data,
				AuthoResponse response, int dataStatus) {
			hideLoading();
			// On failure the list and count keep whatever the last successful query showed.
			if (response == null || response.isBadResponse()) {
				ToastUtil.showToast(AuthoManageActivity.this, "未搜索到结果");
			}else{
				// The count comes from the size of the returned userIds, e.g. 3 entries gives
				// "已授权给3名小伙伴使用".
				mAuthoNum.setText("已授权给"+response.creditInfo.userIds.size()+"名小伙伴使用");
				if(response.creditInfo.userIds.size()==0){
					mPersonContainer.setVisibility(View.GONE);
					mNoPerson.setVisibility(View.VISIBLE);
				}else{
					mPersonContainer.setVisibility(View.VISIBLE);
					mNoPerson.setVisibility(View.GONE);
					// The activity's list is replaced by the response's list, and a new adapter
					// wraps it each time. This is why the adapter's removals act on the same
					// object.
					personList = response.creditInfo.userIds;
					//生成 Adapter
					listAdapter = new AuthoPersonsAdapter(AuthoManageActivity.this,personList);
					mListPersons.setAdapter(listAdapter);
				}
					
				
			}
		};

	};

	public void updateUI() {
		LogUtil.i(TAG, "updateUI");
		showLoading();
		// Label is area name, then area id, then the 号 suffix: name "A" and id 12 give "A12号".
		mLockName.setText(lockInfoModel.getAreaName()+lockInfoModel.getAreaId()+"号");
		// The request is keyed by the singleton's token and the lock id taken from lockInfoModel.
		authoRequest = new AuthoRequest(
				this,
				UserInfoModel.getInstance().getToken(), lockInfoModel.getLockId());
		authoRequest.get(mAuthoListaner);
	}
	

	private IDataStatusChangedListener<LoginResponse> mRefreshUserInfoListener = new IDataStatusChangedListener<LoginResponse>() {

		@Override
		public void onDataStatusChanged(BaseRequest<LoginResponse> data,
				LoginResponse response, int dataStatus) {
			LogUtil.i(TAG, "response..." + response);
			// hideLoading also runs here. The refresh runs alongside updateUI's query, so
			// whichever reply comes first clears the indicator.
			hideLoading();
			// If the reply is missing or errNo is not "200", the singleton keeps its lock lists.
			if (response != null && "200".equalsIgnoreCase(response.errNo)) {
				UserInfoModel userInfo = UserInfoModel.getInstance();
				userInfo.resetInfos();
				userInfo.setWithLoginResp(AuthoManageActivity.this, response);
			}
		}

	};

	/**
	 * Called only after a successful add or delete, so the singleton's lock data picks up the new
	 * grants.
	 */
	private void refreshUserInfoModel() {
		LogUtil.i(TAG, "refreshUserInfoModel");
		// The singleton is cleared and refilled only when the reply has errNo "200".
		mRefreshUserInfoRequest = new RefreshUserInfoRequest(this);
		mRefreshUserInfoRequest.get(mRefreshUserInfoListener);
	}
}

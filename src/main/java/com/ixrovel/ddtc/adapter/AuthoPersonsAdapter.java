/*
 * Lists the people a lock has been authorized to, with a delete icon on each row that opens a
 * confirmation dialog. On confirm, it sends a delete request for that one person and this
 * adapter's lock id. The response arrives in mDeleteAuthoListener. On success, the listener
 * removes the row recorded in deletePos, refreshes the list and rewrites the caller's count text.
 * On failure, it shows a toast chosen from the error lists. deletePos and the dialog field are
 * shared between the click handlers and the callback, and each new confirm overwrites them.
 */
package com.ixrovel.ddtc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.dialog.DeleteAuthoPersonDialog;
import com.ixrovel.ddtc.entity.AuthoPersonInfo;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.request.DeleteAuthoPersoRequest;
import com.ixrovel.ddtc.response.DeleteAuthoPersonResponse;
import com.ixrovel.ddtc.util.ToastUtil;

import java.util.ArrayList;

/**
 * 所有授权人列表
 * 
 *
 */
public class AuthoPersonsAdapter extends BaseAdapter{
	/** 要删除授权人的位置  */
	private int deletePos = -1;
	/** adapter数据源  */
	private ArrayList<AuthoPersonInfo> personList;
	private Context mContext;
	/**
	 * Lock id sent with every delete request built by this adapter.
	 */
	private String mLockId;
	/** 底部授权人的提示文本 */
	private TextView mPersonNum;
	/** 删除授权人请求接口 */
	DeleteAuthoPersoRequest deleteAuthoPersoRequest;
	
	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param personList 授权人列表
	 * @param lockId 地锁号
	 * @param numTv 底部提示文本
	 */
	public AuthoPersonsAdapter(Context context,ArrayList<AuthoPersonInfo> personList,String lockId,TextView numTv){
		this.personList = personList;
		this.mContext = context;
		this.mLockId = lockId;
		this.mPersonNum = numTv;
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
		return position;
	}
	
	
	/** 删除授权人的对话框 */
	private DeleteAuthoPersonDialog deleteAuthoPersonDialog;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View mView = LayoutInflater.from(mContext).inflate(R.layout.item_autho_person, null);
		final AuthoPersonInfo personInfo = personList.get(position);
		
		TextView mName = (TextView) mView.findViewById(R.id.text_name);
		TextView mPhone = (TextView) mView.findViewById(R.id.text_phone_autho);
		final ImageView mDelete = (ImageView) mView.findViewById(R.id.image_delete);
		
		mName.setText(personInfo.nickName);
		mPhone.setText(personInfo.userId);
		
		mDelete.setOnClickListener(new View.OnClickListener() {
			// pos copies the row index at bind time, so the dialog and the confirm act on the
			// person this row was built for.
			private int pos = position;
			@Override
			public void onClick(View arg0) {
				// The dialog is kept in a field so both doCancel and the response callback can
				// dismiss it.
				deleteAuthoPersonDialog = new DeleteAuthoPersonDialog(mContext, personList.get(pos));
				deleteAuthoPersonDialog.setClicklistener(new DeleteAuthoPersonDialog.ClickListenerInterface() {
					
					@Override
					public void doConfirm() {
						// deletePos is recorded before the request so the callback knows which row
						// to remove; the request list holds just that one person.
						deletePos = pos;
						ArrayList<AuthoPersonInfo> list = new ArrayList<AuthoPersonInfo>();
						list.add(personList.get(deletePos));
						deleteAuthoPersoRequest = new DeleteAuthoPersoRequest(mContext, list, mLockId);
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
	 * 删除授权人的回调接口
	 */
	IDataStatusChangedListener<DeleteAuthoPersonResponse> mDeleteAuthoListener = new IDataStatusChangedListener<DeleteAuthoPersonResponse>() {

		@Override
		public void onDataStatusChanged(
				BaseRequest<DeleteAuthoPersonResponse> data,
				DeleteAuthoPersonResponse response, int dataStatus) {
			// A null response is reported as a network failure; deletePos stays set and the dialog
			// is not dismissed.
			if(response == null){
				ToastUtil.showToast(mContext, "网路异常，请确保网络正常后重试");
				return;
			}
			if(!response.isBadResponse()){
				ToastUtil.showToast(mContext, "删除授权人成功！");
				deleteAuthoPersonDialog.dismiss();
				// The -1 check means a row is removed only while a delete is pending, and
				// resetting it keeps a repeated callback from removing a second row. For example,
				// with three people and deletePos 1, row 1 is removed and the text then counts 2.
				if(deletePos != -1){
					personList.remove(deletePos);
					deletePos = -1;
					AuthoPersonsAdapter.this.notifyDataSetChanged();
					mPersonNum.setText("已授权给"+personList.size()+"名小伙伴使用");
				}
			}else{
				// Error 414 is explained by whichever response list is non-empty, checked in the
				// order uncredited users, invalid locks, invalid users; other error codes show no
				// message.
				if(TextUtils.equals("414", response.errNo)){
					if(!response.nonCreditedUsers.isEmpty()){
						ToastUtil.showToast(mContext, "该用户未被授权，不能重复删除");
					}else if(!response.invalidLocks.isEmpty()){
						ToastUtil.showToast(mContext, "该地锁不存在或无权操作");
					}else if(!response.invalidUsers.isEmpty()){
						ToastUtil.showToast(mContext, "该用户不存在");
					}
				}
			}
		}
	};

}

/*
 * List adapter for the persons authorized on one lock; it deletes a person through the server and
 * updates the list and a count label itself. Tapping a row's delete icon builds a
 * DeleteAuthoPersonDialog for that person. Confirming records the position in deletePos and sends
 * DeleteAuthoPersoRequest with mLockId, whose result reaches mDeleteAuthoListener. On success, the
 * listener closes the dialog, removes the recorded row, redraws the list and rewrites mPersonNum
 * with the new size.
 */
package com.ixrovel.ddtc.usercenter.locks;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.entity.AuthoPersonInfo;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.request.DeleteAuthoPersoRequest;
import com.ixrovel.ddtc.response.DeleteAuthoPersonResponse;
import com.ixrovel.ddtc.util.ToastUtil;

import java.util.ArrayList;

public class AuthoPersonsAdapter extends BaseAdapter{
	private ArrayList<AuthoPersonInfo> personList;
	private Context mContext;
	DeleteAuthoPersoRequest deleteAuthoPersoRequest;
	private int deletePos = -1;
	/**
	 * Label owned by the caller. This adapter rewrites its text after each successful delete.
	 */
	private TextView mPersonNum;
	private String mLockId;
	
	public AuthoPersonsAdapter(Context context, ArrayList<AuthoPersonInfo> personList, String lockId, TextView personNum){
		this.personList = personList;
		this.mContext = context;
		this.mLockId = lockId;
		this.mPersonNum = personNum;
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
		// Inflates a new view on each call without reusing v. Each row's delete icon captures its
		// own position for the dialog.
		View mView = LayoutInflater.from(mContext).inflate(R.layout.item_autho_person, null);
		AuthoPersonInfo personInfo = this.personList.get(position);
		TextView mName = (TextView)mView.findViewById(R.id.text_name);
		TextView mPhone = (TextView)mView.findViewById(R.id.text_phone_autho);
		ImageView mDelete = (ImageView)mView.findViewById(R.id.iv_go);
		mName.setText(personInfo.nickName);
		mPhone.setText(personInfo.userId);
		
		mDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				deleteAuthoPersonDialog = new DeleteAuthoPersonDialog(mContext, personList.get(position));
				deleteAuthoPersonDialog.setClicklistener(new DeleteAuthoPersonDialog.ClickListenerInterface() {
					@Override
					public void doConfirm() {
						// The position is stored before sending, so the listener removes the row
						// that was confirmed.
						deletePos = position;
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
	
	private DeleteAuthoPersonDialog deleteAuthoPersonDialog;
	
	/**
	 * Unlike the activity's listener, this one hides no loading indicator. It shows the same
	 * network toast for any code other than 200 or 414 as for a null response.
	 */
	IDataStatusChangedListener<DeleteAuthoPersonResponse> mDeleteAuthoListener = new IDataStatusChangedListener<DeleteAuthoPersonResponse>() {
		@Override
		public void onDataStatusChanged(BaseRequest<DeleteAuthoPersonResponse> data,
				DeleteAuthoPersonResponse response, int dataStatus,
				Throwable error) {
			if(response == null){
				ToastUtil.showToast(mContext, "\u7f51\u8def\u5f02\u5e38\uff0c\u8bf7\u786e\u4fdd\u7f51\u7edc\u6b63\u5e38\u540e\u91cd\u8bd5");
			}
			else if(TextUtils.equals("200", response.errNo)){
				ToastUtil.showToast(mContext, "\u5220\u9664\u6388\u6743\u4eba\u6210\u529f\uff01");
				// The dialog is dismissed only on success; on failure it stays open.
				deleteAuthoPersonDialog.dismiss();
				if(deletePos != -1){
					personList.remove(deletePos);
					deletePos = -1;
					notifyDataSetChanged();
					// The count comes from the list after removal; for example, 3 persons become
					// 2.
					mPersonNum.setText("\u5df2\u6388\u6743\u7ed9" + personList.size() + "\u540d\u5c0f\u4f19\u4f34\u4f7f\u7528");
				}
			}
			else if(TextUtils.equals("414", response.errNo)){
				// Only the first non-empty list, in the order nonCreditedUsers, invalidLocks,
				// invalidUsers, yields a toast.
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
				ToastUtil.showToast(mContext, "\u7f51\u8def\u5f02\u5e38\uff0c\u8bf7\u786e\u4fdd\u7f51\u7edc\u6b63\u5e38\u540e\u91cd\u8bd5");
			}
		}
	};
}

/*
 * Shows and edits the list of persons a lock is shared with, the lock coming from the host through
 * AuthPersonListener. Every resume asks the server for the lock's credit info and refills
 * mPersonList, which the adapter holds. It then updates the count text and the empty panel, and
 * passes the credit info back to the host. The add button opens AddAuthoPersonDialog; its confirm
 * sends one person, and a success closes the dialog and repeats the query so the list shows the
 * new person.
 */
package com.ixrovel.ddtc.usercenter.locks;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExFragment;
import com.ixrovel.ddtc.base.model.LockInfoModel;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.base.view.MyListView;
import com.ixrovel.ddtc.entity.AuthoPersonInfo;
import com.ixrovel.ddtc.entity.CreditInfo;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.request.AddAuthoPersoRequest;
import com.ixrovel.ddtc.request.AuthoRequest;
import com.ixrovel.ddtc.response.AddAuthoPersonResponse;
import com.ixrovel.ddtc.response.AuthoResponse;
import com.ixrovel.ddtc.util.NetUtils;
import com.ixrovel.ddtc.util.ToastUtil;

import java.util.ArrayList;

/**
 * 授权管理Fragment: the persons the host's lock is shared with, read from the server on every
 * resume. A person is added with AddAuthoPersonDialog and removed from the list's rows
 * (AuthoPersonsAdapter).
 */
public class AuthPersonFragment extends BaseExFragment {

    private TextView mAuthoNum;
    private MyListView mListPersons;
    private LinearLayout mNoPerson;
    private Button mAuthoAdd;
    private AddAuthoPersonDialog mAuthoPersonDialog;
    private AuthoPersonsAdapter mAdapter;
    private ArrayList<AuthoPersonInfo> mPersonList = new ArrayList<AuthoPersonInfo>();

    /**
     * The host supplies the current lock and receives each freshly loaded credit info.
     */
    public interface AuthPersonListener {
        LockInfoModel getCurrentLockInfo();

        void updateCreditInfo(CreditInfo creditInfo);
    }

    private AuthPersonListener mAuthPersonListener;

    /**
     * Must be called before the view is created, since onCreateView and every query read the lock
     * through it.
     */
    public void setAuthPersonListener(AuthPersonListener authPersonListener) {
        mAuthPersonListener = authPersonListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auth_person, container, false);
        mAuthoNum = (TextView) view.findViewById(R.id.text_autho_num);
        mListPersons = (MyListView) view.findViewById(R.id.listview_autho_persons);
        mNoPerson = (LinearLayout) view.findViewById(R.id.layout_no_autho_person);
        mAuthoAdd = (Button) view.findViewById(R.id.button_autho);

        mAdapter = new AuthoPersonsAdapter(getActivity(), mPersonList,
                mAuthPersonListener.getCurrentLockInfo().getLockId(), mAuthoNum);
        mListPersons.setAdapter(mAdapter);
        mAuthoAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddPersonDialog();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        queryCreditInfo();
    }

    private void queryCreditInfo() {
        AuthoRequest req = new AuthoRequest(getActivity(), UserInfoModel.getInstance().getToken(getActivity()),
                mAuthPersonListener.getCurrentLockInfo().getLockId());
        // The request runs asynchronously; the loading mark is shown right after it starts and
        // hidden in the callback on either outcome.
        req.get(new IDataStatusChangedListener<AuthoResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<AuthoResponse> data, AuthoResponse response,
                                            int dataStatus, Throwable error) {
                hideLoading();
                // errNo "200" is the only success here; everything else, null included, goes to
                // the default error handling.
                if (response != null && TextUtils.equals("200", response.errNo)) {
                    // Cleared and refilled in place rather than replaced, since the adapter holds
                    // this exact list object.
                    mPersonList.clear();
                    mPersonList.addAll(response.creditInfo.userIds);
                    mAdapter.notifyDataSetChanged();
                    // With three persons the text reads "已授权给3名小伙伴使用".
                    mAuthoNum.setText("已授权给" + mPersonList.size() + "名小伙伴使用");
                    // Exactly one of the list and the no-person panel is visible.
                    mListPersons.setVisibility(mPersonList.isEmpty() ? View.GONE : View.VISIBLE);
                    mNoPerson.setVisibility(mPersonList.isEmpty() ? View.VISIBLE : View.GONE);
                    mAuthPersonListener.updateCreditInfo(response.creditInfo);
                } else {
                    onDefaultErrorProc(response);
                }
            }
        });
        sendLoadingMsg();
    }

    /**
     * The dialog stays open on empty fields; it closes on cancel or once the person is added.
     */
    private void showAddPersonDialog() {
        mAuthoPersonDialog = new AddAuthoPersonDialog(getActivity());
        mAuthoPersonDialog.setClicklistener(new AddAuthoPersonDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // With no connection the tap does nothing further and the dialog stays open.
                if (NetUtils.isConnected(getActivity(), true)) {
                    String nickName = mAuthoPersonDialog.getAuthoPersonName();
                    String userId = mAuthoPersonDialog.getAuthoPersonPhone();
                    if (TextUtils.isEmpty(nickName) || TextUtils.isEmpty(userId)) {
                        ToastUtil.showToast(getActivity(), "输入信息不能为空");
                    } else {
                        // The add request takes a list, but each confirm sends a single person
                        // made from the two fields.
                        ArrayList<AuthoPersonInfo> list = new ArrayList<AuthoPersonInfo>();
                        list.add(new AuthoPersonInfo(nickName, userId));
                        new AddAuthoPersoRequest(getActivity(), list,
                                mAuthPersonListener.getCurrentLockInfo().getLockId()).get(mAddAuthoListener);
                        sendLoadingMsg();
                    }
                }
            }

            @Override
            public void doCancel() {
                mAuthoPersonDialog.dismiss();
            }
        });
    }

    /**
     * Kept as a field so every confirm reuses one callback, which reaches the open dialog through
     * mAuthoPersonDialog.
     */
    private IDataStatusChangedListener<AddAuthoPersonResponse> mAddAuthoListener = new IDataStatusChangedListener<AddAuthoPersonResponse>() {
        @Override
        public void onDataStatusChanged(BaseRequest<AddAuthoPersonResponse> data,
                                        AddAuthoPersonResponse response, int dataStatus, Throwable error) {
            hideLoading();
            // On success the dialog is closed and the list read again, so the new person appears.
            if (response != null && TextUtils.equals("200", response.errNo)) {
                ToastUtil.showToast(getActivity(), "添加授权人成功！");
                mAuthoPersonDialog.dismiss();
                queryCreditInfo();
            } else if (response != null && TextUtils.equals("414", response.errNo)) {
                if (!response.creditedUsers.isEmpty()) {
                    ToastUtil.showToast(getActivity(), "该用户已被授权，不能重复授权");
                } else if (!response.invalidLocks.isEmpty()) {
                    ToastUtil.showToast(getActivity(), "该地锁不存在或无权操作");
                } else if (!response.invalidUsers.isEmpty()) {
                    ToastUtil.showToast(getActivity(), "该用户不存在");
                }
            } else {
                // Any other result, including a null response, goes to the default error handling
                // and leaves the dialog open.
                onDefaultErrorProc(response);
            }
        }
    };
}

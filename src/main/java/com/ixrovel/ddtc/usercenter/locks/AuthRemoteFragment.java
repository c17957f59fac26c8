/*
 * Lists the 433 remote keys stored for one lock and lets the user add or delete them, with a host
 * object doing the lock-side work. The host supplies the lock and receives learn and delete clicks
 * through AuthRemoteListener, then reports results back through learnSuccess, learnFailed,
 * delSuccess and delFailed. Each server query fills the shared mF433Keys list, which the inner
 * adapter renders, and every successful add or delete report triggers a fresh query. A delete
 * keeps the chosen key in mCurrentKey from the lock-side call until the server report.
 */
package com.ixrovel.ddtc.usercenter.locks;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExFragment;
import com.ixrovel.ddtc.base.model.LockInfoModel;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.usercenter.locks.req.QueryLockF433KeysReq;
import com.ixrovel.ddtc.usercenter.locks.req.RemoveLockF433KeyReq;
import com.ixrovel.ddtc.usercenter.locks.resp.F433Key;
import com.ixrovel.ddtc.usercenter.locks.resp.QueryLockF433KeysResp;
import com.ixrovel.ddtc.usercenter.locks.resp.RemoveLockF433KeyResp;
import com.ixrovel.ddtc.util.LogUtil;
import com.ixrovel.ddtc.util.ToastUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/** 授权遥控器Fragment
 */
public class AuthRemoteFragment extends BaseExFragment {
    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;
    /**
     * Reads mF433Keys directly, so every change to that list must be followed by a notify call.
     */
    AuthRemoteAdapter mAuthRemoteAdapter;
    /**
     * Cleared at the start of each query and refilled only from a successful response.
     */
    private List<F433Key> mF433Keys = new ArrayList<>();

    @Bind(R.id.button_remote)
    Button mRemoteBtn;
    /**
     * Created in initRemoteBtn, so the learn callbacks below need onCreateView to have run first.
     */
    private AddRemoteCtrlDialogFragment mAddRemoteCtrlDialogFragment;

    /**
     * Set when the user confirms a delete; delSuccess later reports this key to the server.
     */
    private F433Key mCurrentKey;//当前需要删除的遥控器
    private AlertDialog mDeleteDialog;//删除的弹框
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auth_remote, container, false);
        // Fields must be bound before the init methods, which use mRecyclerView and mRemoteBtn.
        ButterKnife.bind(this, view);

        initRecyclerView();
        initRemoteBtn();
        return view;
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAuthRemoteAdapter = new AuthRemoteAdapter();

        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder
                (getActivity()).build());
        mRecyclerView.setAdapter(mAuthRemoteAdapter);
    }

    private void initRemoteBtn() {
        mRemoteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is assigned below this listener, but before any click can happen, so
                // it is set when this runs.
                mAddRemoteCtrlDialogFragment.show(getChildFragmentManager(), mAddRemoteCtrlDialogFragment.getTag());
            }
        });

        mAddRemoteCtrlDialogFragment = new AddRemoteCtrlDialogFragment();
        mAddRemoteCtrlDialogFragment.setAddRemoteCtrlListener(new AddRemoteCtrlDialogFragment.AddRemoteCtrlListener() {
            @Override
            public void onAddClick() {
                LogUtil.e(this.getClass().toString(), "add remote oper");
                // The learn step runs on the host; with no listener the add click does nothing.
                if (mAuthRemoteListener != null) {
                    mAuthRemoteListener.onLearnClicked();
                }
            }

            @Override
            public String getLockId() {
                // Needs setAuthRemoteListener to have been called, because the listener is used
                // here without a null check.
                return mAuthRemoteListener.getLockInfoModel().getLockId();
            }

            @Override
            public void onAddReportFinish() {
                // After the dialog has reported a new key, the list is reloaded from the server.
                queryLockKeys();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();

        // Reloads the key list each time the fragment resumes.
        queryLockKeys();
    }

    /**
     * Passes the learned index and value from the host to the add dialog.
     */
    public void learnSuccess(String keyIndex, String keyValue) {
        mAddRemoteCtrlDialogFragment.learnSuccess(keyIndex, keyValue);
    }

    public void learnFailed(String msg) {
        mAddRemoteCtrlDialogFragment.learnFailed(msg);
    }

    private void queryLockKeys() {
        // Clearing and notifying first removes old rows right away, so the list is empty until the
        // response arrives.
        mF433Keys.clear();
        mAuthRemoteAdapter.notifyDataSetChanged();

        QueryLockF433KeysReq req = new QueryLockF433KeysReq(getActivity(),
                UserInfoModel.getInstance()
                        .getToken(getActivity()),
                mAuthRemoteListener.getLockInfoModel().getLockId());
        req.get(new IDataStatusChangedListener<QueryLockF433KeysResp>() {
            @Override
            public void onDataStatusChanged(BaseRequest<QueryLockF433KeysResp> data,
                    QueryLockF433KeysResp response, int dataStatus, Throwable error) {
                hideLoading();
                // A null response and a non-"200" errNo both go to the shared error handling, and
                // the list stays empty.
                if (response == null) {
                    onDefaultErrorProc(response);
                } else if (TextUtils.equals("200", response.errNo)) {
                    mF433Keys.addAll(response.keys);
                    mAuthRemoteAdapter.notifyDataSetChanged();
                } else {
                    onDefaultErrorProc(response);
                }
            }
        });
        sendLoadingMsg();
    }

    /**
     * Has one row per entry in mF433Keys, in list order.
     */
    public class AuthRemoteAdapter extends RecyclerView.Adapter<AuthRemoteAdapter.AuthRemoteViewHolder> {

        @Override
        public AuthRemoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AuthRemoteViewHolder(LayoutInflater.from(getActivity()).
                    inflate(R.layout.recycler_item_remote, parent, false));
        }

        @Override
        public void onBindViewHolder(AuthRemoteViewHolder holder, int position) {
            holder.bind(mF433Keys.get(position));
        }

        @Override
        public int getItemCount() {
            return mF433Keys.size();
        }
        /**
         * The row's tag holds its F433Key, so the click handler deletes whatever key the row was
         * last bound to.
         */
        public class AuthRemoteViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.textview_remote)
            TextView mRemoteText;

            public AuthRemoteViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDelDialog((F433Key)v.getTag());
                    }
                });
            }

            public void bind(F433Key key) {
                itemView.setTag(key);
                try {
                    // Example: keyIndex "3" parses to 3 and is shown as 遥控器03. An index that does
                    // not parse is caught and ignored, leaving the text as it was.
                    int index = Integer.parseInt(key.keyIndex);
                    mRemoteText.setText(String.format("遥控器%02d", index));
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 显示删除对话框
     * @param key 遥控器信息
     */
    protected void showDelDialog(final F433Key key) {
        // The dialog is shown before its window is sized and its content set, so these window
        // changes apply to the showing window.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.comment_delete_dialog, null);
        TextView tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        mDeleteDialog = builder.create();
        mDeleteDialog.setCanceledOnTouchOutside(true);
        mDeleteDialog.show();
        WindowManager m = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        Window dialogWindow = mDeleteDialog.getWindow();
        WindowManager.LayoutParams p = mDeleteDialog.getWindow().getAttributes();
        // Example: a screen 1080 px wide gives a dialog 648 px wide.
        p.width = (int) (d.getWidth() * 0.6); // 宽度为屏幕宽0.6
        dialogWindow.setAttributes(p);
        dialogWindow.setContentView(view);

        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading state stays up through the lock-side delete and is cleared by
                // delFailed or by the server report.
                sendLoadingMsg();
                deleteBle(key);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeleteDialog.cancel();
            }
        });
    }

    /**
     * Only passes the index to the host, which deletes it on the lock and then calls delSuccess or
     * delFailed.
     */
    private void deleteBle(final F433Key key) {
        mCurrentKey = key;
        if (mAuthRemoteListener != null) {
            mAuthRemoteListener.onDelClicked(key.keyIndex);
        }
    }

    /**
     * The dialog closes only after the lock reports success, and the key stored by deleteBle is
     * then reported to the server.
     */
    public void delSuccess() {
        mDeleteDialog.cancel();
        reportDelete(mCurrentKey);
    }

    /**
     * The delete dialog stays open, so the user can try again or cancel.
     */
    public void delFailed(String msg) {
        hideLoading();
        ToastUtil.showToast(getActivity(), "删除遥控器失败");
    }

    private void reportDelete(F433Key key) {
        RemoveLockF433KeyReq req = new RemoveLockF433KeyReq(getActivity(),
                UserInfoModel.getInstance()
                        .getToken(getActivity()),
                mAuthRemoteListener.getLockInfoModel().getLockId(),
                key.keyIndex);

        req.get(new IDataStatusChangedListener<RemoveLockF433KeyResp>() {
            @Override
            public void onDataStatusChanged(BaseRequest<RemoveLockF433KeyResp> data,
                    RemoveLockF433KeyResp response, int dataStatus, Throwable error) {
                hideLoading();
                if (response == null) {
                    onDefaultErrorProc(response);
                } else if (TextUtils.equals("200", response.errNo)) {
                    ToastUtil.showToast(getActivity(), "删除遥控器成功");
                    queryLockKeys();
                } else {
                    onDefaultErrorProc(response);
                }
            }
        });
        sendLoadingMsg();
    }

    /**
     * Implemented by the host to run learning and deletion on the lock and to supply the lock
     * whose keys are shown.
     */
    public interface AuthRemoteListener {
        void onLearnClicked();//点击了学习按钮

        void onDelClicked(String keyIndex);//点击了删除遥控器按钮

        LockInfoModel getLockInfoModel();
    }

    /**
     * Must be set before the fragment resumes, since queryLockKeys and reportDelete use it without
     * a null check.
     */
    private AuthRemoteListener mAuthRemoteListener;

    public void setAuthRemoteListener(AuthRemoteListener authRemoteListener) {
        mAuthRemoteListener = authRemoteListener;
    }
}

/*
 * Runs the screen for the parking lock the user is currently renting: it loads the in-use rent
 * lock, hosts nav and rent-info child fragments, and lets the user lower the lock or raise it to
 * finish and pay. A drop or rise click first sends an order request to the server; a "200" reply,
 * or no reply for a lock flagged offline-capable, then starts the Bluetooth operation inherited
 * from BaseOperFragment, and the overridden success and failure callbacks handle its outcome. A
 * failure offers one retry dialog picked by signal strength, then a final error dialog with a
 * service phone number, with mRetryCount carrying that state between attempts. Each resume
 * refreshes user info, which either fetches the area's service number or leaves this flow when no
 * rent remains.
 */
package com.ixrovel.ddtc.rent.locks;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExActivity;
import com.ixrovel.ddtc.base.BaseExFragment;
import com.ixrovel.ddtc.base.model.LockInfoModel;
import com.ixrovel.ddtc.base.model.OperStateModel;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.net.http.response.BaseResponse;
import com.ixrovel.ddtc.ownlocks.BaseOperFragment;
import com.ixrovel.ddtc.ownlocks.bleerror.BleHighDlgFragment;
import com.ixrovel.ddtc.ownlocks.bleerror.BleLowDlgFragment;
import com.ixrovel.ddtc.ownlocks.bleerror.BleNoDlgFragment;
import com.ixrovel.ddtc.rent.locks.bleerror.RentDropErrorDialogFragment;
import com.ixrovel.ddtc.rent.locks.bleerror.RentRiseErrorDialogFragment;
import com.ixrovel.ddtc.rent.pay.CarPortCompletePayActivity;
import com.ixrovel.ddtc.request.OrderLockRequest;
import com.ixrovel.ddtc.request.QueryAreaServiceInfoRequest;
import com.ixrovel.ddtc.request.RefreshUserInfoRequest;
import com.ixrovel.ddtc.response.LoginResponse;
import com.ixrovel.ddtc.response.OrderLockResponse;
import com.ixrovel.ddtc.response.QueryAreaServiceInfoResponse;
import com.ixrovel.ddtc.util.LogUtil;
import com.ixrovel.ddtc.util.PrefUtil;
import com.ixrovel.ddtc.util.StringUtil;
import com.ixrovel.ddtc.util.ToastUtil;
import com.ixrovel.ddtcblesdk.DdtcBleConst;

public class RentFragment extends BaseOperFragment {

    @Bind(R.id.toolbar)
    Toolbar mToolBar;

    @Bind(R.id.button_drop)
    Button mDropBtn;

    @Bind(R.id.button_bill)
    Button mBillBtn;

    private OperRentNavFragment mNavFragment;
    private RentInfoFragment mRentInfoFragment;
    /**
     * Read once in onCreateView; lock id, MAC, prefix, offline flag and area id all come from it,
     * so every request and Bluetooth operation depends on it being set.
     */
    private LockInfoModel mCurrentLockInfo;
    /**
     * Set by the host through setQueryAdsListener; the rent-info callback calls it directly, so it
     * must be set before that fragment asks for ads.
     */
    private QueryAdsListener listener;

    /**
     * Zero means no retry has been made; onBleOperFailed offers a retry dialog only at zero and
     * shows the final error at one or more, and success or the final error resets it to zero.
     */
    protected int mRetryCount = 0;
    /**
     * Shown in the final error dialogs; starts at the default service number until
     * queryServiceInfo replaces it with the area's number or the last saved one.
     */
    String mPhoneNum = "4000-123-456";

    /**
     * Null until an area query succeeds; bill() takes its phone number when present, otherwise the
     * default.
     */
    private QueryAreaServiceInfoResponse mQueryAreaServiceInfoResponse;

    public interface QueryAdsListener{
        void queryAds();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu is never called and the bill menu item
        // does not appear.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_rent, container, false);
        // Binding must come before the init calls, which use the toolbar and buttons; initLockInfo
        // runs first because initNav and initRentInfo read mCurrentLockInfo.
        ButterKnife.bind(this, v);

        initLockInfo();
        initNav();
        initRentInfo();
        initDrop();
        initRise();

        initToolBar();

        return v;
    }

    private void initLockInfo(){
        mCurrentLockInfo = UserInfoModel.getInstance().getUsingRentLockInfoModel(getActivity());
    }

    private void initToolBar(){
        mToolBar.setTitle("停车位订单");
        try{
            // If the host is not a BaseExActivity the cast throws and is swallowed, so the toolbar
            // keeps its title but is not installed as the action bar.
            BaseExActivity activity = (BaseExActivity)getActivity();
            activity.setSupportActionBar(mToolBar);
        }catch (Exception e){

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_oper_rent, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the bill action does anything, yet true is returned for every item, so no other
        // handler sees these selections.
        switch (item.getItemId()){
            case R.id.action_bill:
                billDirectly();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Picks the confirmation dialog from the saved operation state: a lock recorded as dropped
     * gets CancelDropedDialog, which also offers a dial action, and any other state gets
     * CancelNormalDialog. Confirming in either resets the state to normal and opens the payment
     * screen without any Bluetooth rise.
     */
    private void billDirectly(){
        if(TextUtils.equals(OperStateModel.getInstance().loadOperState(getActivity()), OperStateModel.OperStateModelValue.droped.toString())){
            final CancelDropedDialog dialog = new CancelDropedDialog(getActivity());
            dialog.setListener(new CancelDropedDialog.CancelDropedDialogListener() {
                @Override
                public void confirm() {
                    dialog.dismiss();
                    OperStateModel.getInstance().setOperState(getActivity(), OperStateModel.OperStateModelValue.normal.toString());

                    Intent intent = new Intent(getActivity(), CarPortCompletePayActivity.class);
                    // Together these flags start the payment activity as the only activity in a
                    // fresh task, so Back cannot return to this screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }

                @Override
                public void cancel() {
                    dialog.dismiss();
                }

                @Override
                public void callNumber() {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000123456"));
                    startActivity(intent);
                }
            });
            dialog.show();

        }else{
            final CancelNormalDialog dialog = new CancelNormalDialog(getActivity());
            dialog.setListener(new CancelNormalDialog.CancelNormalDialogListener() {
                @Override
                public void confirm() {
                    dialog.dismiss();
                    OperStateModel.getInstance().setOperState(getActivity(), OperStateModel.OperStateModelValue.normal.toString());

                    Intent intent = new Intent(getActivity(), CarPortCompletePayActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }

                @Override
                public void cancel() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    private void initNav(){
        // Both child fragments must be declared in fragment_rent under these ids; a missing one
        // makes findFragmentById return null and the following call throw.
        mNavFragment = (OperRentNavFragment)getChildFragmentManager().findFragmentById(R.id.fragment_nav);
        mNavFragment.setListener(new BaseExFragment.BaseExFragmentListener() {
            @Override
            public void onDefaultErrorProc(BaseResponse resp) {
                RentFragment.this.onDefaultErrorProc(resp);
            }
        });
        mNavFragment.setOperRentNavListener(new OperRentNavFragment.OperRentNavListener() {
            @Override
            public LockInfoModel getLockInfoModel() {
                // Returns the field at call time, so the nav fragment always sees the current lock
                // rather than a copy taken at setup.
                return mCurrentLockInfo;
            }
        });
    }

    private void initRentInfo(){
        mRentInfoFragment = (RentInfoFragment)getChildFragmentManager().findFragmentById(R.id.fragment_rentinfo);
        mRentInfoFragment.updateRentInfo(mCurrentLockInfo);
        mRentInfoFragment.setQueryAdsRentFraListener(new RentInfoFragment.QueryAdsRentFraListener() {
            @Override
            public void queryRentFraAds() {
                listener.queryAds();
            }
        });
    }

    public void setQueryAdsListener(QueryAdsListener li){
        listener = li;
    }

    private void initDrop(){
        mDropBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loading is shown before the request; every branch of the reply handler either
                // hides it or hands over to the Bluetooth operation.
                sendLoadingMsg();
                orderDrop();
            }
        });
    }

    private void orderDrop(){
        OrderLockRequest req = new OrderLockRequest(getActivity(), DdtcBleConst.OperType.drop.toString(), "ble", mCurrentLockInfo.getLockId());
        req.get(new IDataStatusChangedListener<OrderLockResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<OrderLockResponse> data, OrderLockResponse response, int dataStatus, Throwable e) {
                // No response object means the server could not be reached; only a lock whose
                // offline flag is set may still be operated over Bluetooth.
                if(response == null){
                    if(checkOffline()){
                        oper(DdtcBleConst.OperType.drop);
                    }else{
                        hideLoading();
                        ToastUtil.showToast(getActivity(), "该车位锁无法离线操作，请连接网络后重试");
                    }

                }else if(response != null && TextUtils.equals(response.errNo, "200")){
                    oper(DdtcBleConst.OperType.drop);
                }else{
                    hideLoading();
                    onDefaultErrorProc(response);
                }
            }
        });
    }

    private Boolean checkOffline(){
        // Only the exact value "y" counts; null or any other flag means the lock needs the server.
        return TextUtils.equals(mCurrentLockInfo.getOfflineFlag(), "y");
    }

    private void initRise(){
        // Despite the method name this wires the bill button, whose dialog is where the rise
        // operation starts.
        mBillBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bill();
            }
        });
    }

    private void bill(){
        String phoneNum = "4000-123-456";
        // Uses the area's service number once a query has succeeded; before that, or after a
        // failed query, the local default is shown.
        if(mQueryAreaServiceInfoResponse!= null){
            phoneNum = mQueryAreaServiceInfoResponse.serviceInfo.phoneNum;
        }
        OpRentLockRiseDialog riseDialog = new OpRentLockRiseDialog(getActivity(), phoneNum);
        riseDialog.setListener(new OpRentLockRiseDialog.OpLockRiseListener() {
            @Override
            public void lockRise() {
                sendLoadingMsg();
                orderRise();
            }

            @Override
            public void showRiseHelpDialog() {
                final RiseHelpDialog dialog = new RiseHelpDialog(getActivity());
                dialog.setClicklistener(new RiseHelpDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        dialog.dismiss();
                    }
                });
            }
        });
        riseDialog.show();
    }

    private void orderRise(){
        // Same flow as orderDrop with the rise operation, including the offline fallback.
        OrderLockRequest req = new OrderLockRequest(getActivity(), DdtcBleConst.OperType.rise.toString(), "ble", mCurrentLockInfo.getLockId());
        req.get(new IDataStatusChangedListener<OrderLockResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<OrderLockResponse> data, OrderLockResponse response, int dataStatus, Throwable e) {
                if(response == null){
                    if(checkOffline()){
                        oper(DdtcBleConst.OperType.rise);
                    }else{
                        hideLoading();
                        ToastUtil.showToast(getActivity(), "该车位锁无法离线操作，请连接网络后重试");
                    }
                }else if(response != null && TextUtils.equals(response.errNo, "200")){
                    oper(DdtcBleConst.OperType.rise);
                }else{
                    hideLoading();
                    onDefaultErrorProc(response);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume rechecks on return to this screen whether a rent is still
        // open, and re-fetches the service number.
        refreshUserInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected String getDeviceId() {
        return mCurrentLockInfo.getLockId();
    }

    @Override
    protected String getDeviceMac() {
        // Drops the first two characters of the lock id and formats the rest as a MAC, so an id
        // shorter than two characters makes substring throw.
        return StringUtil.getFormatMac(mCurrentLockInfo.getLockId().substring(2));
    }

    @Override
    protected String getPrefix() {
        return mCurrentLockInfo.getInstructionPrefix();
    }

    @Override
    protected void onBleOperSuccess(final String battery, final String rssi) {
        hideLoading();
            // Clearing the count means the next failure starts again with one retry offered.
            mRetryCount = 0;
        // A drop records the dropped state, which billDirectly later uses to choose its dialog,
        // and stays here; a rise ends the rent by resetting the state and opening payment.
        if(getCurrentOperType() == DdtcBleConst.OperType.drop){
            OperStateModel.getInstance().setOperState(getActivity(), OperStateModel.OperStateModelValue.droped.toString());
            ToastUtil.showToast(getActivity(), "降下车位锁成功");
        }else{
            OperStateModel.getInstance().setOperState(getActivity(), OperStateModel.OperStateModelValue.normal.toString());

            Intent intent = new Intent(getActivity(), CarPortCompletePayActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    @Override
    protected Boolean onBleOperFailed(String result, String sRssi) {
        hideLoading();
        Boolean retryOffered;
        // The base class gets first say; if it handled the failure, true is returned without
        // touching the retry count.
        if(super.onBleOperFailed(result,sRssi)){
            return true;
        }
        // Second failure in a row: give up with the final error and report that no retry was
        // offered.
        if(mRetryCount >= 1){
            showFinalError();
            retryOffered = false;
        }else{

            // A null or unparsable signal string leaves 0, so it is handled as no signal at all.
            Integer rssi = 0;
            try{
                rssi = Integer.valueOf(sRssi);
            }catch(Exception e){

            }
            // For example "-75" falls in the strong range and offers a Bluetooth restart, "-95" or
            // a positive "5" falls to the weak-signal dialog, and "0" or "abc" gives the no-signal
            // dialog.
            if(rssi == 0){
                bleErrorNoRssi(sRssi);
            }else if(rssi > -90 && rssi < 0){
                bleErrorHighRssi(sRssi);
            }else{
                bleErrorLowRssi(sRssi);
            }
            retryOffered = true;
        }

        return retryOffered;
    }

    /**
     * The no-signal dialog dismisses itself and retries the operation directly, without restarting
     * Bluetooth.
     */
    protected void bleErrorNoRssi(String rssi){
        BleNoDlgFragment dlg = new BleNoDlgFragment();
        dlg.setBleNoDlgListener(new BleNoDlgFragment.BleNoDlgListener() {
            @Override
            public void onRetryClick() {
                dlg.dismiss();
                retryBle(false);
            }
        });
        dlg.show(getChildFragmentManager(), dlg.getTag());
    }

    protected void bleErrorHighRssi(String rssi){

        BleHighDlgFragment dlg = new BleHighDlgFragment();
        dlg.setBleHighDlgListener(new BleHighDlgFragment.BleHighDlgListener() {
            @Override
            public void onRetryClick() {
                // With a strong signal the retry restarts Bluetooth first; the operation itself
                // and the count increment then happen in reOpenBleSuccess.
                retryBle(true);
            }
        });
        dlg.show(getChildFragmentManager(), dlg.getTag());
    }

    protected void bleErrorLowRssi(String rssi){
        BleLowDlgFragment dlg = new BleLowDlgFragment();
        dlg.setBleLowDlgListener(new BleLowDlgFragment.BleLowDlgListener() {
            @Override
            public void onRetryClick() {
                // A weak signal retries the operation directly.
                retryBle(false);
            }
        });
        dlg.show(getChildFragmentManager(), dlg.getClass().toString());
    }

    protected void showFinalError(){
        // Reset before showing so that the user's next attempt again gets one retry; the dialog is
        // chosen by the operation that failed.
        mRetryCount = 0;
        if(getCurrentOperType() == DdtcBleConst.OperType.rise){
            RentRiseErrorDialogFragment dlg = new RentRiseErrorDialogFragment();
            dlg.setPhone(mPhoneNum);
            dlg.show(getChildFragmentManager(), dlg.getTag());
        }else if(getCurrentOperType() == DdtcBleConst.OperType.drop){
            RentDropErrorDialogFragment dlg = new RentDropErrorDialogFragment();
            dlg.setPhone(mPhoneNum);
            dlg.show(getChildFragmentManager(), dlg.getTag());
        }
    }

    protected void retryBle(Boolean isReopenBle){
        // The restart path only shows loading here; the direct path repeats the current operation,
        // chosen by its name where anything but "drop" means rise, and counts the retry.
        if(isReopenBle){
            reOpenBluetooth();
            showLoading();
        }else{
            if(getCurrentOperType().toString().equals("drop")){
                oper(DdtcBleConst.OperType.drop);
            }else{
                oper(DdtcBleConst.OperType.rise);
            }

            mRetryCount++;
            showLoading();
        }
    }

    @Override
    protected void reOpenBleSuccess(){
        super.reOpenBleSuccess();
        hideLoading();

        // Counting before the repeat means a failure of this attempt reaches the final error
        // instead of another retry dialog.
        mRetryCount++;
        if(getCurrentOperType().toString().equals("drop")){
            oper(DdtcBleConst.OperType.drop);
        }else{
            oper(DdtcBleConst.OperType.rise);
        }
    }

    @Override
    protected void reOpenBleFailed(){
        super.reOpenBleFailed();
        // A failed restart only hides loading; no operation is repeated and the retry count is
        // unchanged.
        hideLoading();
    }

    private void refreshUserInfo(){
        sendLoadingMsg();
        RefreshUserInfoRequest req = new RefreshUserInfoRequest(getActivity());
        req.get(new IDataStatusChangedListener<LoginResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<LoginResponse> data, LoginResponse response, int dataStatus, Throwable e) {
                // A null response only hides loading, with no message and no navigation.
                hideLoading();
                if(response != null){
                    if(BaseResponse.isOk(response)){
                        UserInfoModel.getInstance().setWithUserInfo(getActivity(), response.userInfo);
                        UserInfoModel userInfo = UserInfoModel.getInstance();

                        // The screen stays only while checkUnBill is false and at least one rent
                        // lock remains, and then fetches the area's service info; otherwise the
                        // activity moves to its next flow and finishes, with a failed cast only
                        // logged.
                        if (!userInfo.checkUnBill(getActivity()) && !userInfo.getRentLockInfos(getActivity()).isEmpty()){
                            queryServiceInfo();
                        }else{
                            try{
                                ((BaseExActivity)getActivity()).gotoNextFlow(false);
                                getActivity().finish();
                            }catch (Exception e1){
                                LogUtil.e(getTag(), e1.toString());
                            }
                        }
                    }else{
                        onDefaultErrorProc(response);
                    }
                }
            }
        });
    }

    private void queryServiceInfo(){
        // Cleared first so that if this query fails, bill() falls back to the default number
        // instead of an older area's.
        mQueryAreaServiceInfoResponse = null;

        QueryAreaServiceInfoRequest req = new QueryAreaServiceInfoRequest(getActivity(), UserInfoModel.getInstance().getToken(getActivity()), mCurrentLockInfo.getAreaId());
        req.get(new IDataStatusChangedListener<QueryAreaServiceInfoResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<QueryAreaServiceInfoResponse> data, QueryAreaServiceInfoResponse response, int dataStatus, Throwable e) {
                if(response != null && TextUtils.equals(response.errNo, "200")){
                    mQueryAreaServiceInfoResponse = response;
                    // A number from the server is saved under "service_info_phone"; when the
                    // server gives none or the query fails, the last saved number is read back
                    // instead.
                    mPhoneNum = mQueryAreaServiceInfoResponse.serviceInfo.phoneNum;
                    if(mPhoneNum!= null){
                        PrefUtil.saveObject(getActivity(), "service_info_phone",mPhoneNum);
                    }else{
                        mPhoneNum = (String)PrefUtil.readObject(getActivity(), "service_info_phone");
                    }
                }else{
                    mPhoneNum = (String)PrefUtil.readObject(getActivity(), "service_info_phone");
                }
            }
        });
    }
}

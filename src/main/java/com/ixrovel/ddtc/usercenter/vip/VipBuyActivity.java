/*
 * Runs a VIP purchase for one area group. initPackages turns the group and an optional expiry into
 * date periods via VipBuyExpDateModel and shows them in a spinner; choosing a period copies its
 * offers into mSpotInfos, which the pager adapter reads. The buy button orders the offer on the
 * current pager page, stores the order id and hands the returned payment request to PayUtil. The
 * outcome is taken from PayUtil's result query in onResume, not from the pay callback. A failed
 * payment offers either cancelling the order or querying again.
 */
package com.ixrovel.ddtc.usercenter.vip;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseActivity;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.entity.MemberAreaGroupInfo;
import com.ixrovel.ddtc.entity.MemberSpotInfo;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.request.CancelMemberSpotRequest;
import com.ixrovel.ddtc.request.OrderMemberSpotRequest;
import com.ixrovel.ddtc.request.PaymentRequest;
import com.ixrovel.ddtc.response.CancelMemberSoptResponse;
import com.ixrovel.ddtc.response.OrderMemberSpotResponse;
import com.ixrovel.ddtc.response.PaymentResponse;
import com.ixrovel.ddtc.response.QueryPaymentResultResponse;
import com.ixrovel.ddtc.search.prepay.AlipayFragment;
import com.ixrovel.ddtc.search.prepay.PayFailDialog;
import com.ixrovel.ddtc.search.prepay.PayUtil;
import com.ixrovel.ddtc.search.prepay.WXFragment;
import com.ixrovel.ddtc.util.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Buys or renews a VIP in an area group: the user picks the period and the offer, gives the
 * plate, and pays by WeChat or Alipay. An order left unpaid can be cancelled.
 */
public class VipBuyActivity extends BaseActivity {
    public static final String KEY_REORDER_FLAG = "com.ixrovel.ddtc.usercenter.vip.VipBuyActivity.ReorderFlag";
    public static final String KEY_GROUP_AREA_INFO = "com.ixrovel.ddtc.usercenter.vip.VipBuyActivity.GroupAreaInfo";
    public static final String KEY_PLATENO = "com.ixrovel.ddtc.usercenter.vip.VipBuyActivity.plateno";
    public static final String KEY_EXPTIME = "com.ixrovel.ddtc.usercenter.vip.VipBuyActivity.expTime";

    /**
     * Passed through unchanged to VipBuyExpDateModel and to the order request.
     */
    private String mReOrderFlag;
    private MemberAreaGroupInfo mGroupInfo;
    private List<VipDatePackage> mDatePackages;
    /**
     * The one list the pager adapter reads through its listener; selectDatePackage refills it in
     * place, so it must not be reassigned.
     */
    private List<MemberSpotInfo> mSpotInfos = new ArrayList<>();
    private VipDatePackage mDatePackage;
    /**
     * Set when an order succeeds and used by cancelOrder; until then it is null.
     */
    private String mOrderId;

    private EditText mPlateNoEdit;
    private ViewPager mViewPager;
    private VipPackageAdapter mPackageAdapter;
    private AlipayFragment mAliPayFragment;
    private WXFragment mWxFragment;
    private PayUtil mPayUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_buy);
        mReOrderFlag = getIntent().getStringExtra(KEY_REORDER_FLAG);
        mGroupInfo = (MemberAreaGroupInfo) getIntent().getSerializableExtra(KEY_GROUP_AREA_INFO);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("购买VIP");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_back_selector);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.textview_area)).setText(mGroupInfo.groupName);
        mPlateNoEdit = (EditText) findViewById(R.id.edittext_plateno);
        // Prefilled with the plate of an existing membership; a missing extra leaves the field
        // empty.
        mPlateNoEdit.setText(getIntent().getStringExtra(KEY_PLATENO));

        initPackages();
        initPayFragments();
        findViewById(R.id.button_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderMemberSpot();
            }
        });
    }

    private void initPackages() {
        // Stays null when no expiry was passed or when it cannot be parsed. The model then treats
        // the purchase as a first one, with two periods: from today's midnight to this month's
        // end, and the whole next month. An expiry at the last second of a month gives a single
        // period that starts one second later and runs to the end of the next month.
        Date expDate = null;
        try {
            String expTime = getIntent().getStringExtra(KEY_EXPTIME);
            if (expTime != null) {
                expDate = MonthlyType.getDate(expTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDatePackages = new VipBuyExpDateModel(mGroupInfo, mReOrderFlag, expDate).getVipDatePackageList();

        mViewPager = (ViewPager) findViewById(R.id.viewpager_package);
        mPackageAdapter = new VipPackageAdapter(getSupportFragmentManager(), new VipPackageAdapter.VipPackageAdapterListener() {
            @Override
            public List<MemberSpotInfo> getMemberSpotInfoList() {
                return mSpotInfos;
            }
        });
        mViewPager.setAdapter(mPackageAdapter);

        Spinner spinner = (Spinner) findViewById(R.id.spinner_date);
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, mDatePackages));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectDatePackage(mDatePackages.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The model drops periods that have no offer, so an empty list means no offer for any
        // period; mDatePackage then stays null and orderMemberSpot refuses to order.
        if (mDatePackages.isEmpty()) {
            ToastUtil.showToast(this, "抱歉，该停车场VIP名额已满，下月请及早办理");
        } else {
            // Selects the first period right away so mSpotInfos and the pager are filled without
            // waiting for the spinner callback.
            selectDatePackage(mDatePackages.get(0));
        }
    }

    void selectDatePackage(VipDatePackage datePackage) {
        mDatePackage = datePackage;
        mSpotInfos.clear();
        mSpotInfos.addAll(datePackage.getMemberSpotInfos());
        mPackageAdapter.updateFragments();
        mPackageAdapter.notifyDataSetChanged();
    }

    private void initPayFragments() {
        mAliPayFragment = (AlipayFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_pay_alipay);
        mWxFragment = (WXFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_pay_weixin);
        PayUtil.linkChoices(mAliPayFragment, mWxFragment);
        mPayUtil = new PayUtil(this, new PayUtil.PayListener() {
            @Override
            public void onPayResult(int result, PaymentResponse resp) {
            }

            @Override
            public void onQueryResult(int result, QueryPaymentResultResponse resp) {
                queryResult(result, resp);
            }
        });
    }

    void orderMemberSpot() {
        // A plate that is empty after trimming stops the order before any request is sent.
        String plateNo = mPlateNoEdit.getText().toString().trim();
        if (TextUtils.isEmpty(plateNo)) {
            ToastUtil.showToast(this, "请输入车牌号");
            return;
        }
        if (mDatePackage == null) {
            ToastUtil.showToast(this, "抱歉，该停车场VIP名额已满，下月请及早办理");
            return;
        }
        // The pager's current page index picks the offer, which relies on the pages being built
        // from mSpotInfos in the same order.
        MemberSpotInfo spotInfo = mSpotInfos.get(mViewPager.getCurrentItem());
        // Alipay when its fragment is checked, WeChat in every other case.
        PaymentRequest.METHOD_PAY method = mAliPayFragment.isChecked()
                ? PaymentRequest.METHOD_PAY.alipay : PaymentRequest.METHOD_PAY.weixin;
        OrderMemberSpotRequest req = new OrderMemberSpotRequest(this, UserInfoModel.getInstance().getToken(this),
                spotInfo.areaId, spotInfo.memberInfo.ruleId, plateNo, mDatePackage.getStartTime(),
                mDatePackage.getEndTime(), mReOrderFlag, method.toString());
        req.get(new IDataStatusChangedListener<OrderMemberSpotResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<OrderMemberSpotResponse> data, OrderMemberSpotResponse response, int dataStatus, Throwable e) {
                hideLoading();
                if (response != null && TextUtils.equals(response.errNo, "200")) {
                    mOrderId = response.orderId;
                    // The order id is kept before paying so that a failed payment can still be
                    // cancelled.
                    mPayUtil.pay(response.tradeNo, response.paymentReq);
                } else {
                    errProc(response);
                }
            }
        });
        sendLoadingMsg();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including coming back from the payment app. The
        // loading indicator is shown only when PayUtil reports that it started a query, and
        // queryResult hides it.
        if (mPayUtil.query()) {
            sendLoadingMsg();
        }
    }

    void queryResult(int result, QueryPaymentResultResponse resp) {
        hideLoading();
        // Three outcomes: a confirmed success closes the screen, a query error goes to errProc,
        // and any other result asks the user what to do with the unpaid order.
        if (result == PayUtil.QUERY_RESULT_OK) {
            ToastUtil.showToast(this, "VIP购买成功");
            finish();
        } else if (result == PayUtil.QUERY_RESULT_ERROR) {
            errProc(resp);
        } else {
            final PayFailDialog dialog = new PayFailDialog(this);
            dialog.setClicklistener(new PayFailDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    dialog.dismiss();
                    // Confirming cancels the order held in mOrderId.
                    cancelOrder();
                }

                @Override
                public void doCancel() {
                    dialog.dismiss();
                    // Choosing to keep the order re-arms the check and queries again, which leads
                    // back into queryResult.
                    mPayUtil.setNeedToCheckResult(true);
                    if (mPayUtil.query()) {
                        sendLoadingMsg();
                    }
                }
            });
            dialog.show();
        }
    }

    void cancelOrder() {
        // Cancels using the id from the last successful order; on success it only shows a toast,
        // and the screen stays open.
        CancelMemberSpotRequest req = new CancelMemberSpotRequest(this, UserInfoModel.getInstance().getToken(this), mOrderId);
        req.get(new IDataStatusChangedListener<CancelMemberSoptResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<CancelMemberSoptResponse> data, CancelMemberSoptResponse response, int dataStatus, Throwable e) {
                hideLoading();
                if (response != null && TextUtils.equals(response.errNo, "200")) {
                    ToastUtil.showToast(VipBuyActivity.this, "订单已取消");
                } else {
                    errProc(response);
                }
            }
        });
        sendLoadingMsg();
    }
}

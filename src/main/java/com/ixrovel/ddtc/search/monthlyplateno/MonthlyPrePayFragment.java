/*
 * Pays the in-lot fee for a rented space and reacts to the outcome. The view shows the amount from
 * the RentLockResponse set by the activity, an underlined link to the order detail, and two child
 * pay-method fragments that are kept mutually exclusive. The confirm button hands the chosen
 * method to PayUtil, whose callbacks route to payError for placing the order and to queryResult
 * for checking the result. On every resume the fragment asks PayUtil to query the result. A
 * confirmed payment refreshes the user profile and moves on through gotoNextFlow, while failures
 * show dialogs or toasts. setRentLockResponse must be called before the view is created.
 */
package com.ixrovel.ddtc.search.monthlyplateno;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExActivity;
import com.ixrovel.ddtc.base.BaseExFragment;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.rent.pay.OrderOvertimeDialog;
import com.ixrovel.ddtc.request.PaymentRequest;
import com.ixrovel.ddtc.request.RefreshUserInfoRequest;
import com.ixrovel.ddtc.response.LoginResponse;
import com.ixrovel.ddtc.response.PaymentResponse;
import com.ixrovel.ddtc.response.QueryPaymentResultResponse;
import com.ixrovel.ddtc.response.RentLockResponse;
import com.ixrovel.ddtc.search.prepay.AlipayFragment;
import com.ixrovel.ddtc.search.prepay.PayFailDialog;
import com.ixrovel.ddtc.search.prepay.PayNotEnoughDialog;
import com.ixrovel.ddtc.search.prepay.PayUtil;
import com.ixrovel.ddtc.search.prepay.WXFragment;
import com.ixrovel.ddtc.usercenter.historyorder.ExtraOrderActivity;
import com.ixrovel.ddtc.util.ToastUtil;

public class MonthlyPrePayFragment extends BaseExFragment {
    @Bind(R.id.textview_money)
    TextView mMoneyText;
    @Bind(R.id.textview_detail)
    TextView mDetailText;
    @Bind(R.id.button_confirm)
    Button mConfirmBtn;
    /**
     * Supplies the amount and the order id. It must be set before onCreateView, because initMoney
     * and the detail link read it.
     */
    RentLockResponse mRentLockResponse;

    private AlipayFragment mAliPayFragment;
    private WXFragment mWxFragment;
    /**
     * Created in initPayFragments. It both places the order and queries the result, and it reports
     * back through the listener given there.
     */
    PayUtil mPayUtil;

    /**
     * Makes sure the PayNotEnoughDialog is shown at most once per fragment instance, since the
     * flag is only ever set to true after the dialog shows.
     */
    Boolean mHasShowPayNotEnough = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHasShowPayNotEnough = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_monthly_prepay, container, false);
        ButterKnife.bind(this, view);

        initMoney();
        initDetail();
        initConfirmBtn();
        // Must run before onResume, because onResume calls refreshPayResult, which needs mPayUtil
        // and both pay fragments in place.
        initPayFragments();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // If PayUtil starts no query (query returns false) and the dialog has not been shown yet,
        // the PayNotEnoughDialog appears. If a query does start, the loading indicator shows
        // instead, and PayUtil reports back through onQueryResult.
        if (!refreshPayResult() && !mHasShowPayNotEnough) {
            PayNotEnoughDialog dlg = new PayNotEnoughDialog();
            dlg.show(getChildFragmentManager(), dlg.getClass().toString());
            mHasShowPayNotEnough = true;
        }
    }

    /**
     * actualPrepayment is a numeric string that is divided by 100 and shown with two decimals; for
     * example, "1250" becomes 12.50元. A null or non-numeric value makes Float.parseFloat throw.
     */
    private void initMoney() {
        mMoneyText.setText(String.format("%.2f元",
                Float.parseFloat(mRentLockResponse.actualPrepayment)/100
        ));
    }

    private void initDetail() {
        // setFlags replaces all paint flags with the underline flag, so any flags set earlier on
        // this paint are cleared.
        mDetailText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mDetailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the order detail screen and passes the order id under a literal extra key,
                // which must match the key ExtraOrderActivity reads.
                Intent intent = new Intent(getActivity(),ExtraOrderActivity.class);
                intent.putExtra("com.ixrovel.ddtc.usercenter.historyorder.ExtraOrderActivity.orderId",
                        mRentLockResponse.orderId);
                startActivity(intent);
            }
        });
    }

    private void initConfirmBtn() {
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payment();
            }
        });
    }

    /**
     * WeChat Pay is the default, and Alipay is used only when its fragment is checked. The prepay
     * type and a null third argument go to PayUtil, whose results come back through payError and
     * queryResult.
     */
    private void payment() {
        PaymentRequest.METHOD_PAY method = PaymentRequest.METHOD_PAY.weixin;
        if (mAliPayFragment.isChecked()) {
            method = PaymentRequest.METHOD_PAY.alipay;
        }
        mPayUtil.pay(method, PaymentRequest.TYPE_PAY.prepay, null,
                false);
    }

    /**
     * Both pay fragments are children declared in the fragment layout and are looked up by id,
     * with WeChat checked at the start. Each selection listener turns its own fragment on and the
     * other off regardless of the mChecked argument, so only one method is checked at a time.
     */
    private void initPayFragments() {
        mAliPayFragment = (AlipayFragment) getChildFragmentManager().
                findFragmentById(R.id.fragment_pay_alipay);
        mWxFragment = (WXFragment) getChildFragmentManager().
                findFragmentById(R.id.fragment_pay_weixin);
        mWxFragment.setChecked(true);
        mAliPayFragment.setChecked(false);

        mWxFragment.setListener(new WXFragment.OnWXSelectedListener() {
            @Override
            public void OnWXSelected(boolean mChecked) {
                mWxFragment.setChecked(true);
                mAliPayFragment.setChecked(false);
            }
        });
        mAliPayFragment.setListener(new AlipayFragment.OnAlipaySelectedListener() {
            @Override
            public void OnAlipaySelected(boolean mChecked) {
                mAliPayFragment.setChecked(true);
                mWxFragment.setChecked(false);
            }
        });

        mPayUtil = new PayUtil(getActivity(), new PayUtil.PayListener() {
            @Override
            public void onPayResult(int result, PaymentResponse resp) {
                payError(result, resp);
            }

            @Override
            public void onQueryResult(int result, QueryPaymentResultResponse resp) {
                queryResult(result, resp);
            }
        });
    }

    /**
     * Hides the loading indicator first. A confirmed result then refreshes the user data, unknown
     * and failed results both open the retry dialog, and any other code goes to the default error
     * handling with the response.
     */
    void queryResult(int result, QueryPaymentResultResponse resp) {
        hideLoading();
        if (result == PayUtil.QUERY_RESULT_OK) {
            //success
            //首先刷新用户数据
            refreshUserInfo();
        } else if (result == PayUtil.QUERY_RESULT_UNKONWN) {
            showPayFailDialog();
        } else if (result == PayUtil.QUERY_RESULT_FAILED) {
            showPayFailDialog();
        } else {
            onDefaultErrorProc(resp);
        }
    }

    public void setRentLockResponse(RentLockResponse resp) {
        mRentLockResponse = resp;
    }


    /**
     * The branches are tested in order, so a null response counts as a network error whatever the
     * result code. An already-paid order skips hideLoading because refreshUserInfo's callback
     * hides the indicator. The WeChat and Alipay success codes do nothing here.
     */
    void payError(int result, PaymentResponse resp) {
        if (resp == null) {
            //网络出错
            hideLoading();
            ToastUtil.showToast(getActivity(), "网络未连接，请检查网络后重试");
        } else if (result == PayUtil.PAY_RESULT_FAILED) {
            //下单失败
            hideLoading();
            final OrderOvertimeDialog dialog = new OrderOvertimeDialog(getActivity());
            dialog.show();
            dialog.setClicklistener(new OrderOvertimeDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    dialog.dismiss();
                }
            });
        } else if (result == PayUtil.PAY_RESULT_NORECORD) {
            //未找到待支付订单
            hideLoading();
            ToastUtil.showToast(getActivity(), R.string.ERROR_PEYMENT_OLD);
        } else if (result == PayUtil.PAY_RESULT_ALREADY_PAY) {
            //已支付成功
            ToastUtil.showToast(getActivity(), "您已完成支付");
            refreshUserInfo();
        } else if (result == PayUtil.PAY_RESULT_NOTUSED) {
            hideLoading();
            ToastUtil.showToast(getActivity(), "您未租用此车位");
            // Going to the map home page needs the host to be a BaseExActivity. A failed cast or
            // any other exception is swallowed, and only the toast remains.
            try {
                ((BaseExActivity)getActivity()).goHomePageActivityOfMap();
            } catch (Exception ex) {
            }

        } else if (result != PayUtil.PAY_RESULT_WEIXIN_OK
                && result != PayUtil.PAY_RESULT_ALIPAY_OK) {
            hideLoading();
            onDefaultErrorProc(resp);
        }
    }

    /**
     * On a 200 reply, the stored UserInfoModel is reset and refilled, and then the host activity,
     * cast to BaseExActivity, picks the next screen with gotoNextFlow(false). Other replies only
     * hide the loading indicator.
     */
    void refreshUserInfo() {
        RefreshUserInfoRequest req = new RefreshUserInfoRequest(getActivity());

        req.get(new IDataStatusChangedListener<LoginResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<LoginResponse> data, LoginResponse response, int dataStatus, Throwable exception) {
                hideLoading();

                if (response != null
                        && TextUtils.equals(response.errNo, "200")) {
                    //success
                    //首先刷新用户数据
                    hideLoading();
                    UserInfoModel userInfo = UserInfoModel.getInstance();
                    userInfo.reset(getActivity());
                    userInfo.setWithLoginResp(getActivity(),
                            response);
                    ((BaseExActivity)getActivity()).gotoNextFlow(false);
                }
            }
        });
    }

    /**
     * Confirm only closes the dialog. Cancel marks PayUtil as needing a check and queries again,
     * so the user can retry the result lookup; if that query starts, the loading indicator shows
     * again.
     */
    private void showPayFailDialog() {
        final PayFailDialog dialog = new PayFailDialog(getActivity());
        dialog.setClicklistener(new PayFailDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                dialog.dismiss();
            }

            @Override
            public void doCancel() {
                //刷新订单
                dialog.dismiss();
                //设置需要刷新
                mPayUtil.setNeedToCheckResult(true);
                refreshPayResult();
            }
        });
        dialog.show();
    }

    /**
     * Returns what PayUtil.query reports and shows the loading message only when that value is
     * true. onResume uses a false value to decide whether to show the PayNotEnoughDialog.
     */
    private Boolean refreshPayResult() {
        Boolean result = mPayUtil.query();
        if (result) {
            //如果成功刷新订单，就显示正在刷新结果...
            sendLoadingMsg();
        }

        return result;
    }
}

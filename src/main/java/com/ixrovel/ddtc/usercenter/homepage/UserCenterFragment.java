/*
 * Builds the user-center tab. It inflates the layout, finds each section view and wires each
 * section's tap to an activity launch, the WeChat mini program, the income screen or a coupon
 * query. Every onResume sends four requests (rent income, monthly count, parking card count,
 * coupon count), and their callbacks fill the wallet and card sections. Failed responses go to the
 * host BaseExActivity's errProc. The income result is kept in mRentMoney, which gotoIncome needs
 * before it can open the income screen. A coupon tap runs a fresh query and opens the list only if
 * records come back.
 */
package com.ixrovel.ddtc.usercenter.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExActivity;
import com.ixrovel.ddtc.base.BaseFragment;
import com.ixrovel.ddtc.base.BaseTitleLayout;
import com.ixrovel.ddtc.base.DdtcApplication;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.net.http.response.BaseResponse;
import com.ixrovel.ddtc.ownlocks.SelectLockActivity;
import com.ixrovel.ddtc.request.QueryMyCouponRequest;
import com.ixrovel.ddtc.request.QueryUserCouponRecordCountRequest;
import com.ixrovel.ddtc.request.QueryUserMonthlyCountRequest;
import com.ixrovel.ddtc.request.QueryUserParkingCardCountRequest;
import com.ixrovel.ddtc.response.QueryMyCouponsResponse;
import com.ixrovel.ddtc.response.QueryUserCouponRecordCountResponse;
import com.ixrovel.ddtc.response.QueryUserMonthlyCountResponse;
import com.ixrovel.ddtc.response.QueryUserParkingCardCountResponse;
import com.ixrovel.ddtc.usercenter.aboutus.AboutUsExActivity;
import com.ixrovel.ddtc.usercenter.account.AccountExActivity;
import com.ixrovel.ddtc.usercenter.coupon.MyCouponListActivity;
import com.ixrovel.ddtc.usercenter.historyorder.HistoryListActivity;
import com.ixrovel.ddtc.usercenter.income.RentIncomeActivity;
import com.ixrovel.ddtc.usercenter.parkingcard.UserParkingCardActivity;
import com.ixrovel.ddtc.usercenter.rentable.RentableMonthRecordsActivity;
import com.ixrovel.ddtc.usercenter.setting.RemindSettingActivity;
import com.ixrovel.ddtc.usercenter.vip.VipListActivity;
import com.ixrovel.ddtc.util.DateUtil;
import com.ixrovel.ddtc.util.ToastUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.Serializable;

/**
 * 用户中心 tab 页
 *
 */
public class UserCenterFragment extends BaseFragment {

    UserCenterTitleLayout mTitleLayout;

    UserCenterLockLayout mLockLayout;

    UserCenterParkingRecordLayout mParkingLayout;

    UserCenterMyWalletLayout mWalletLayout;

    UserCenterMyCardLayout mCardLayout;

    UserCenterAccountLayout mAccountLayout;

    UserCenterSettingLayout mSettingLayout;

    UserCenterAboutUsLayout mAboutLayout;

    UserCenterJumpLayout mJumpLayout;

    /**
     * Filled by ButterKnife through UserCenterFragment$$ViewBinder rather than by findViewById
     * like the other sections.
     */
    @Bind(R.id.layout_rentablerecords)
    UserCenterRentableRecordsLayout mRentableRecordsLayout;


    /**
     * Latest income result from getIncome. It stays null until the first query succeeds, and while
     * it is null gotoIncome only shows a toast.
     */
    RentRecordMoneyUtil.RentMoneyOut mRentMoney;

    /**
     * Kept in a field and replaced on each coupon tap; its answer arrives at mCouponResponse.
     */
    QueryMyCouponRequest mCouponRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.fragment_usercenter, container, false);

        // Fills mRentableRecordsLayout. This has to happen before initListensers, which sets that
        // view's click listener.
        ButterKnife.bind(UserCenterFragment.this, contentView);

        initViews(contentView);

        // Must follow initViews, because every listener is attached to a field that initViews
        // assigns.
        initListensers();

        return contentView;
    }

    private void initViews(View view) {
        ButterKnife.bind(UserCenterFragment.this, view);

        mTitleLayout = (UserCenterTitleLayout) view.findViewById(R.id.layout_title);

        mWalletLayout = (UserCenterMyWalletLayout) view.findViewById(R.id.layout_wallet);

        mCardLayout = (UserCenterMyCardLayout) view.findViewById(R.id.layout_card);

        mLockLayout = (UserCenterLockLayout) view.findViewById(R.id.layout_lock);

        mParkingLayout = (UserCenterParkingRecordLayout) view.findViewById(R.id.layout_parking);

        mSettingLayout = (UserCenterSettingLayout) view.findViewById(R.id.layout_setting);

        mAccountLayout = (UserCenterAccountLayout) view.findViewById(R.id.layout_account);
        // The account row shows the phone number stored in UserInfoModel.
        mAccountLayout.initValues(UserInfoModel.getInstance().getPhoneNum(getActivity()));

        mAboutLayout = (UserCenterAboutUsLayout) view.findViewById(R.id.layout_aboutus);
        // The about row shows the app's version name.
        mAboutLayout.initValue(DdtcApplication.getAppVersionName(getActivity()));

        mJumpLayout = (UserCenterJumpLayout) view.findViewById(R.id.layout_jump);
    }

    private void initListensers() {
        mTitleLayout.setListener(new BaseTitleLayout.TitleLayoutListener() {
            @Override
            public void onLeftClick() {
                // The title's left button behaves like the system back key of the host activity;
                // the right button does nothing.
                UserCenterFragment.this.getActivity().onBackPressed();
            }

            @Override
            public void onRightClick() {

            }
        });

        mAccountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserCenterFragment.this.getActivity(), AccountExActivity.class);
                startActivity(intent);
            }
        });

        // Only the income row of the wallet reacts to taps; the wallet layout gives the prepay row
        // no listener.
        mWalletLayout.setIncomeListener(new UserCenterMyWalletLayout.OnIncomeClickListener() {
            @Override
            public void onIncomeClick() {
                gotoIncome();
            }
        });

        mCardLayout.setCardListener(new UserCenterMyCardLayout.OnCardClickListener() {

            @Override
            public void onVipClick() {
                Intent intent = new Intent(UserCenterFragment.this.getActivity(), VipListActivity.class);
                startActivity(intent);
            }

            @Override
            public void onCardClick() {
                Intent intent = new Intent(UserCenterFragment.this.getActivity(), UserParkingCardActivity.class);
                startActivity(intent);
            }

            @Override
            public void onTicketClick() {
                // A coupon tap does not open the list directly; it first queries usable coupons
                // and lets couponSuccess decide.
                gotoCouponList();
            }
        });

        mLockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserCenterFragment.this.getActivity(), SelectLockActivity.class);
                startActivity(intent);
            }
        });

        mParkingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserCenterFragment.this.getActivity(), HistoryListActivity.class);
                startActivity(intent);
            }
        });

        mSettingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserCenterFragment.this.getActivity(), RemindSettingActivity.class);
                startActivity(intent);
            }
        });

        mAboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserCenterFragment.this.getActivity(), AboutUsExActivity.class);
                startActivity(intent);
            }
        });


        mRentableRecordsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserCenterFragment.this.getActivity(), RentableMonthRecordsActivity.class);
                UserCenterFragment.this.startActivity(intent);
            }
        });

        mJumpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToWxMiniProgram();
            }
        });

    }

    /**
     * 跳转到共享停车微信小程序
     */
    private void jumpToWxMiniProgram() {
        // The user's token rides in the page path's query string, so the path for token "abc" is
        // "pages/index/index?token=abc". The request targets the release build of the mini
        // program, and sendReq hands it to WeChat.
        String token = UserInfoModel.getInstance().getToken(getActivity());
        String path = "pages/index/index?token=" + token;
        String appId = "YOUR_WX_APP_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    private void gotoIncome() {
        // mRentMoney is only set by the income query that onResume starts, so the income screen
        // opens only after that query has succeeded once. The three amounts are passed as extras,
        // with mWithDrawableMoney sent under the total_money key.
        if (mRentMoney != null) {
            Intent intent = new Intent(getActivity(), RentIncomeActivity.class);
            intent.putExtra("com.ixrovel.ddtc.usercenter.income.RentIncomeActivity.rent_money", mRentMoney.mParkingMoney);
            intent.putExtra("com.ixrovel.ddtc.usercenter.income.RentIncomeActivity.reward_money", mRentMoney.mRewardMoney);
            intent.putExtra("com.ixrovel.ddtc.usercenter.income.RentIncomeActivity.total_money", mRentMoney.mWithDrawableMoney);
            startActivity(intent);
        } else {
            ToastUtil.showToast(getActivity(), "未检测到网络，请连接网络后重试");
        }
    }

    private void gotoCouponList() {
        // The end time is DateUtil.getCurrentDateTime with ":00" appended. The start time comes
        // from DateUtil.getCouponStartTime, and the user token is added.
        String endTime = DateUtil.getCurrentDateTime();
        endTime += ":00";
        mCouponRequest = new QueryMyCouponRequest(getActivity(), DateUtil.getCouponStartTime(), endTime,
                UserInfoModel.getInstance().getToken(getActivity()));
        mCouponRequest.get(mCouponResponse);
    }

    /**
     * Success needs a non-null response whose errNo equals "200", ignoring case. Anything else,
     * including a null response, goes to the host activity's errProc. The cast and call sit in a
     * try block, so a host that is not a BaseExActivity, or a null activity once the fragment is
     * detached, only prints a stack trace.
     */
    IDataStatusChangedListener<QueryMyCouponsResponse> mCouponResponse = new IDataStatusChangedListener<QueryMyCouponsResponse>() {
        @Override
        public void onDataStatusChanged(BaseRequest<QueryMyCouponsResponse> data,
                final QueryMyCouponsResponse responseData, int dataStatus, Throwable error) {

            if (responseData == null || !"200".equalsIgnoreCase(responseData.errNo)) {
                try {
                    ((BaseExActivity) getActivity()).errProc(responseData);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                couponSuccess(responseData);
            }

        }
    };

    /**
     * Opens MyCouponListActivity only when at least one record came back, passing the list in a
     * Bundle under KEY_COUPON_LIST. The cast requires the list's runtime type to implement
     * Serializable. A null or empty list shows a toast instead.
     */
    void couponSuccess(QueryMyCouponsResponse resp) {
        if (resp.couponRecords != null
                && resp.couponRecords.size() > 0) {
            Intent intent = new Intent(getActivity(), MyCouponListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(MyCouponListActivity.KEY_COUPON_LIST, (Serializable) resp.couponRecords);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            ToastUtil.showToast(getActivity(), "您没有可以使用的停车券");
        }
    }

    /**
     * Shows the loading indicator, then lets RentRecordMoneyUtil fetch the amounts with the user's
     * token. Both callbacks hide the indicator first. Success caches and displays the result;
     * failure goes to errProc.
     */
    private void getIncome() {
        sendLoadingMsg();
        RentRecordMoneyUtil rentMoneyUtil = new RentRecordMoneyUtil();
        rentMoneyUtil.mListener = new RentRecordMoneyUtil.RentRecordMoneyListener() {
            @Override
            public void onRentRecordMoneySuccess(RentRecordMoneyUtil.RentMoneyOut result) {
                hideLoading();
                getAndSetData(result);
            }

            @Override
            public void onRentRecordMoneyFailed(BaseResponse resp) {
                hideLoading();
                errProc(resp);
            }
        };

        rentMoneyUtil.queryRentMoneyMoney(getActivity(), UserInfoModel.getInstance().getToken(getActivity()), null);
    }


    /**
     * The result is cached even when mWithDrawableMoney is empty, so gotoIncome can still open the
     * income screen. The wallet text is refreshed only when that value is non-empty.
     */
    private void getAndSetData(RentRecordMoneyUtil.RentMoneyOut result) {
        mRentMoney = result;
        if (!TextUtils.isEmpty(mRentMoney.mWithDrawableMoney))
            updateIncomeMoney(mRentMoney);
    }

    /**
     * Each amount is parsed as a float, divided by 100 and printed with two decimals after ￥, so
     * "12345" becomes "￥123.45". mOutleyMoney must also parse, since the caller checks only the
     * withdrawable value.
     */
    public void updateIncomeMoney(RentRecordMoneyUtil.RentMoneyOut money) {
        String income = String.format("￥%.2f", (Float.parseFloat(money.mWithDrawableMoney) / 100f));
        String prepay = String.format("￥%.2f", (Float.parseFloat(money.mOutleyMoney) / 100f));
        mWalletLayout.initValue(income, prepay);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every return to the foreground, so counts and income stay current after the user
        // comes back from a sub-screen. The four requests are independent and may finish in any
        // order.
        getIncome();
        getVipNum();
        getCardNum();
        getTicketNum();
    }


    /**
     * Fills the coupon count in the card section from getCount when errNo is "200"; otherwise the
     * response, possibly null, goes to errProc.
     */
    private void getTicketNum() {
        QueryUserCouponRecordCountRequest request = new QueryUserCouponRecordCountRequest(
                getActivity(), UserInfoModel.getInstance().getToken(getActivity()));
        request.get(new IDataStatusChangedListener<QueryUserCouponRecordCountResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<QueryUserCouponRecordCountResponse> data,
                                            final QueryUserCouponRecordCountResponse responseData, int dataStatus,
                                            Throwable error) {

                if (responseData == null || !"200".equalsIgnoreCase(responseData.errNo)) {
                    errProc(responseData);
                } else {
                    mCardLayout.initTicket(responseData.getCount());
                }
            }
        });
    }

    /**
     * Same pattern as the coupon count, filling the parking card count through initCard.
     */
    private void getCardNum() {
        QueryUserParkingCardCountRequest request = new QueryUserParkingCardCountRequest(
                getActivity(), UserInfoModel.getInstance().getToken(getActivity()));
        request.get(new IDataStatusChangedListener<QueryUserParkingCardCountResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<QueryUserParkingCardCountResponse> data,
                                            final QueryUserParkingCardCountResponse responseData, int dataStatus,
                                            Throwable error) {

                if (responseData == null || !"200".equalsIgnoreCase(responseData.errNo)) {
                    errProc(responseData);
                } else {
                    mCardLayout.initCard(responseData.getCount());
                }
            }
        });


    }

    /**
     * Same pattern with the test inverted: a non-null response with errNo "200" sets the monthly
     * count through initVip, and anything else goes to errProc.
     */
    private void getVipNum() {
        QueryUserMonthlyCountRequest request = new QueryUserMonthlyCountRequest(
                getActivity(), UserInfoModel.getInstance().getToken(getActivity()));
        request.get(new IDataStatusChangedListener<QueryUserMonthlyCountResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<QueryUserMonthlyCountResponse> data,
                                            final QueryUserMonthlyCountResponse responseData, int dataStatus,
                                            Throwable error) {

                if (responseData != null && "200".equalsIgnoreCase(responseData.errNo)) {
                    mCardLayout.initVip(responseData.getCount());

                } else {
                    errProc(responseData);
                }
            }
        });
    }

    /**
     * Forwards to the host BaseExActivity. A failing cast, or a null activity after detach, is
     * printed and swallowed, so a late callback cannot crash here.
     */
    @Override
    protected void errProc(BaseResponse resp) {
        Activity activity = getActivity();
        try {
            ((BaseExActivity) activity).errProc(resp);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

/*
 * Shows the user's parking cards and sells new ones through a chain of requests and dialogs. The
 * buy button asks for the car parks and a dialog picks one. Then that car park's cards are asked
 * for, a second dialog picks one, and OrderParkingCardRequest returns the order and payment data
 * that PayUtil pays with. In onResume, PayUtil.query() checks a payment when one is due and its
 * answer arrives in queryResult; otherwise the card list is read again. A paid order reloads the
 * list, and any other outcome offers to cancel the order or check again.
 */
package com.ixrovel.ddtc.usercenter.parkingcard;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExActivity;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.entity.AreaInfo;
import com.ixrovel.ddtc.entity.AreaParkingCard;
import com.ixrovel.ddtc.entity.UserParkingCard;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.request.CancelParkingCardOrder;
import com.ixrovel.ddtc.request.OrderParkingCardRequest;
import com.ixrovel.ddtc.request.PaymentRequest;
import com.ixrovel.ddtc.request.QueryParkingCardAreasRequest;
import com.ixrovel.ddtc.request.QueryParkingCardInAreaRequest;
import com.ixrovel.ddtc.request.QueryUserParkingCardsRequest;
import com.ixrovel.ddtc.response.CancelParkingCardOrderResponse;
import com.ixrovel.ddtc.response.OrderParkingCardResponse;
import com.ixrovel.ddtc.response.PaymentResponse;
import com.ixrovel.ddtc.response.QueryParkingCardAreasResponse;
import com.ixrovel.ddtc.response.QueryParkingCardInAreaResponse;
import com.ixrovel.ddtc.response.QueryPaymentResultResponse;
import com.ixrovel.ddtc.response.QueryUserParkingCardsResponse;
import com.ixrovel.ddtc.search.prepay.PayFailDialog;
import com.ixrovel.ddtc.search.prepay.PayUtil;
import com.ixrovel.ddtc.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 : 我的停车卡: the user's parking cards, each leading to its payment records, and the
 * purchase of a new one (car park, then card, then WeChat pay). An order left unpaid can be
 * cancelled.
 */
public class UserParkingCardActivity extends BaseExActivity {

    /**
     * Holds the cards of the last successful list answer; tapping an item opens that card's
     * payment records by its order id.
     */
    private ArrayAdapter<UserParkingCard> mAdapter;
    private PayUtil mPayUtil;
    /**
     * Set when an order is created and read by cancelOrder; each new order replaces it.
     */
    private String mOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_parking_card);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("我的停车卡");
        toolbar.setNavigationIcon(R.drawable.icon_back_new);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mAdapter = new ArrayAdapter<UserParkingCard>(this, 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A fresh row is inflated on every call and filled with the area name, the card
                // name and the remaining balance.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_user_parking_card, parent, false);
                UserParkingCard card = getItem(position);
                ((TextView) view.findViewById(R.id.tv_area_name)).setText(card.areaInfo.areaName);
                ((TextView) view.findViewById(R.id.tv_card_name)).setText(card.parkingCard.cardName);
                // The remaining balance is total minus used, both parsed from strings, then
                // divided by 100 for yuan: a total of "1500" and used "250" show "余额12.50元". A
                // string that isn't a number throws NumberFormatException.
                float balance = Float.parseFloat(card.getTotalBalance()) - Float.parseFloat(card.getUsedBalance());
                ((TextView) view.findViewById(R.id.tv_balance)).setText(String.format("余额%.2f元", balance / 100));
                return view;
            }
        };
        ListView listView = (ListView) findViewById(R.id.listview_cards);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(UserParkingCardActivity.this, CardPaymentRecordsActivity.class);
                intent.putExtra("orderId", mAdapter.getItem(position).getOrderId());
                startActivity(intent);
            }
        });
        findViewById(R.id.button_buy_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryCardAreas();
            }
        });

        // onPayResult is left empty; this screen acts on the answer that PayUtil's query returns
        // through onQueryResult.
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

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the payment app, the payment's result is asked for first; the list follows.
        if (!mPayUtil.query()) {
            queryUserCards();
        }
        // One loading indicator covers whichever request started; the callback in queryUserCards
        // and queryResult both hide it.
        sendLoadingMsg();
    }

    private void queryUserCards() {
        QueryUserParkingCardsRequest req = new QueryUserParkingCardsRequest(this, UserInfoModel.getInstance().getToken(this));
        req.get(new IDataStatusChangedListener<QueryUserParkingCardsResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<QueryUserParkingCardsResponse> data, QueryUserParkingCardsResponse response, int dataStatus, Throwable e) {
                hideLoading();
                if (response != null && TextUtils.equals(response.errNo, "200")) {
                    // The list is replaced only on "200". An answer without parkingCards leaves
                    // the list empty, and a failure keeps the old rows.
                    mAdapter.clear();
                    if (response.parkingCards != null) {
                        mAdapter.addAll(response.parkingCards);
                    }
                } else {
                    errProc(response);
                }
            }
        });
    }

    private void queryCardAreas() {
        QueryParkingCardAreasRequest req = new QueryParkingCardAreasRequest(this, UserInfoModel.getInstance().getToken(this), "0", "20");
        req.get(new IDataStatusChangedListener<QueryParkingCardAreasResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<QueryParkingCardAreasResponse> data, final QueryParkingCardAreasResponse response, int dataStatus, Throwable e) {
                hideLoading();
                // A "200" answer without areaInfos is handled like a failure and goes to errProc.
                if (response != null && TextUtils.equals(response.errNo, "200") && response.areaInfos != null) {
                    List<String> names = new ArrayList<>();
                    for (AreaInfo areaInfo : response.areaInfos) {
                        names.add(areaInfo.areaName);
                    }
                    new AlertDialog.Builder(UserParkingCardActivity.this).setTitle("选择停车场")
                            .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The dialog items were built in the order of
                                    // response.areaInfos, so which is the same index there: with
                                    // three car parks, tapping the second asks for the cards of
                                    // areaInfos.get(1).
                                    queryAreaCards(response.areaInfos.get(which).areaId);
                                }
                            }).show();
                } else {
                    errProc(response);
                }
            }
        });
        sendLoadingMsg();
    }

    /**
     * areaId is final so the card dialog can pass it on to orderCard along with the chosen card.
     */
    private void queryAreaCards(final String areaId) {
        QueryParkingCardInAreaRequest req = new QueryParkingCardInAreaRequest(this, UserInfoModel.getInstance().getToken(this), areaId);
        req.get(new IDataStatusChangedListener<QueryParkingCardInAreaResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<QueryParkingCardInAreaResponse> data, final QueryParkingCardInAreaResponse response, int dataStatus, Throwable e) {
                hideLoading();
                if (response != null && TextUtils.equals(response.errNo, "200") && response.parkingCards != null) {
                    List<String> names = new ArrayList<>();
                    for (AreaParkingCard card : response.parkingCards) {
                        // Each item shows the card name and its price in yuan: a price of "3000"
                        // appears as the card name followed by " 30.00元".
                        names.add(String.format("%s %.2f元", card.parkingCard.cardName, Float.parseFloat(card.parkingCard.price) / 100));
                    }
                    new AlertDialog.Builder(UserParkingCardActivity.this).setTitle("选择停车卡")
                            .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    orderCard(areaId, response.parkingCards.get(which).parkingCard.cardId);
                                }
                            }).show();
                } else {
                    errProc(response);
                }
            }
        });
        sendLoadingMsg();
    }

    private void orderCard(String areaId, String cardId) {
        OrderParkingCardRequest req = new OrderParkingCardRequest(this, UserInfoModel.getInstance().getToken(this),
                areaId, cardId, PaymentRequest.METHOD_PAY.weixin.toString());
        req.get(new IDataStatusChangedListener<OrderParkingCardResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<OrderParkingCardResponse> data, OrderParkingCardResponse response, int dataStatus, Throwable e) {
                hideLoading();
                if (response != null && TextUtils.equals(response.errNo, "200")) {
                    // Stored before paying, so the fail dialog in queryResult can cancel this
                    // order.
                    mOrderId = response.orderId;
                    mPayUtil.pay(response.tradeNo, response.paymentReq);
                } else {
                    errProc(response);
                }
            }
        });
        sendLoadingMsg();
    }

    void queryResult(int result, QueryPaymentResultResponse resp) {
        hideLoading();
        // There are three outcomes: QUERY_RESULT_OK reloads the list, QUERY_RESULT_ERROR goes to
        // errProc, and any other value opens PayFailDialog.
        if (result == PayUtil.QUERY_RESULT_OK) {
            ToastUtil.showToast(this, "停车卡购买成功");
            queryUserCards();
        } else if (result == PayUtil.QUERY_RESULT_ERROR) {
            errProc(resp);
        } else {
            // Confirm cancels the stored order. Cancel asks PayUtil again, and that answer comes
            // back to this method through onQueryResult.
            final PayFailDialog dialog = new PayFailDialog(this);
            dialog.setClicklistener(new PayFailDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    dialog.dismiss();
                    cancelOrder();
                }

                @Override
                public void doCancel() {
                    dialog.dismiss();
                    // The flag is set before query() runs again, and sendLoadingMsg covers the
                    // wait until queryResult hides the loading.
                    mPayUtil.setNeedToCheckResult(true);
                    mPayUtil.query();
                    sendLoadingMsg();
                }
            });
            dialog.show();
        }
    }

    void cancelOrder() {
        // mOrderId holds the order from the last orderCard call.
        CancelParkingCardOrder req = new CancelParkingCardOrder(this, UserInfoModel.getInstance().getToken(this), mOrderId);
        req.get(new IDataStatusChangedListener<CancelParkingCardOrderResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<CancelParkingCardOrderResponse> data, CancelParkingCardOrderResponse response, int dataStatus, Throwable e) {
                hideLoading();
                if (response != null && TextUtils.equals(response.errNo, "200")) {
                    ToastUtil.showToast(UserParkingCardActivity.this, "订单已取消");
                    // After a cancel the card list is read again.
                    queryUserCards();
                } else {
                    errProc(response);
                }
            }
        });
        sendLoadingMsg();
    }
}

package com.ixrovel.ddtc.usercenter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrovel.ddtc.Backends;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.net.http.response.BaseResponse;
import com.ixrovel.ddtc.ownlocks.ownparking.SharedWebPagesActivity;
import com.ixrovel.ddtc.request.GetThirdTokenRequest;
import com.ixrovel.ddtc.request.GetUserUnionOrderReq;
import com.ixrovel.ddtc.request.QueryMyCouponRequest;
import com.ixrovel.ddtc.response.GetThirdTokenResponse;
import com.ixrovel.ddtc.response.GetUserUnionOrdersResp;
import com.ixrovel.ddtc.response.QueryMyCouponsResponse;
import com.ixrovel.ddtc.usercenter.aboutus.AboutUsExActivity;
import com.ixrovel.ddtc.usercenter.aboutus.ProtocolActivity;
import com.ixrovel.ddtc.usercenter.coupon.CouponQuestionActivity;
import com.ixrovel.ddtc.usercenter.coupon.MyCouponListActivity;
import com.ixrovel.ddtc.usercenter.historyorder.UnionOrderDetailActivity;
import com.ixrovel.ddtc.usercenter.historyorder.UnionOrderListActivity;
import com.ixrovel.ddtc.usercenter.homepage.RentHelpActivity;
import com.ixrovel.ddtc.util.DateUtil;
import com.ixrovel.ddtc.util.WebConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The me tab's screens. The me tab itself (UserCenterFragment) and the history screen
 * (HistoryListActivity) are not in the build yet, so each screen is started with the intent they
 * build for it, from the same requests they send to the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterScreensTest {

    private Backend mBackend;
    private Context mContext;

    @Before
    public void setUp() {
        mBackend = Backends.start();
        Backends.signIn(mBackend, "13800000101M");
        mContext = RuntimeEnvironment.getApplication();
    }

    private String token() {
        return UserInfoModel.getInstance().getToken(mContext);
    }

    private static <T extends BaseResponse> T answer(BaseRequest<T> request) {
        final Object[] got = new Object[1];
        request.get(new IDataStatusChangedListener<T>() {
            @Override
            public void onDataStatusChanged(BaseRequest<T> data, T response, int dataStatus, Throwable e) {
                got[0] = response;
            }
        });
        Backends.waitFor(() -> got[0] != null);
        @SuppressWarnings("unchecked") T response = (T) got[0];
        assertTrue(response.isOk());
        return response;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String loadedUrl(android.app.Activity activity, int webViewId) {
        return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
    }

    /** The ticket row: the coupons received so far, then the rules page from the title bar. */
    @Test
    public void couponsAreListedAndTheRulesOpen() {
        QueryMyCouponsResponse resp = answer(new QueryMyCouponRequest(mContext, DateUtil.getCouponStartTime(),
                DateUtil.getCurrentDateTime() + ":00", token()));
        Intent intent = new Intent(mContext, MyCouponListActivity.class)
                .putExtra(MyCouponListActivity.KEY_COUPON_LIST, (Serializable) resp.couponRecords);
        MyCouponListActivity list = Robolectric.buildActivity(MyCouponListActivity.class, intent).setup().get();
        ListView listView = list.findViewById(R.id.listview_shareparking);
        assertEquals(2, listView.getAdapter().getCount());
        View row = listView.getAdapter().getView(0, null, listView);
        assertEquals("5.00", text(row, R.id.textview_fee));
        assertEquals("满20.00元使用", text(row, R.id.textview_restrict));
        assertEquals("有效期至2099-06-30", text(row, R.id.textview_validity));

        list.findViewById(R.id.button_right).performClick();
        Intent rules = shadowOf(list).getNextStartedActivity();
        CouponQuestionActivity page = Robolectric.buildActivity(CouponQuestionActivity.class, rules).setup().get();
        assertEquals(WebConfig.getSchemeAndHost() + "/html/couponIntro.html",
                loadedUrl(page, R.id.webview_coupon_question));
    }

    /** The history screen's union row: the user's union orders, then one order's page. */
    @Test
    public void unionOrdersAreListedAndOneOpens() {
        GetUserUnionOrdersResp resp = answer(new GetUserUnionOrderReq(mContext, token()));
        Intent intent = new Intent(mContext, UnionOrderListActivity.class)
                .putExtra(UnionOrderListActivity.KEY_LIST, (Serializable) resp.orderInfos);
        UnionOrderListActivity list = Robolectric.buildActivity(UnionOrderListActivity.class, intent).setup().get();
        RecyclerView recycler = list.findViewById(R.id.recyclerview);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 800);
        assertEquals(2, recycler.getChildCount());
        View row = recycler.getChildAt(1);
        assertEquals("京A10102", text(row, R.id.textview_plateno));
        assertEquals("960元", text(row, R.id.textview_money));
        assertEquals("待支付", text(row, R.id.textview_status));

        row.performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        UnionOrderDetailActivity page = Robolectric.buildActivity(UnionOrderDetailActivity.class, detail).setup().get();
        assertEquals(System.getProperty("ddtc.union.server") + "/order/U1012.html", loadedUrl(page, R.id.webview));
    }

    /** A user with no union orders is sent to the union server's page with a third-party token. */
    @Test
    public void withoutUnionOrdersThePurchasePageOpensWithTheThirdToken() {
        Backends.signIn(mBackend, "13800000001M");
        GetUserUnionOrdersResp orders = answer(new GetUserUnionOrderReq(mContext, token()));
        assertTrue(orders.orderInfos.isEmpty());
        GetThirdTokenResponse third = answer(new GetThirdTokenRequest(mContext, token()));
        String url = String.format("%s?thirdToken=%s", orders.defaultUrl, third.thirdToken);
        Intent intent = new Intent(mContext, SharedWebPagesActivity.class).putExtra("url", url).putExtra("title", "活动");
        SharedWebPagesActivity page = Robolectric.buildActivity(SharedWebPagesActivity.class, intent).setup().get();
        assertEquals("活动", ((Toolbar) page.findViewById(R.id.toolbar)).getTitle());
        assertEquals(System.getProperty("ddtc.union.server") + "/purchase.html?thirdToken=" + third.thirdToken,
                loadedUrl(page, R.id.webview));
    }

    /** The about-us row: the version, and the way to the protocol. */
    @Test
    public void aboutUsShowsTheVersionAndOpensTheProtocol() {
        AboutUsExActivity about = Robolectric.setupActivity(AboutUsExActivity.class);
        assertEquals("当前版本：v1.0.0", text(about.getWindow().getDecorView(), R.id.text_version));
        about.findViewById(R.id.layout_protocol).performClick();
        assertEquals(ProtocolActivity.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    /** The lock screen's help menu (OpLockActivity, not in the build yet) starts it with a plain intent. */
    @Test
    public void rentHelpShowsTheHelpPage() {
        RentHelpActivity help = Robolectric.setupActivity(RentHelpActivity.class);
        assertEquals("使用说明", ((Toolbar) help.findViewById(R.id.toolbar)).getTitle());
        assertEquals(WebConfig.getSchemeAndHost() + "/html/rentHelp.html", loadedUrl(help, R.id.webview));
    }
}

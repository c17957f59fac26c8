/*
 * Drives the app's home screen in Robolectric against a test backend, checking which tab opens,
 * the bottom bar, the owner guide, the circle red point, the daily upgrade check, the daily offers
 * screen and the unpaid-bill alert. Each test signs in a test user or stays signed out, builds
 * HomePageActivity, and then drives the screen and the screens it starts. The static helpers
 * launch, tab, bar and send are shared by tests that need a fresh home screen, the shown tab, a
 * bar button, or a request answered without the UI. The main looper is idled before reading
 * fragments or started intents, because those are posted rather than applied at once.
 */
package com.ixrovel.ddtc.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixrovel.ddtc.Backends;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.DdtcApplication;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.circle.homepage.CircleFragment;
import com.ixrovel.ddtc.circle.request.CommentTopicRequest;
import com.ixrovel.ddtc.circle.request.CreateTopicReq;
import com.ixrovel.ddtc.homepage.AdActivity;
import com.ixrovel.ddtc.homepage.HomePageActivity;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.net.http.response.BaseResponse;
import com.ixrovel.ddtc.ownlocks.NoLockFragment;
import com.ixrovel.ddtc.ownlocks.ownparking.OperFragmentH;
import com.ixrovel.ddtc.ownlocks.ownparking.SharedWebPagesActivity;
import com.ixrovel.ddtc.request.AppUpgradeRequest;
import com.ixrovel.ddtc.response.AppUpgradeResponse;
import com.ixrovel.ddtc.search.map.MapFragment;
import com.ixrovel.ddtc.rent.CompletePayTest;
import com.ixrovel.ddtc.rent.pay.CarPortCompletePayActivity;
import com.ixrovel.ddtc.search.map.UnBillActivity;
import com.ixrovel.ddtc.search.map.UnBillOpAlertDialog;
import com.ixrovel.ddtc.usercenter.homepage.UserCenterFragment;
import com.ixrovel.ddtc.util.PrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import backend.Backend;
import backend.MonthlyApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home page, started as the system starts the app: from the launcher intent that the
 * manifest declares. Its tab follows the user (HomePageActivity's rules; a renter's rent tab is in
 * rent/RentTabTest and RentRotaryTest); the bar switches it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * One day in milliseconds, 86,400,000. The final 1000L makes the product a long, so it can be
     * subtracted from Date.getTime() without truncation.
     */
    static final long DAY = 24 * 3600 * 1000L;

    /**
     * The backend that signIn is given. It is rebuilt before each test so that every test starts
     * from the same server data.
     */
    private Backend mBackend;
    private Context mContext;

    @Before
    public void setUp() {
        mBackend = Backends.start();
        mContext = RuntimeEnvironment.getApplication();
    }

    /**
     * System properties last for the whole JVM, so clearing this one keeps a value set during one
     * test from leaking into the next.
     */
    @After
    public void tearDown() {
        System.clearProperty("ddtc.location");
    }

    static ActivityController<HomePageActivity> launch() {
        return Backends.launch();
    }

    /**
     * Idles the main looper first so that pending fragment transactions are committed. Without it,
     * findFragmentById can return the previous tab or null right after a launch or a bar press.
     */
    static Fragment tab(HomePageActivity home) {
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Positions follow the radio group's child order. The tests check position 0 together with
     * MapFragment and position 1 together with OperFragmentH.
     */
    static RadioButton bar(HomePageActivity home, int position) {
        return (RadioButton) ((RadioGroup) home.findViewById(R.id.layout_btm_radiogroup)).getChildAt(position);
    }

    /**
     * Sends a request outside any screen and blocks until its listener receives a non-null
     * response. A call that delivers only a null response leaves the wait running. The one-element
     * array lets the anonymous listener hand its result back, since a local captured there must be
     * effectively final. The cast is unchecked, but it holds because the listener is typed to T.
     */
    @SuppressWarnings("unchecked")
    static <T extends BaseResponse> T send(BaseRequest<T> request) {
        final Object[] answer = new Object[1];
        request.get(new IDataStatusChangedListener<T>() {
            @Override
            public void onDataStatusChanged(BaseRequest<T> data, T response, int status, Throwable e) {
                answer[0] = response;
            }
        });
        Backends.waitFor(() -> answer[0] != null);
        return (T) answer[0];
    }

    @Test
    public void launcherStartsTheHomePageOnTheFindTab() {
        // Resolving the launcher intent through the package manager checks the manifest's launcher
        // entry rather than building an intent to the activity directly.
        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        assertEquals(HomePageActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(mContext instanceof DdtcApplication);

        HomePageActivity home = launch().get();
        assertTrue(tab(home) instanceof MapFragment);
        assertTrue(bar(home, 0).isChecked());
        assertEquals("找车位", bar(home, 0).getText().toString());
        // With no one signed in, the owner guide overlay stays hidden and the find tab is shown.
        assertEquals(View.GONE, home.findViewById(R.id.rl_guide).getVisibility());
    }

    @Test
    public void barSwitchesTheTabOnEachPress() {
        Backends.signIn(mBackend, "13600000002M");
        HomePageActivity home = launch().get();
        assertTrue(Backends.tab(home, 2) instanceof CircleFragment);
        assertTrue(Backends.tab(home, 3) instanceof UserCenterFragment);
        assertTrue(Backends.tab(home, 1) instanceof NoLockFragment);
        // The text is read from the whole decor view, so it has to be on screen, not only held in
        // the fragment.
        assertTrue(shadowOf(home.getWindow().getDecorView()).innerText().contains("您还没有车位锁"));
        assertTrue(Backends.tab(home, 0) instanceof MapFragment);
    }

    @Test
    public void ownerStartsOnTheMyLockTabWhoseGuideClosesOnATap() {
        Backends.signIn(mBackend, "13600000031M");
        final HomePageActivity home = launch().get();
        assertTrue(tab(home) instanceof OperFragmentH);
        assertTrue(bar(home, 1).isChecked());
        final View guide = home.findViewById(R.id.rl_guide);
        Backends.waitFor(() -> guide.getVisibility() == View.VISIBLE);
        // The flag saved when the guide first shows. Later launches can read it to avoid showing
        // the guide again.
        assertTrue(PrefUtil.getBoolean(home, "has_show"));
        // The guide content's bottom margin scales the screen height by 160/667 with integer
        // division. For example, a height of 800 gives 800 * 160 = 128000, and 128000 / 667 = 191.
        int above = ((ViewGroup.MarginLayoutParams) home.findViewById(R.id.ll_guide_content).getLayoutParams()).bottomMargin;
        assertEquals(home.getResources().getDisplayMetrics().heightPixels * 160 / 667, above);
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());
        // Waits until the service phone has been stored, so the requests made at start have
        // finished before the next line checks that none failed with a 404 toast.
        Backends.waitFor(() -> PrefUtil.readObject(home, "service_info_phone") != null);
        assertFalse(ShadowToast.showedToast("操作失败（404）"));
    }

    @Test
    public void ownerAskingForTheMapGetsTheFindTab() {
        Backends.signIn(mBackend, "13600000032M");
        // KEY_GOTO_MAP overrides the owner's default lock tab. The activity is therefore built
        // from this intent rather than from the launcher.
        Intent intent = new Intent(mContext, HomePageActivity.class).putExtra(HomePageActivity.KEY_GOTO_MAP, true);
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, intent).setup().get();
        assertTrue(tab(home) instanceof MapFragment);
        assertTrue(bar(home, 0).isChecked());
    }

    @Test
    public void lockTabAskedForByAnIntentOpensIt() {
        Backends.signIn(mBackend, "13600000002M");
        ActivityController<HomePageActivity> home = launch();
        // newIntent hands the extra to the activity that is already running. The tab switch must
        // therefore come from the new-intent path, not from creation.
        home.newIntent(new Intent(mContext, HomePageActivity.class).putExtra("whichFrg", 1));
        assertTrue(tab(home.get()) instanceof NoLockFragment);
    }

    @Test
    public void redPointShowsFreshCircleInformation() {
        // The nanoTime suffix makes the topic text unique, so repeated runs against the same
        // backend never match an older topic. The topic is created by one user and commented on by
        // a second, and the first user then signs in to see the point.
        String topicId = send(new CreateTopicReq(mContext, "tk-13600000003M", "车位共享" + System.nanoTime())).topicId;
        send(new CommentTopicRequest(mContext, "tk-13600000004M", "我也想要", topicId));
        Backends.signIn(mBackend, "13600000003M");
        final View point = launch().get().findViewById(R.id.imageview_red_point);
        Backends.waitFor(() -> point.getVisibility() == View.VISIBLE);
    }

    @Test
    public void upgradeCheckRunsOnceADayAndOffersANewerVersion() {
        Date today = new Date();
        // Backdating the last upgrade date by one DAY makes the daily check due on this launch.
        UserInfoModel.getInstance().setUpgradeDate(mContext, new Date(today.getTime() - DAY));
        HomePageActivity home = launch().get();
        Backends.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本，是否升级？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button's start of the download activity is posted, so the looper must run
        // before the started intent can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://127.0.0.1/ddServer/app/ddtc.apk", download.getDataString());

        // A second launch on the same day must leave the stored request date unchanged, which
        // shows that no second check was made.
        Date checked = UserInfoModel.getInstance().getUpgradeReqDate(mContext);
        launch();
        assertEquals(checked, UserInfoModel.getInstance().getUpgradeReqDate(mContext));
    }

    @Test
    public void upgradeCheckOffersOnlyAVersionNewerThanTheApps() {
        HomePageActivity home = launch().get();
        AppUpgradeResponse latest = send(new AppUpgradeRequest(home));
        assertEquals("1.1.0", latest.version);
        // checkVersion compares the server's version with the installed versionName. It passes for
        // 1.1.0 here, and it fails once the installed name is raised to 1.2.0 on the next lines,
        // because 1.1.0 is then not newer.
        assertTrue(home.checkVersion(latest));
        shadowOf(mContext.getPackageManager()).getInternalMutablePackageInfo(mContext.getPackageName()).versionName = "1.2.0";
        assertFalse(home.checkVersion(latest));
    }

    @Test
    public void offersForTheUserAreShownOnceADay() {
        Backends.signIn(mBackend, "13600000001M");
        final HomePageActivity home = launch().get();
        // The offers screen is started after the offers request returns, so the test polls without
        // consuming the intent and takes it on the next line.
        Backends.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent shown = shadowOf(home).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), shown.getComponent().getClassName());
        AdActivity ads = Robolectric.buildActivity(AdActivity.class, shown).setup().get();
        // The first ViewPager child is the first offer page. Clicking it opens the offer's web
        // page with its url extra.
        View page = ((android.support.v4.view.ViewPager) ads.findViewById(R.id.viewpager_ads)).getChildAt(0);
        assertEquals("新用户首次停车半价", ((TextView) page.findViewById(R.id.textview_ad_title)).getText().toString());
        page.performClick();
        Intent offer = shadowOf(ads).getNextStartedActivity();
        assertEquals(SharedWebPagesActivity.class.getName(), offer.getComponent().getClassName());
        assertTrue(offer.getStringExtra("url").endsWith("/ads/halfprice.html"));
        ads.findViewById(R.id.button_close).performClick();
        assertTrue(ads.isFinishing());

        // A second launch on the same day must start nothing, once the looper has idled.
        HomePageActivity again = launch().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void offersAskedForWithNoneForTheUserSaySo() {
        Backends.signIn(mBackend, "13600000002M");
        HomePageActivity home = launch().get();
        // The offers button sits in the current tab's view. For a user with no offers the only
        // result is a toast, which may arrive after the request returns.
        tab(home).getView().findViewById(R.id.button_ads).performClick();
        Backends.waitFor(() -> "无优惠活动".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The unpaid order is told at each start and leads to its bill, which stays unpaid until the
     * user pays in the payment app; then the app starts afresh with no alert.
     */
    @Test
    public void unpaidBillIsToldAndLeadsToTheBill() {
        Backends.signIn(mBackend, "13900000021M");
        HomePageActivity home = launch().get();
        // On launch for this user the latest dialog is the unpaid-order alert. Its bill button
        // starts UnBillActivity and leaves the home tab in place behind it.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_bill).performClick();
        Intent bill = shadowOf(home).getNextStartedActivity();
        assertEquals(UnBillActivity.class.getName(), bill.getComponent().getClassName());
        assertTrue(tab(home) instanceof NoLockFragment);
        UnBillActivity screen = Robolectric.buildActivity(UnBillActivity.class, bill).setup().get();
        assertEquals("您有未支付的订单\n车位锁：L-A1-002", ((TextView) screen.findViewById(R.id.textview_unbill)).getText().toString());

        screen.findViewById(R.id.button_confirm).performClick();
        ActivityController<CarPortCompletePayActivity> pay = Robolectric.buildActivity(CarPortCompletePayActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup();
        TextView money = pay.get().findViewById(R.id.textview_money);
        Backends.waitFor(() -> money.getText().length() > 0);
        // 08:00 to 10:30: three hours begun at 4 yuan, less the 2 yuan paid ahead.
        assertEquals("10.00元", money.getText().toString());
        assertEquals("车牌号：沪A00021\n停车时间：2026-11-02 08:00 至 2026-11-02 10:30\n停车时长：150分钟",
                ((TextView) pay.get().findViewById(R.id.textview_detail)).getText().toString());
        CompletePayTest.payAndComeBack(pay);
        // Keeps the dialog shown after returning from the payment app. Its cancel button is
        // pressed later, after the trade has been paid on the server.
        Dialog unpaid = ShadowDialog.getLatestDialog();
        // A fresh launch while the bill is still unpaid must raise the unpaid alert again.
        launch();
        assertTrue(ShadowDialog.getLatestDialog() instanceof UnBillOpAlertDialog);

        // Marks the user's last trade as paid on the backend, as the payment app would, before the
        // earlier dialog is dismissed.
        MonthlyApi.payLastTrade("13900000021M");
        unpaid.findViewById(R.id.button_cancel).performClick();
        // Dismissing the dialog leads the payment screen to start a new screen. The test waits for
        // that intent and then builds the home screen from it.
        Backends.waitFor(() -> shadowOf(pay.get()).peekNextStartedActivity() != null);
        // Clears Robolectric's dialog record so that getLatestDialog can only return a dialog
        // raised by this last home screen, not the alerts from earlier.
        ShadowDialog.reset();
        Robolectric.buildActivity(HomePageActivity.class, shadowOf(pay.get()).getNextStartedActivity()).setup();
        assertFalse(ShadowDialog.getLatestDialog() instanceof UnBillOpAlertDialog);
    }
}

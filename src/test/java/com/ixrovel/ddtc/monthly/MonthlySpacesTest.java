/*
 * Tests for users who have a monthly area. Each test signs a user in on a backend started fresh,
 * then follows the intents each screen starts instead of real navigation. The static helpers do
 * most of the work: started waits for an intent, checks its screen class and builds that screen;
 * spaces waits for a list to fill; open searches for one space and clicks it. rentMeanwhile books
 * a space with a direct request, so a test signs in another user before calling it and signs its
 * own user back in afterwards.
 */
package com.ixrovel.ddtc.monthly;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrovel.ddtc.Backends;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.homepage.HomePageActivity;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.request.RentLockRequest;
import com.ixrovel.ddtc.response.RentLockResponse;
import com.ixrovel.ddtc.search.map.MapFragment;
import com.ixrovel.ddtc.search.monthlylocks.DirectMonthlyLocksActivity;
import com.ixrovel.ddtc.search.monthlylocks.SelectOtherLocksActivity;
import com.ixrovel.ddtc.search.monthlyplateno.DirectMonthlyDetailActivity;
import com.ixrovel.ddtc.search.monthlyplateno.MonthlyDetailActivity;
import com.ixrovel.ddtc.search.monthlyplateno.MonthlyPrePayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The monthly spaces of a user's monthly area (seed-monthly.json, a2 and a3), which the home page
 * opens in place of the find tab when the user has one such area.
 */
@RunWith(RobolectricTestRunner.class)
public class MonthlySpacesTest {

    /**
     * The handle from Backends.start that signIn needs to choose who is signed in.
     */
    private Backend mBackend;

    /**
     * Runs before every test, so each test starts on a new backend and bookings from one test do
     * not reach another.
     */
    @Before
    public void setUp() {
        mBackend = Backends.start();
    }

    static HomePageActivity launch() {
        return Backends.launch().get();
    }

    /** Another user rents the space meanwhile, as the space detail does. */
    static void rentMeanwhile(String lockId) {
        // A one-element array, because the anonymous listener cannot assign a local variable but
        // can fill an array slot.
        final RentLockResponse[] rented = new RentLockResponse[1];
        new RentLockRequest(RuntimeEnvironment.getApplication(), lockId, "浙A54321").get(
                new IDataStatusChangedListener<RentLockResponse>() {
                    @Override
                    public void onDataStatusChanged(BaseRequest<RentLockResponse> data, RentLockResponse response, int dataStatus, Throwable e) {
                        rented[0] = response;
                    }
                });
        // The request answers asynchronously, so this polls until the listener has stored a
        // response. An errNo other than 200 fails the test here, before any screen sees the space
        // as taken.
        Backends.waitFor(() -> rented[0] != null);
        assertEquals("200", rented[0].errNo);
    }

    /** Starts the screen that the activity has started, as the system would. */
    static <T extends Activity> T next(final Activity from, Class<T> type) {
        // Shorthand for started(...).get() when the test needs only the activity, not its
        // controller.
        return started(from, type).get();
    }

    /**
     * Peeking first means the wait does not use up the intent. getNextStartedActivity then removes
     * it, so the next call sees the following intent. The class check fails with a clear name
     * before a wrong screen is built, and setup runs create, start and resume.
     */
    static <T extends Activity> ActivityController<T> started(final Activity from, Class<T> type) {
        Backends.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * The view must be a TextView, or the cast fails.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The adapter fills only after the server answers, so this waits until it holds at least
     * atLeast rows, not an exact count.
     */
    static ListView spaces(Activity activity, int atLeast) {
        final ListView list = (ListView) activity.findViewById(R.id.listview_locks);
        Backends.waitFor(() -> list.getAdapter().getCount() >= atLeast);
        return list;
    }

    /**
     * Asks the adapter for the row view with no view to reuse, so it works without a layout pass,
     * then reads the space's text.
     */
    static String space(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.textview_lock)).getText().toString();
    }

    /** Searches the list for a space number and opens the first space found. */
    static MonthlyDetailActivity open(Activity list, String areaCode) {
        ((EditText) list.findViewById(R.id.edittext_search)).setText(areaCode);
        // The search result arrives asynchronously and replaces the adapter's rows.
        list.findViewById(R.id.button_search).performClick();
        final ListView found = (ListView) list.findViewById(R.id.listview_locks);
        // Both conditions are needed: a count of 1 alone could still be an unfiltered list. For
        // B203 the single row must end with "B203", as "地下1层B203" does.
        Backends.waitFor(() -> found.getAdapter().getCount() == 1 && space(found, 0).endsWith(areaCode));
        // A null view is enough, because the list's click listener works from the position.
        found.performItemClick(null, 0, 0);
        return next(list, MonthlyDetailActivity.class);
    }

    @Test
    public void vipMemberStartsOnTheSpaceKeptForThem() {
        // This user has a space kept for them, so the home page starts the space detail directly
        // instead of the list.
        Backends.signIn(mBackend, "13600000011M");
        DirectMonthlyDetailActivity detail = next(launch(), DirectMonthlyDetailActivity.class);
        assertEquals("翠苑小区", text(detail, R.id.textview_area));
        assertEquals("地下1层B201", text(detail, R.id.textview_lock));

        detail.findViewById(R.id.button_select_others).performClick();
        SelectOtherLocksActivity others = next(detail, SelectOtherLocksActivity.class);
        ListView list = spaces(others, 2);
        assertEquals("地下1层B201", space(list, 0));
        assertEquals("地下1层B202", space(list, 1));
    }

    /** Turned while it shows the area's spaces, the list shows them again. */
    @Test
    public void monthlyUserFindsASpaceOfTheAreaAndRentsIt() {
        Backends.signIn(mBackend, "13600000012M");
        // recreate rebuilds the activity, as a turn of the screen does, before any assertion, so
        // the list must load its spaces again.
        DirectMonthlyLocksActivity list = started(launch(), DirectMonthlyLocksActivity.class).recreate().get();
        assertEquals("翠苑小区", text(list, R.id.textview_area));
        assertEquals("地下1层B202", space(spaces(list, 1), 0));

        // B203 is not the first row shown, so the search is what finds it.
        MonthlyDetailActivity detail = open(list, "B203");
        ((EditText) detail.findViewById(R.id.edittext_plateno)).setText("浙A60012");
        detail.findViewById(R.id.button_rent).performClick();
        MonthlyPrePayActivity prepay = next(detail, MonthlyPrePayActivity.class);
        // The prepay screen shows the price the backend gives for this space.
        assertEquals("10.00元", text(prepay, R.id.textview_money));
    }

    @Test
    public void spaceTakenMeanwhileLeavesTheDetail() {
        Backends.signIn(mBackend, "13600000012M");
        MonthlyDetailActivity detail = open(next(launch(), DirectMonthlyLocksActivity.class), "B204");
        // Another user books the space while the detail stays open, and the test user signs back
        // in so the rent click goes out under their token.
        Backends.signIn(mBackend, "13600000002M");
        rentMeanwhile("L0204");
        Backends.signIn(mBackend, "13600000012M");

        ((EditText) detail.findViewById(R.id.edittext_plateno)).setText("浙A60012");
        detail.findViewById(R.id.button_rent).performClick();
        // Renting a space that is already taken finishes the detail and shows a toast instead of
        // opening prepay.
        Backends.waitFor(() -> detail.isFinishing());
        assertEquals("该车位已被租用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void keptSpaceTakenMeanwhileLeadsToTheAreasOtherSpaces() {
        Backends.signIn(mBackend, "13600000014M");
        DirectMonthlyDetailActivity detail = next(launch(), DirectMonthlyDetailActivity.class);
        Backends.signIn(mBackend, "13600000002M");
        rentMeanwhile("L0401");
        Backends.signIn(mBackend, "13600000014M");

        ((EditText) detail.findViewById(R.id.edittext_plateno)).setText("浙A60014");
        detail.findViewById(R.id.button_rent).performClick();
        // When a kept space is taken, the rent click opens the area's list instead, and C402 is
        // the first space left.
        DirectMonthlyLocksActivity list = next(detail, DirectMonthlyLocksActivity.class);
        assertEquals("地下1层C402", space(spaces(list, 1), 0));
    }

    @Test
    public void otherAreaButtonOpensTheHomePageOnTheMap() {
        Backends.signIn(mBackend, "13600000012M");
        DirectMonthlyLocksActivity list = next(launch(), DirectMonthlyLocksActivity.class);
        list.findViewById(R.id.button_left).performClick();
        HomePageActivity home = next(list, HomePageActivity.class);
        // Idling the main looper lets the fragment transaction commit before the container is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MapFragment);
        // No further screen is started, so the home page stays on the map and does not open the
        // monthly list again.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void monthlyAreaWithNoFreeSpaceLeavesTheUserOnTheMap() {
        Backends.signIn(mBackend, "13600000013M");
        final HomePageActivity home = launch();
        // The home page sets its fragment only after the server answers, so the test waits for the
        // map. With no free space, no monthly screen is started.
        Backends.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MapFragment);
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }
}

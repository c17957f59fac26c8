/*
 * Drives a rotary-garage rental end to end under Robolectric. Each test signs a user in against
 * the backend started in setUp, orders and prepays a space through RentTabs, and reopens the home
 * page on the rent tab. Time moves only when the main looper is idled, so the garage countdowns
 * run inside the test thread. The first test walks through parking, taking the car out and the
 * jump to payment. The second pauses the tab so the countdown is handed to CountDownService, then
 * checks that it carries on from the time already spent.
 */
package com.ixrovel.ddtc.rent;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.ixrovel.ddtc.Backends;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.entity.MapUrlEntity;
import com.ixrovel.ddtc.homepage.HomePageActivity;
import com.ixrovel.ddtc.ownlocks.ownparking.CountDownNum;
import com.ixrovel.ddtc.rent.locks.CountDownService;
import com.ixrovel.ddtc.rent.locks.RentRotaryFragment;
import com.ixrovel.ddtc.rent.pay.CarPortCompletePayActivity;
import com.ixrovel.ddtc.search.locks.AreaMapsExActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A rotary garage ordered on the find tab, on the rent tab (RentRotaryFragment): parking and
 * taking the car out wait for the garage with a countdown, which goes on in CountDownService while
 * the tab is hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class RentRotaryTest {

    /**
     * Backend that setUp starts before every test; each test signs its own user in against it.
     */
    private Backend mBackend;

    @Before
    public void setUp() {
        mBackend = Backends.start();
    }

    @After
    public void tearDown() {
        // RentTabs.chooseSpace sets this property, so clearing it keeps one test's location from
        // reaching the next test in the same JVM.
        System.clearProperty("ddtc.location");
    }

    /**
     * Advances the main looper's fake clock by n seconds and runs every task that falls due within
     * that span, so countdowns advance without real waiting.
     */
    static void seconds(int n) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void parkAndTakeOutThenPay() {
        Backends.signIn(mBackend, "13800000406M");
        // Each test uses its own user and list position, so one test's order does not hold another
        // test's space.
        RentTabs.orderAndPay("13800000406M", 8);
        HomePageActivity tab = RentTabs.rentTab().get();
        assertTrue(RentTabs.tab(tab) instanceof RentRotaryFragment);
        final Button button = (Button) tab.findViewById(R.id.button_inorout);
        assertEquals("停车", button.getText().toString());

        // The area-map button starts AreaMapsExActivity with a serialized list of maps; only the
        // first map's name is checked.
        tab.findViewById(R.id.button_area_map).performClick();
        Intent maps = shadowOf(tab).getNextStartedActivity();
        assertEquals("原图", ((List<MapUrlEntity>) maps.getSerializableExtra(AreaMapsExActivity.KEY_MAPS)).get(0).name);

        button.performClick();
        // The prompt appears once the park request is answered; ten idled seconds later the label
        // must have turned to take-out.
        Backends.waitFor(() -> button.getText().toString().equals("请在2分钟内进入立体车库"));
        seconds(10);
        Backends.waitFor(() -> button.getText().toString().equals("取车"));

        button.performClick();
        // Only the prefix is matched, because the take-out prompt's minute count is not pinned
        // here.
        Backends.waitFor(() -> button.getText().toString().startsWith("请在"));
        seconds(10);
        // Peek waits without consuming the started intent, so the assertion below can still take
        // it.
        Backends.waitFor(() -> shadowOf(tab).peekNextStartedActivity() != null);
        assertEquals(CarPortCompletePayActivity.class.getName(),
                shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void countdownGoesOnWhileTheTabIsHidden() {
        Backends.signIn(mBackend, "13800000407M");
        RentTabs.orderAndPay("13800000407M", 9);
        ActivityController<HomePageActivity> controller = RentTabs.rentTab();
        final Button button = (Button) controller.get().findViewById(R.id.button_inorout);
        button.performClick();
        Backends.waitFor(() -> button.getText().toString().startsWith("请在"));

        // Pausing the tab is what starts CountDownService; Robolectric only records the start, so
        // the test builds and starts the service by hand from the recorded intent.
        controller.pause();
        Intent service = shadowOf(controller.get()).getNextStartedService();
        assertEquals(CountDownService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(CountDownService.class, service).create().startCommand(0, 1);
        // CountDownNum is a shared singleton holding the remaining count, read after the service
        // starts so the drop is measured from the value the service works on.
        int count = CountDownNum.getInstance().getNum();
        seconds(65);
        // A drop of exactly 65 after 65 idled seconds shows one decrement per second while the tab
        // is hidden.
        assertEquals(count - 65, (int) CountDownNum.getInstance().getNum());

        controller.resume();
        // idle() runs only the tasks already due on resume, without moving the clock, so the label
        // shows the carried-over count rather than a new one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请在1分钟内进入立体车库", button.getText().toString());
        // A few more idled seconds, plus whatever Backends.waitFor lets run, must finish the count
        // and bring the button to take-out.
        seconds(5);
        Backends.waitFor(() -> button.getText().toString().equals("取车"));
    }
}

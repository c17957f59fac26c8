/*
 * Checks the find tab on the home page in three cases: the area list for a location with nearby
 * areas, the empty state for a location without any, and the search round trip that narrows the
 * list to one place. startAt sets the location property before launching, because the app reads it
 * when it starts, and tearDown clears it. rowText is shared with AreaLocksTest and renders a row
 * from the adapter instead of reading laid-out children.
 */
package com.ixrovel.ddtc.search;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrovel.ddtc.Backends;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.homepage.HomePageActivity;
import com.ixrovel.ddtc.search.map.MapSearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The find tab (MapFragment), on which the app starts: areas near the user, and search.
 */
@RunWith(RobolectricTestRunner.class)
public class FindTabTest {

    @Before
    public void setUp() {
        Backends.start();
    }

    @After
    public void tearDown() {
        System.clearProperty("ddtc.location");
    }

    /**
     * Asks the adapter for a fresh view with nothing to recycle, so it works for any position even
     * when the list has not been laid out.
     */
    static String rowText(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Starts the app, which opens on the find tab, with the phone at the location. */
    static HomePageActivity startAt(String location) {
        // The city part of the value is what the search screen later receives as its cityname
        // extra.
        System.setProperty("ddtc.location", location);
        return Backends.launch().get();
    }

    @Test
    public void showsTheAreasNearTheUserWithDistanceAndFreeLocks() {
        HomePageActivity activity = startAt("31.2304,121.4737,上海市");
        final ListView list = (ListView) activity.findViewById(R.id.listview_areas);
        // The areas come from a server answer after launch, so their arrival is waited for.
        Backends.waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("静安花园", rowText(list, 0, R.id.textview_area_name));
        // The free-lock count of 2 matches the two locks AreaLocksTest finds in this area.
        assertEquals("556米", rowText(list, 0, R.id.textview_distance));
        assertEquals("空闲车位：2", rowText(list, 0, R.id.textview_locknum));
        assertEquals("梧桐小区", rowText(list, 1, R.id.textview_area_name));
    }

    @Test
    public void saysSoWhenNoAreaIsNear() {
        HomePageActivity activity = startAt("39.9042,116.4074,北京市");
        final View empty = activity.findViewById(R.id.textview_no_area);
        // Waits on the empty-state view rather than on the count. The count is already 0 before
        // the server answers, so waiting on it would pass too early.
        Backends.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) activity.findViewById(R.id.listview_areas)).getAdapter().getCount());
    }

    @Test
    public void searchInTheCityReturnsToTheTabWithThePlace() {
        HomePageActivity activity = startAt("31.2304,121.4737,上海市");
        final ListView list = (ListView) activity.findViewById(R.id.listview_areas);
        // The list loads first, so the later wait for exactly one row can only be met by the
        // search result replacing the two rows.
        Backends.waitFor(() -> list.getAdapter().getCount() > 0);
        activity.findViewById(R.id.button_search).performClick();

        // The search screen is started for a result, and its intent carries the city from the
        // location's third field.
        ShadowActivity.IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("上海市", search.intent.getStringExtra("cityname"));
        MapSearchActivity searchActivity = Robolectric.buildActivity(MapSearchActivity.class, search.intent).setup().get();
        searchActivity.findViewById(R.id.button_search).performClick();
        // Searching with no keyword is refused with a toast.
        assertEquals("请输入小区名称或地址", ShadowToast.getTextOfLatestToast());
        ((EditText) searchActivity.findViewById(R.id.edittext_keyword)).setText("浦江");
        searchActivity.findViewById(R.id.button_search).performClick();
        final ListView results = (ListView) searchActivity.findViewById(R.id.listview_result);
        Backends.waitFor(() -> results.getAdapter().getCount() > 0);
        results.performItemClick(null, 0, 0);
        // Picking a result sets RESULT_SEARCH together with a result intent describing the place.
        assertEquals(MapSearchActivity.RESULT_SEARCH, shadowOf(searchActivity).getResultCode());

        Intent place = shadowOf(searchActivity).getResultIntent();
        // Hands that result back to the home page the way the system would, matched to the
        // original request intent.
        shadowOf(activity).receiveResult(search.intent, MapSearchActivity.RESULT_SEARCH, place);
        // The two rows shrink to the single searched area, and the place label then shows its name
        // too.
        Backends.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("浦江公寓", rowText(list, 0, R.id.textview_area_name));
        assertEquals("浦江公寓", ((TextView) activity.findViewById(R.id.textview_place)).getText().toString());
    }
}

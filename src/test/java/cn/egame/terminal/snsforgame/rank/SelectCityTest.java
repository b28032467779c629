/*
 * Tests SelectCityActivity: the located-city row, the search over the city list, the hot-city
 * table and the save through position/set.json. After a save the screen either returns the city to
 * a waiting caller or starts the rank list. locateIn puts a network fix into the LocationManager
 * shadow, and CityGeocoder answers every Geocoder with one Address whose locality is a static
 * field, so a test picks the located city by setting that field before open. startGame grants
 * coarse location, clears the locality and waits for the SDK login.
 */
package cn.egame.terminal.snsforgame.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import cn.egame.terminal.snsforgame.EgameSns;
import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.SdkTestCase;
import cn.egame.terminal.snsforgame.internal.activity.BaseActivity;
import cn.egame.terminal.snsforgame.internal.activity.RankListActivity;
import cn.egame.terminal.snsforgame.internal.activity.SelectCityActivity;
import cn.egame.terminal.snsforgame.net.AppPrefs;
import standin.server.Request;

/**
 * B12 city selection: the located city (the Baidu stand-in asks Android's LocationManager and Geocoder),
 * the search over the bundled city list, the hot cities, and saving through position/set.json.
 */
@Config(shadows = SelectCityTest.CityGeocoder.class)
public class SelectCityTest extends SdkTestCase {

    /** Robolectric's Geocoder shadow is set per instance; the stand-in makes its own, so this one answers for all. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Shared by all Geocoder instances. startGame resets it to null, which yields an Address
         * with no locality.
         */
        static String locality;

        @Implementation
        protected static boolean isPresent() {
            // Reports geocoding as available so that the screen asks for an address.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            List<Address> list = new ArrayList<Address>();
            Address address = new Address(Locale.CHINA);
            address.setLocality(locality);
            list.add(address);
            return list;
        }
    }

    private EgameSnsApp app;

    @Before
    public void startGame() {
        app = app();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The field is static and outlives a test, so it is reset here.
        CityGeocoder.locality = null;
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        EgameSns.onCreate(game);
        idleUntil(() -> EgameSnsApp.getUserId() > 0);
    }

    /** The network location the device last had, in the city Geocoder names. */
    private void locateIn(String locality) {
        // The coordinates are fixed; only the locality picks the city, since CityGeocoder ignores
        // them.
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(22.54);
        location.setLongitude(114.06);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        CityGeocoder.locality = locality;
    }

    private SelectCityActivity open() {
        // No calling activity is set, so the screen behaves as when opened by the rank button.
        return Robolectric.buildActivity(SelectCityActivity.class, new Intent(app, SelectCityActivity.class))
                .setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    @Test
    public void theLocatedCityIsSavedAndReturnedToTheCaller() {
        // The locality 深圳市 is shown as 深圳 in the located row.
        locateIn("深圳市");
        SelectCityActivity select = open();
        // A calling activity makes the screen return the city as a result instead of opening the
        // rank list.
        shadowOf(select).setCallingActivity(new ComponentName(app, Activity.class));
        idleUntil(() -> "深圳".equals(text(select, R.id.city_selected)));
        assertTrue(select.findViewById(R.id.rl_location).isEnabled());

        select.findViewById(R.id.rl_location).performClick();
        // A click on the located row saves the city and finishes the screen once the save returns.
        idleUntil(select::isFinishing);
        Request position = server.received("/api/v2/sns/position/set.json").get(0);
        assertEquals("502", position.param("city_id"));
        assertEquals("5", position.param("province_id"));
        assertEquals(502, server.data.user(EgameSnsApp.getUserId()).cityId);
        // The city is saved locally too, and the result carries its id, name and province name.
        assertEquals(502, AppPrefs.getSelectedCity().getId());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        Intent result = shadowOf(select).getResultIntent();
        assertEquals(502, result.getIntExtra("city_id", 0));
        assertEquals("深圳", result.getStringExtra("city_name"));
        assertEquals("广东", result.getStringExtra("province_name"));
        // A caller waits for the city, so the rank list does not open.
        assertNull(shadowOf(select).getNextStartedActivity());
    }

    @Test
    public void aFailedOrUnknownLocationIsShownAndCannotBeChosen() {
        // No last known location is set, so locating fails: failure text, the row disabled, and
        // the progress bar hidden.
        SelectCityActivity nowhere = open();
        idleUntil(() -> app.getString(R.string.location_faile).equals(text(nowhere, R.id.city_selected)));
        assertFalse(nowhere.findViewById(R.id.rl_location).isEnabled());
        assertEquals(View.GONE, nowhere.findViewById(R.id.pb_location).getVisibility());

        locateIn("纽约市");
        // A locality the screen cannot place gives the error text and also leaves the row
        // disabled.
        SelectCityActivity abroad = open();
        idleUntil(() -> app.getString(R.string.city_name_errer).equals(text(abroad, R.id.city_selected)));
        assertFalse(abroad.findViewById(R.id.rl_location).isEnabled());
    }

    @Test
    public void theSearchListsMatchingCitiesAndAChosenOneOpensTheRankList() {
        SelectCityActivity select = open();
        EditText search = (EditText) select.findViewById(R.id.et_search);
        View button = select.findViewById(R.id.bt_search);

        // Searching with an empty box gives a prompt toast and nothing else.
        button.performClick();
        assertEquals(app.getString(R.string.please_input_city), toast());

        search.setText("伦敦");
        // No city matches, so the no-data panel replaces the location panel.
        button.performClick();
        assertEquals(View.VISIBLE, select.findViewById(R.id.rl_no_search_data).getVisibility());
        assertEquals(View.GONE, select.findViewById(R.id.sv_location).getVisibility());

        search.setText("州");
        button.performClick();
        ListView cities = (ListView) select.findViewById(R.id.lv_city);
        assertEquals(View.VISIBLE, cities.getVisibility());
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            View row = cities.getAdapter().getView(i, null, cities);
            names.add(((TextView) row.findViewById(R.id.tv_cityname_item)).getText().toString());
        }
        // Every listed city contains the searched character, in this order.
        assertEquals("[广州, 杭州, 温州, 苏州]", names.toString());

        // Position 1 is 杭州, and the save that follows sends city 601 in province 6.
        cities.performItemClick(cities.getAdapter().getView(1, null, cities), 1, 1);
        idleUntil(select::isFinishing);
        Request position = server.received("/api/v2/sns/position/set.json").get(0);
        assertEquals("601", position.param("city_id"));
        assertEquals("6", position.param("province_id"));
        // Opened by the rank button (no caller waiting), the screen goes on to the rank list.
        assertEquals(RankListActivity.class.getName(),
                shadowOf(select).getNextStartedActivity().getComponent().getClassName());

        // An emptied box brings the location panel back.
        search.setText("");
        assertEquals(View.VISIBLE, select.findViewById(R.id.sv_location).getVisibility());
        assertEquals(View.GONE, cities.getVisibility());
    }

    /**
     * Scans each TableRow of the hot-city table for a cell with exactly this text. Every cell is
     * taken to be a TextView, and a missing name fails the test. It is package-private and static
     * so RankScreensTest can use it too.
     */
    static View hotCity(SelectCityActivity select, String name) {
        TableLayout table = (TableLayout) select.findViewById(R.id.tl_hotlocation);
        for (int r = 0; r < table.getChildCount(); r++) {
            TableRow row = (TableRow) table.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                if (name.equals(((TextView) row.getChildAt(c)).getText().toString())) {
                    return row.getChildAt(c);
                }
            }
        }
        throw new AssertionError("no hot city " + name);
    }

    @Test
    public void aFailedSaveShowsTheNetworkToastAndLetsThePlayerChooseAgain() {
        SelectCityActivity select = open();
        // The server is stopped before the click, so the save request fails.
        server.stop();
        View beijing = hotCity(select, "北京");
        beijing.performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.login_toast_failed_net_error), toast());
        // After the failure the cell is enabled again, the screen stays open and no city is saved.
        assertTrue(beijing.isEnabled());
        assertFalse(select.isFinishing());
        assertFalse(AppPrefs.isLocationSelected());
    }

    @Test
    public void leavingWithoutACitySavesNone() {
        SelectCityActivity select = open();
        select.findViewById(R.id.iv_back).performClick();
        assertTrue(select.isFinishing());
        // Back finishes with RESULT_BACK, sends no save request and leaves no city selected.
        assertEquals(BaseActivity.RESULT_BACK, shadowOf(select).getResultCode());
        assertTrue(server.received("/api/v2/sns/position/set.json").isEmpty());
        assertFalse(AppPrefs.isLocationSelected());
    }
}

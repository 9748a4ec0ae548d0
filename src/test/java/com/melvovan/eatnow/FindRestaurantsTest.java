/*
 * Robolectric tests drive MainActivity from the guest start through locating the user to the
 * restaurant list, by clicking views in the top fragment and running the main looper. After each
 * step they check the stored user and location, the latest toast and the list rows. Tests
 * configured with PlaceLookup replace the platform Geocoder, and its static latch lets a test hold
 * a lookup's answer while it clicks again or reads the loading flag, then release it. launch, top,
 * waitUntil, signIn, openMenu and server are inherited from ScreenTestBase.
 */
package com.melvovan.eatnow;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melvovan.eatnow.activities.MainActivity;
import com.melvovan.eatnow.entities.Branch;
import com.melvovan.eatnow.entities.LatLng;
import com.melvovan.eatnow.entities.User;
import com.melvovan.eatnow.fragments.AddressFragment;
import com.melvovan.eatnow.fragments.HomeFragment;
import com.melvovan.eatnow.fragments.LocateFragment;
import com.melvovan.eatnow.fragments.ReadyFragment;
import com.melvovan.eatnow.fragments.RestaurantDetailFragment;
import com.melvovan.eatnow.helpers.BasePreferenceHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Guest start, locating the user (device or address by hand) and the restaurant list. */
public class FindRestaurantsTest extends ScreenTestBase {
    /**
     * Austin coordinates serve both as the simulated device fix and as the answer for the full
     * street address, so the stored location can be compared against them.
     */
    private static final double AUSTIN_LAT = 30.2672;
    private static final double AUSTIN_LNG = -97.7431;
    /**
     * Expected row names in adapter order for radius 15. The fourth item, "close", is the one
     * whose view shows only the header between open and closed branches, as the list test checks.
     */
    private static final List<String> WITHIN_15 = Arrays.asList("downtown", "east sixth", "second street", "close", "south congress");

    /**
     * Built on the same Robolectric application as the activity, so it reads back the user and
     * location that the screens store.
     */
    private final BasePreferenceHelper prefs = new BasePreferenceHelper(RuntimeEnvironment.getApplication());

    /**
     * Stands in for the platform's address lookups (the real ones never answer here): knows a few
     * places by the exact text asked, and finds an address at any device location. A closed gate
     * holds the answer until the test opens it; one not opened within 2 s finds nothing.
     */
    @Implements(Geocoder.class)
    public static class PlaceLookup {
        /**
         * Keys must match the exact text passed to getFromLocationName. The second key has nothing
         * before its first comma, which is what the no-street test expects the app to ask for.
         */
        static final Map<String, double[]> PLACES = new HashMap<>();
        /**
         * A count of 0 makes await return true at once. Tests swap in a count-1 latch to hold
         * answers, and since the field is static that latch stays shared until someone counts it
         * down.
         */
        static CountDownLatch gate = new CountDownLatch(0);
        static {
            PLACES.put("100 Congress Ave,Austin,Texas", new double[]{AUSTIN_LAT, AUSTIN_LNG});
            PLACES.put(",Austin,Texas", new double[]{30.2711, -97.7437});
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // An opened gate gives one Address with no fields set for any coordinates, while a
            // gate that times out gives null.
            return opened() ? Collections.singletonList(new Address(Locale.US)) : null;
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            // An unknown name and a closed gate both end up as an empty list rather than null.
            double[] point = opened() ? PLACES.get(name) : null;
            if (point == null) {
                return Collections.emptyList();
            }
            Address address = new Address(Locale.US);
            address.setLatitude(point[0]);
            address.setLongitude(point[1]);
            return Collections.singletonList(address);
        }

        /**
         * await returns false if the latch is still closed after 2 s, and an interrupt is treated
         * the same way, so the lookup finds nothing.
         */
        private static boolean opened() {
            try {
                return gate.await(2, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    @After
    public void openTheGate() {
        // Counting down a latch already at zero does nothing, while a count-1 latch left closed by
        // a test is opened so no lookup keeps waiting.
        PlaceLookup.gate.countDown();
    }

    @Test
    public void guestStartFetchesADemoUserWhileAStoredUserGoesStraightToLocate() {
        MainActivity activity = launch();
        // The first start has no stored user, so the demo user is fetched and loading stays true
        // until LocateFragment appears.
        activity.findViewById(R.id.btnLetStart).performClick();
        assertTrue(activity.loading);
        waitUntil(() -> top(activity) instanceof LocateFragment);
        assertFalse(activity.loading);
        User guest = prefs.getUser();
        assertEquals("Guest", guest.getFirst_name());

        activity.onBackPressed();
        idle();
        assertTrue(top(activity) instanceof ReadyFragment);
        // The second start finds the stored guest, so it goes to Locate without loading, and the
        // unchanged user_id shows no new user was fetched.
        click(activity, R.id.btnLetStart);
        assertFalse(activity.loading);
        assertTrue(top(activity) instanceof LocateFragment);
        assertEquals(guest.getUser_id(), prefs.getUser().getUser_id());
    }

    @Test
    @Config(shadows = PlaceLookup.class)
    public void locateMeStoresTheDeviceLocationWithRadius40AndListsRestaurants() {
        MainActivity activity = startAsGuest();
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // This first press comes before any fix exists, so only the waiting toast is expected.
        click(activity, R.id.btnLocateMe);
        assertEquals("Please wait getting your location...", ShadowToast.getTextOfLatestToast());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(AUSTIN_LAT);
        fix.setLongitude(AUSTIN_LNG);
        fix.setTime(System.currentTimeMillis());
        // The simulated fix becomes the provider's last known location, which the second press
        // uses.
        shadowOf(locationManager).simulateLocation(fix);
        idle();
        PlaceLookup.gate = new CountDownLatch(1);
        click(activity, R.id.btnLocateMe);   // comes back while the lookup waits
        PlaceLookup.gate.countDown();
        // The device path stores radius 40, so "round rock", which is missing from the radius-15
        // list, shows up as a sixth row.
        waitUntil(() -> top(activity) instanceof HomeFragment && !rows(activity).isEmpty());

        assertEquals(AUSTIN_LAT, prefs.getLocation().getLatitude(), 1e-9);
        assertEquals(AUSTIN_LNG, prefs.getLocation().getLongitude(), 1e-9);
        assertEquals(40, prefs.getUser().getRadius());
        assertEquals(Arrays.asList("downtown", "east sixth", "second street", "close", "south congress", "round rock"), rows(activity));
    }

    @Test
    @Config(shadows = PlaceLookup.class)
    public void addressByHandGeocodesStateCityAndStreetWithRadius15() {
        MainActivity activity = startAsGuest();
        click(activity, R.id.btnManually);
        assertTrue(top(activity) instanceof AddressFragment);
        click(activity, R.id.btnShowRestaurant);
        // With no state chosen, Show Restaurant stops at the state check and toasts instead of
        // geocoding.
        assertEquals(activity.getString(R.string.valid_state_), ShadowToast.getTextOfLatestToast());

        click(activity, R.id.stateBtn);
        ListView states = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        waitUntil(() -> states.getAdapter() != null);
        assertEquals(3, states.getAdapter().getCount());
        // Of the three states loaded into the dialog, position 2 is Texas, as the next assertion
        // confirms.
        states.performItemClick(null, 2, 2);
        idle();
        assertEquals("Texas", text(activity, R.id.stateBtn));

        click(activity, R.id.cityBtn);
        ListView cities = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // Typing "au" narrows the seven cities to one, Austin, which is then at position 0.
        waitUntil(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 7);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.field_search)).setText("au");
        waitUntil(() -> cities.getAdapter().getCount() == 1);
        cities.performItemClick(null, 0, 0);
        idle();
        assertEquals("Austin", text(activity, R.id.cityBtn));

        ((EditText) activity.findViewById(R.id.txtAddress)).setText("100 Congress Ave");
        // The closed gate keeps the geocode pending, so the click returns with loading still true.
        PlaceLookup.gate = new CountDownLatch(1);
        click(activity, R.id.btnShowRestaurant);   // comes back while the lookup waits
        assertTrue(activity.loading);
        PlaceLookup.gate.countDown();
        waitUntil(() -> top(activity) instanceof HomeFragment && !rows(activity).isEmpty());
        assertEquals(AUSTIN_LAT, prefs.getLocation().getLatitude(), 1e-9);
        assertEquals(15, prefs.getUser().getRadius());
        assertEquals(WITHIN_15, rows(activity));
    }

    @Test
    @Config(shadows = PlaceLookup.class)
    public void addressWithoutAStreetUsesTheStoredCityAndRadius40() {
        // The signed-in user carries a stored state and city, which prefill both buttons, so Show
        // Restaurant passes the checks with an empty street.
        signIn("ann.lee@example.com", "secret12");
        MainActivity activity = launch();
        click(activity, R.id.btnLetStart);
        click(activity, R.id.btnManually);
        assertEquals("Texas", text(activity, R.id.stateBtn));
        assertEquals("Austin", text(activity, R.id.cityBtn));
        click(activity, R.id.btnShowRestaurant);
        waitUntil(() -> top(activity) instanceof HomeFragment && !rows(activity).isEmpty());
        // 30.2711 is the PLACES entry for the empty-street query, and the radius is 40 here,
        // unlike the 15 used when a street is given.
        assertEquals(30.2711, prefs.getLocation().getLatitude(), 1e-9);
        assertEquals(40, prefs.getUser().getRadius());
    }

    @Test
    public void listShowsOpenThenCloseHeaderThenClosedFiltersRefreshesAndOpensABranch() throws Exception {
        MainActivity activity = openRestaurantList();
        assertEquals(WITHIN_15, rows(activity));
        ListView list = listView(activity);
        // Builds row 3's view directly to check that it shows only the header.
        View header = list.getAdapter().getView(3, null, list);
        assertEquals(View.VISIBLE, header.findViewById(R.id.header).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.layout).getVisibility());
        // Clicking the header row leaves HomeFragment on top, because no detail screen opens.
        list.performItemClick(header, 3, 3);
        idle();
        assertTrue(top(activity) instanceof HomeFragment);

        ((EditText) activity.findViewById(R.id.txtSearch)).setText("sushi");
        // The search text filters the loaded rows at once, without a server call.
        assertEquals(Collections.singletonList("second street"), rows(activity));

        pullToRefresh(activity.findViewById(R.id.swipe_container));
        // A refresh reloads from the server and brings back all five rows.
        waitUntil(() -> rows(activity).equals(WITHIN_15));

        listView(activity).performItemClick(null, 1, 1);
        idle();
        assertTrue(top(activity) instanceof RestaurantDetailFragment);
        // Waiting for loading to end keeps the detail request from outliving the test.
        waitUntil(() -> !activity.loading);
    }

    @Test
    public void searchButtonAsksTheServerBeyondTheRadius() {
        MainActivity activity = openRestaurantList();
        ((EditText) activity.findViewById(R.id.txtSearch)).setText("sushi");
        activity.findViewById(R.id.btnSearch).performClick();
        assertTrue(activity.loading);
        waitUntil(() -> !activity.loading);
        // Unlike the local filter, the button asks the server, which also returns "burnet" beyond
        // the radius.
        assertEquals(Arrays.asList("second street", "burnet"), rows(activity));
    }

    @Test
    @Config(shadows = PlaceLookup.class)
    public void aGuestWithAKnownLocationIsLocatedAfterTheDemoLoginWithoutHoldingTheScreen() {
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(AUSTIN_LAT);
        fix.setLongitude(AUSTIN_LNG);
        // The fix is simulated before launch, so it already exists when Locate Me is pressed
        // during the demo login.
        shadowOf(locationManager).simulateLocation(fix);
        MainActivity activity = launch();
        openMenu(activity, 1, -1);
        PlaceLookup.gate = new CountDownLatch(1);
        activity.findViewById(R.id.btnLocateMe).performClick();
        // The user is stored while the lookup is still held, which shows the demo login finished
        // without waiting for the location.
        waitUntil(() -> prefs.getUser() != null);   // the demo login's answer comes back while the lookup waits
        PlaceLookup.gate.countDown();
        waitUntil(() -> top(activity) instanceof HomeFragment);
        assertEquals(40, prefs.getUser().getRadius());
    }

    @Test
    public void backWhileTheDemoLoginRunsWaitsThenWorksWhenNoLocationCame() {
        MainActivity activity = launch();
        openMenu(activity, 1, -1);
        assertTrue(top(activity) instanceof LocateFragment);
        activity.findViewById(R.id.btnLocateMe).performClick();
        // Back during the demo login is refused with the data_loading toast.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.data_loading), ShadowToast.getTextOfLatestToast());
        assertTrue(top(activity) instanceof LocateFragment);

        waitUntil(() -> prefs.getUser() != null);
        assertFalse(activity.loading);
        // After the login finishes, the pending press goes on to ask for a location, and back then
        // returns to ReadyFragment.
        assertEquals("Please wait getting your location...", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        idle();
        assertTrue(top(activity) instanceof ReadyFragment);
    }

    @Test
    public void statesDialogFromTheAddressScreenToastsWhenTheServerIsDown() {
        MainActivity activity = startAsGuest();
        click(activity, R.id.btnManually);
        // The server stops after the address screen opens, so only the states request fails.
        server.stop();
        click(activity, R.id.stateBtn);
        waitUntil(() -> !activity.loading);
        assertEquals("Could not connect to server, Please try again later.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Starts as guest and waits for the demo login to reach LocateFragment.
     */
    private MainActivity startAsGuest() {
        MainActivity activity = launch();
        click(activity, R.id.btnLetStart);
        waitUntil(() -> top(activity) instanceof LocateFragment);
        return activity;
    }

    /** A signed-in user with radius 15 and a stored Austin location opens Restaurants from the side menu. */
    private MainActivity openRestaurantList() {
        User user = signIn("ann.lee@example.com", "secret12");
        user.setRadius(15);
        prefs.putUser(user);
        prefs.putLocation(new LatLng(AUSTIN_LAT, AUSTIN_LNG));
        MainActivity activity = launch();
        openMenu(activity, 2, -1);
        waitUntil(() -> top(activity) instanceof HomeFragment && !rows(activity).isEmpty());
        return activity;
    }

    private static void click(MainActivity activity, int id) {
        // Searches only the top fragment's view, then runs queued main-looper tasks so the click's
        // effects show before the next assertion.
        top(activity).getView().findViewById(id).performClick();
        idle();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) top(activity).getView().findViewById(id)).getText().toString();
    }

    private static ListView listView(MainActivity activity) {
        return (ListView) top(activity).getView().findViewById(R.id.listView);
    }

    /**
     * Returns an empty list while the adapter is null, so waitUntil can poll before the list is
     * filled.
     */
    private static List<String> rows(MainActivity activity) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = listView(activity).getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            names.add(((Branch) adapter.getItem(i)).getBranch_name());
        }
        return names;
    }

    /** Calls the listener that a finished pull on the refresh layout calls. */
    private static void pullToRefresh(View view) throws ReflectiveOperationException {
        // Reads the layout's private listener field by name, because a pull gesture cannot be
        // performed directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(view)).onRefresh();
    }

    private static void idle() {
        // Runs every task already posted to the main looper, but nothing posted with a later
        // delay.
        shadowOf(getMainLooper()).idle();
    }
}

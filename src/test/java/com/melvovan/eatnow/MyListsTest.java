/*
 * Drives the signed-in user's list screens through the side menu against the test server, checking
 * both what the screens show and what the server has stored. Each test starts from launchSignedIn,
 * which puts the user and a location into preferences before the activity starts. openMenu with a
 * group and a child picks the screen, and waitUntil polls conditions because the screens fill
 * their rows after server answers. Row texts are read off RecyclerViews that list lays out at a
 * fixed size, so rows reports only rows that have become child views. Server state is read back
 * through call with the user's token and compared with the screen.
 */
package com.melvovan.eatnow;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.melvovan.eatnow.activities.MainActivity;
import com.melvovan.eatnow.entities.Branch;
import com.melvovan.eatnow.entities.LatLng;
import com.melvovan.eatnow.entities.User;
import com.melvovan.eatnow.fragments.AdvanceSearchFragment;
import com.melvovan.eatnow.fragments.CheckInsFragment;
import com.melvovan.eatnow.fragments.FavoriteFragment;
import com.melvovan.eatnow.fragments.HomeFragment;
import com.melvovan.eatnow.fragments.MyReviewFragment;
import com.melvovan.eatnow.helpers.BasePreferenceHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MyListsTest extends ScreenTestBase {

    /**
     * Set by launchSignedIn; its access token authorises the direct server calls the tests make
     * next to the UI.
     */
    private User user;

    /**
     * The radius is set before the user is stored, so the saved copy carries it, and both user and
     * location are in preferences before launch so the first screens read them.
     */
    private MainActivity launchSignedIn() {
        user = signIn("ann.lee@example.com", "secret12");
        BasePreferenceHelper prefHelper = new BasePreferenceHelper(RuntimeEnvironment.getApplication());
        user.setRadius(15);
        prefHelper.putUser(user);
        prefHelper.putLocation(new LatLng(30.2672, -97.7431));
        return launch();
    }

    @Test
    public void advanceSearchSavesTheCheckedFeaturesAndAllergensAndResetClearsThem() {
        final MainActivity activity = launchSignedIn();
        openMenu(activity, 0, -1);
        View features = tab(activity, "Restaurants");
        View allergens = tab(activity, "Allergens");
        assertEquals(Arrays.asList("Free Wifi", "Outdoor Seating", "Parking", "Live Music", "Kids Menu"), rows(features, R.id.tv_title));
        assertEquals(Arrays.asList("Nuts", "Gluten", "Dairy", "Shellfish", "Soy"), rows(allergens, R.id.tv_title));

        // Rows are ticked by index: rows 2 and 3 of the feature list above are Parking and Live
        // Music, which is exactly the list the server must then report as checked, in its own
        // order.
        tick(features, 2);
        tick(features, 3);
        features.findViewById(R.id.btn_save).performClick();
        // Saving returns to the home list; the server is queried only after that screen appears.
        waitUntil(topIs(activity, HomeFragment.class));
        assertEquals(Arrays.asList("Parking", "Live Music"), checkedOnServer("/branchFeatures/featureLists"));
        // the list by relevance: east sixth has Live Music and now leads the open branches near by
        final ListView home = (ListView) top(activity).getView().findViewById(R.id.listView);
        // The relevance-ordered branch list loads after the screen appears, so the adapter must be
        // filled before item 0 is read.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return home.getAdapter() != null && !home.getAdapter().isEmpty();
            }
        });
        assertEquals("east sixth", ((Branch) home.getAdapter().getItem(0)).getBranch_name());

        // Advance search is reopened from the menu, so its pages are new views and must be found
        // and loaded again through tab.
        openMenu(activity, 0, -1);
        allergens = tab(activity, "Allergens");
        tick(allergens, 1);
        allergens.findViewById(R.id.btn_save).performClick();
        waitUntil(topIs(activity, HomeFragment.class));
        assertEquals(Arrays.asList("Gluten"), checkedOnServer("/branchAllergens/allergenLists"));

        openMenu(activity, 0, -1);
        allergens = tab(activity, "Allergens");
        // After reopening, row 1 is ticked again, so the page restores Gluten from the server
        // rather than keeping the old view.
        assertTrue(((CheckBox) list(allergens).getChildAt(1).findViewById(R.id.check_box)).isChecked());
        // Reset answers with a toast; the server's allergen list must then hold nothing checked.
        allergens.findViewById(R.id.btn_reset).performClick();
        waitUntil(toastIs("Preferences Reset Successfully"));
        assertEquals(new ArrayList<String>(), checkedOnServer("/branchAllergens/allergenLists"));
        // the screen shows the reset at once: no row stays ticked
        final View page = allergens;
        // The condition also needs the loading flag off and all five rows, so it cannot pass on a
        // list caught empty in the middle of a reload.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !activity.loading && rows(page, R.id.tv_title).size() == 5
                        && !((CheckBox) list(page).getChildAt(1).findViewById(R.id.check_box)).isChecked();
            }
        });
        // reset of the allergens leaves the saved features alone
        assertEquals(Arrays.asList("Parking", "Live Music"), checkedOnServer("/branchFeatures/featureLists"));
    }

    /**
     * Refreshes both pages and leaves them before their answers return, then fails every pull with
     * the server stopped; late answers must not break the next screen, and failed pulls must stop
     * their spinners.
     */
    @Test
    public void advanceSearchPagesOutliveAnEarlyLeaveAndStopTheirSpinnerWhenAPullFails() {
        final MainActivity activity = launchSignedIn();
        openMenu(activity, 0, -1);
        tab(activity, "Restaurants");
        tab(activity, "Allergens");
        // both pages pulled, then the restaurant list opened before their rows come back
        for (Fragment page : top(activity).getChildFragmentManager().getFragments()) {
            ((SwipeRefreshLayout.OnRefreshListener) page).onRefresh();
        }
        // Switching to Restaurants at once, without idling, makes the pages' answers arrive after
        // the pages were replaced; the wait below checks the restaurant list still loads.
        openMenu(activity, 2, -1);
        final ListView home = (ListView) top(activity).getView().findViewById(R.id.listView);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !activity.loading && home.getAdapter() != null;
            }
        });

        // The pages are opened again and their rows loaded before the server is stopped, so each
        // pull in the loop fails.
        openMenu(activity, 0, -1);
        tab(activity, "Restaurants");
        tab(activity, "Allergens");
        server.stop();
        for (Fragment page : top(activity).getChildFragmentManager().getFragments()) {
            // The spinner is turned on by hand, as a user's pull would, so the test can check that
            // a failed pull turns it off.
            SwipeRefreshLayout swipe = (SwipeRefreshLayout) page.getView().findViewById(R.id.swipe_container);
            swipe.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) page).onRefresh();
            // The list is emptied as soon as the pull starts, before any answer.
            assertTrue(rows(page.getView(), R.id.tv_title).isEmpty());
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return !activity.loading;
                }
            });
            assertFalse(swipe.isRefreshing());
        }
    }

    /**
     * Creates two check-ins and one review on the server, then checks each list screen shows them,
     * filters by restaurant name and comes back whole after a refetch.
     */
    @Test
    public void checkInsAndMyReviewsListWhatTheUserMadeAndSearchNarrowsThemByRestaurant() {
        MainActivity activity = launchSignedIn();
        for (String branch : new String[]{"1", "3"}) {
            call("/checkin/addCheckins", "access_token", user.getAccess_token(), "branch_id", branch, "checkin", "2024-06-01 12:00:00");
        }
        call("/reviews/addReviews", "access_token", user.getAccess_token(), "branch_id", "5", "resturant_id", "3", "review", "Fresh fish.");

        // Menu group 3 holds the user's lists: child 0 check-ins, 1 reviews and 2 favourites, as
        // the screens waited for show.
        openMenu(activity, 3, 0);
        searchNarrowsAndClearingRestores(activity, CheckInsFragment.class, Arrays.asList("taco stand", "pizza place"));
        activity.onBackPressed();
        openMenu(activity, 3, 1);
        // Ann's seed review of the taco stand and the new one of the sushi bar
        searchNarrowsAndClearingRestores(activity, MyReviewFragment.class, Arrays.asList("sushi bar", "taco stand"));
    }

    /**
     * Waits for the full list, then searches in upper case so matching must ignore case, and
     * empties the field without the search action so an emptied field alone must restore every
     * row; after comeBack the refetched screen must show the full list, not the last filter.
     */
    private void searchNarrowsAndClearingRestores(MainActivity activity, Class<? extends Fragment> screen, final List<String> all) {
        waitUntil(topIs(activity, screen));
        final View view = top(activity).getView();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Compares the whole ordered list, so the wait holds only once every expected row
                // is laid out in the server's order.
                return rows(view, R.id.tv_restautrant).equals(all);
            }
        });
        search(view, "TACO");
        assertEquals(Arrays.asList("taco stand"), rows(view, R.id.tv_restautrant));
        ((TextView) view.findViewById(R.id.txtSearch)).setText("");
        assertEquals(all, rows(view, R.id.tv_restautrant));
        comeBack(activity);
        assertEquals(all, rows(top(activity).getView(), R.id.tv_restautrant));
    }

    /** Restaurants from the menu replaces the screen; Back brings it back and it fetches its list again. */
    private static void comeBack(final MainActivity activity) {
        // Both waits matter: the first lets Restaurants finish loading before Back, the second
        // lets the returning screen finish its refetch before callers read rows.
        Callable<Boolean> loaded = new Callable<Boolean>() {
            public Boolean call() {
                return !activity.loading;
            }
        };
        openMenu(activity, 2, -1);
        waitUntil(loaded);
        activity.onBackPressed();
        waitUntil(loaded);
    }

    /**
     * Deletes through a filtered view: row 0 of the filtered list is the taco stand, and the other
     * two favourites must survive clearing the search, the server check and a refetch.
     */
    @Test
    public void aFavouriteRemovedByLongPressIsGoneOnTheServerAndStaysGoneAfterTheSearchIsCleared() {
        MainActivity activity = launchSignedIn();
        for (String branch : new String[]{"1", "3", "5"}) {
            call("/favourites/addFavourites", "access_token", user.getAccess_token(), "branch_id", branch);
        }
        openMenu(activity, 3, 2);
        waitUntil(topIs(activity, FavoriteFragment.class));
        final View view = top(activity).getView();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows(view, R.id.tv_restautrant).size() == 3;
            }
        });

        search(view, "taco");
        assertEquals(Arrays.asList("taco stand"), rows(view, R.id.tv_restautrant));
        // A long press asks for confirmation; only the positive button removes the favourite.
        list(view).getChildAt(0).performLongClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The filtered list empties once the removal is done, since its only match is gone.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows(view, R.id.tv_restautrant).isEmpty();
            }
        });

        ((TextView) view.findViewById(R.id.txtSearch)).setText("");
        assertEquals(Arrays.asList("pizza place", "sushi bar"), rows(view, R.id.tv_restautrant));
        // Names are taken from the server's Result array in its order, to compare with the screen
        // both now and after the refetch.
        List<String> onServer = new ArrayList<>();
        for (JsonElement f : call("/favourites/listFavourites", "access_token", user.getAccess_token()).getAsJsonArray("Result")) {
            onServer.add(f.getAsJsonObject().get("resturantName").getAsString());
        }
        assertEquals(Arrays.asList("pizza place", "sushi bar"), onServer);
        comeBack(activity);
        assertEquals(onServer, rows(top(activity).getView(), R.id.tv_restautrant));
    }

    /** The names the server has checked for the user in a feature or allergen list. */
    private List<String> checkedOnServer(String path) {
        List<String> names = new ArrayList<>();
        for (JsonElement e : call(path, "access_token", user.getAccess_token()).getAsJsonArray("Result")) {
            // Rows with checked false are skipped, so an empty result means nothing is ticked on
            // the server, which is what a reset must leave.
            if (e.getAsJsonObject().get("checked").getAsBoolean()) {
                names.add(e.getAsJsonObject().get("name").getAsString());
            }
        }
        return names;
    }

    /** Taps the Advance Search tab with the title and answers its page once the server's rows show. */
    private static View tab(final MainActivity activity, String title) {
        // Waits until Advance Search is on top and its TabLayout holds both tabs, since a tab not
        // yet added could not be selected by title.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return top(activity) instanceof AdvanceSearchFragment
                        && ((TabLayout) top(activity).getView().findViewById(R.id.tab_indivisual)).getTabCount() == 2;
            }
        });
        TabLayout tabs = (TabLayout) top(activity).getView().findViewById(R.id.tab_indivisual);
        // Every tab is scanned; a title matching none selects nothing, and the page already shown
        // is returned.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                tabs.getTabAt(i).select();
            }
        }
        // Idling runs the page change posted by the selection, so getCurrentItem reports the
        // chosen tab.
        shadowOfIdle();
        int shown = ((ViewPager) top(activity).getView().findViewById(R.id.viewpager)).getCurrentItem();
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, which is how
        // the fragment of the shown page is found.
        final View page = top(activity).getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + shown).getView();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Each page holds five rows here, so fewer means its server answer has not been
                // bound yet.
                return rows(page, R.id.tv_title).size() == 5;
            }
        });
        return page;
    }

    private static void tick(View page, int row) {
        // row is a child index; it equals the adapter position only because list lays the list out
        // from its top.
        list(page).getChildAt(row).findViewById(R.id.check_box).performClick();
    }

    private static void search(View view, String text) {
        // Fires the search editor action after setting the text, as the keyboard's search key
        // would, then idles so the filtered rows are laid out before the caller reads them.
        TextView field = (TextView) view.findViewById(R.id.txtSearch);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOfIdle();
    }

    private static RecyclerView list(View view) {
        // Uses rec_list_view when the screen has one, otherwise recycler_reviews. RecyclerView
        // creates row views only during layout, and only for rows that fit, so the list is
        // measured and laid out at 480 by 2000 pixels before rows are read.
        RecyclerView list = (RecyclerView) view.findViewById(view.findViewById(R.id.rec_list_view) != null ? R.id.rec_list_view : R.id.recycler_reviews);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    /** The texts of one view in each row the list shows. */
    private static List<String> rows(View view, int textId) {
        RecyclerView list = list(view);
        List<String> texts = new ArrayList<>();
        // Counts child views, not adapter items, so the result is what has been laid out.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private static void shadowOfIdle() {
        // Runs every task queued on the main looper, such as callbacks posted by clicks and
        // adapter updates.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static Callable<Boolean> topIs(final MainActivity activity, final Class<?> screen) {
        // A condition for waitUntil that holds once the top fragment is an instance of screen,
        // subclasses included.
        return new Callable<Boolean>() {
            public Boolean call() {
                return screen.isInstance(top(activity));
            }
        };
    }

    private static Callable<Boolean> toastIs(final String text) {
        // Only the latest toast is compared, so a matching toast shown earlier and not yet
        // replaced also satisfies it.
        return new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }
}

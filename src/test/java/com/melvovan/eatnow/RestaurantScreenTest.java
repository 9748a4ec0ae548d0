/*
 * Drives the restaurant detail screen end to end under Robolectric against the per-test backend
 * from ScreenTestBase. Each test stores a session in preferences, launches MainActivity, taps the
 * side menu's group 2 and then a branch row by name. It then checks that screen and the screens it
 * opens: gallery, info tabs, favourite and check-in, reviews and reservation. The helpers share
 * the activity field, which openBranch and recreated reassign, and view and click always search
 * the fragment currently on top of the main frame. Two tests change the default time zone, and
 * restoreZone puts it back after every test.
 */
package com.melvovan.eatnow;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.github.vivchar.viewpagerindicator.ViewPagerIndicator;
import com.melvovan.eatnow.activities.MainActivity;
import com.melvovan.eatnow.activities.SignInActivity;
import com.melvovan.eatnow.entities.Branch;
import com.melvovan.eatnow.entities.LatLng;
import com.melvovan.eatnow.entities.User;
import com.melvovan.eatnow.fragments.GalleryChildItem;
import com.melvovan.eatnow.fragments.ImageGalleryFragment;
import com.melvovan.eatnow.fragments.PostReviewFragment;
import com.melvovan.eatnow.fragments.RestaurantAllergensFragment;
import com.melvovan.eatnow.fragments.ReservationFragment;
import com.melvovan.eatnow.fragments.RestaurantDetailFragment;
import com.melvovan.eatnow.fragments.RestaurantReviewsFragment;
import com.melvovan.eatnow.fragments.base.RestaurantInfoFragment;
import com.melvovan.eatnow.helpers.BasePreferenceHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The restaurant screen, reached as the app reaches it: side menu, Restaurants, a branch's row. Run on
 * a phone-sized screen: Robolectric's default one leaves the menu list below the buttons no height.
 */
@Config(qualifiers = "w360dp-h640dp")
public class RestaurantScreenTest extends ScreenTestBase {
    /**
     * JUnit builds a new instance for each test, so this captures the default zone before that
     * test changes it.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private MainActivity activity;

    @After
    public void restoreZone() {
        // Without this, a later test would inherit the shifted zone and its expected dates and
        // toasts would move.
        TimeZone.setDefault(zone);
    }

    /** What an earlier session leaves: the user with the radius of the locate step, and the location. */
    private void store(User user, boolean signedIn) {
        BasePreferenceHelper prefHelper = new BasePreferenceHelper(RuntimeEnvironment.getApplication());
        // Set before putUser so that the stored copy carries the radius.
        user.setRadius(15);
        prefHelper.putUser(user);
        prefHelper.setLoginStatus(signedIn);
        // A fixed stored location, so the branch list does not depend on a location lookup in the
        // test.
        prefHelper.putLocation(new LatLng(30.2672, -97.7431));
    }

    /** The app opened, the side menu's Restaurants entry, then a tap on the branch's row. */
    private RestaurantDetailFragment openBranch(String name) {
        // launch also sets the launched controller, which recreated, pause and resume use later.
        activity = launch();
        // A child of -1 makes openMenu tap only the group row.
        openMenu(activity, 2, -1);
        return tapBranch(name);
    }

    private RestaurantDetailFragment tapBranch(String name) {
        final ListView list = (ListView) view(R.id.listView);
        // Branches arrive from the server, so the list stays empty until the main looper has
        // delivered that answer.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        // There is no break, so if several rows share the name, each of them is clicked in turn.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((Branch) list.getAdapter().getItem(i)).getBranch_name())) {
                // No row view is passed; the position and the id are both the row index.
                list.performItemClick(null, i, i);
            }
        }
        // Runs the fragment transaction the click queued, so the detail screen is on top before
        // the cast.
        idle();
        // Throws ClassCastException if no row matched and the list is still on top.
        return (RestaurantDetailFragment) top(activity);
    }

    private View view(int id) {
        // Looks up the id in whichever screen is on top now, so after a navigation it finds the
        // new screen's views.
        return top(activity).getView().findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    private static void idle() {
        // Runs only the tasks already queued and does not sleep, so unlike waitUntil it cannot
        // wait for a server answer.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void waitForToast(final String text) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Only the latest toast is compared, so the wait returns at once if that text was
                // already the last toast shown.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void restaurantScreenShowsTheBranchAndItsMenuTakesQuantities() {
        // signIn stores the user; store then stores it again with the radius and the location
        // added.
        store(signIn("ann.lee@example.com", "secret12"), true);
        RestaurantDetailFragment screen = openBranch("downtown");

        assertEquals("Pizza Place - Downtown", text(screen.getView(), R.id.txt_Heading));
        assertEquals("Pizza, Italian", text(screen.getView(), R.id.txtDetail));
        assertEquals("Delivery Fees $2.50", text(screen.getView(), R.id.txtDeliveryFees));
        assertEquals("Min Order $10", text(screen.getView(), R.id.txtMinOrder));
        assertEquals(4.5f, ((RatingBar) view(R.id.rating)).getRating(), 0.01f);
        assertEquals(View.VISIBLE, view(R.id.btn_reserve).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.orderBtn).getVisibility());

        final ExpandableListView menu = (ExpandableListView) view(R.id.exp_listivew);
        // The menu groups also come from the server, so the test waits for both groups before
        // expanding one.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return menu.getExpandableListAdapter().getGroupCount() == 2;
            }
        });
        menu.expandGroup(0);
        idle();
        // Converts child 1 of group 0 to a flat list position, then to an index among the laid-out
        // rows. For example, with group 0 at flat 0 and its children at 1 and 2, child 1 is flat
        // 2, and with the first visible position at 0 that gives getChildAt(2).
        View row = menu.getChildAt(menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)) - menu.getFirstVisiblePosition());
        assertEquals("Pepperoni", text(row, R.id.txtName));
        row.findViewById(R.id.btnPlus).performClick();
        row.findViewById(R.id.btnPlus).performClick();
        row.findViewById(R.id.btnMinus).performClick();
        // Plus, plus, minus leaves one, and the order map keyed by the item id "102" must agree
        // with the row.
        assertEquals("1", text(row, R.id.txtQuantity));
        assertEquals(1, screen.orderMap.get("102").getItem_quantity());
        row.findViewById(R.id.btnMinus).performClick();
        row.findViewById(R.id.btnMinus).performClick();
        // Two minus taps from one still read 0, so the quantity stops at zero, and at zero the
        // item must leave the map entirely.
        assertEquals("0", text(row, R.id.txtQuantity));
        assertTrue(screen.orderMap.isEmpty());

        // a closed branch that takes no reservations: neither button
        activity.popBackStack();
        idle();
        // tapBranch reads the list again from the screen now on top, after the pop.
        tapBranch("south congress");
        assertEquals(View.GONE, view(R.id.btn_reserve).getVisibility());
        assertEquals(View.GONE, view(R.id.orderBtn).getVisibility());

        // a screen opened by the branch's ids and left before the branch comes
        activity.addDockableSupportFragment(RestaurantDetailFragment.newInstance("1", "1"), "byIds");
        // Adds the screen at once so that the pop below removes it before its branch has loaded.
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.getSupportFragmentManager().popBackStackImmediate();
        // The activity's loading flag must still clear after the screen that started the load has
        // gone.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !activity.loading;
            }
        });
    }

    @Test
    public void tappingTheImageOpensTheGalleryWithADotForEachPage() {
        store(signIn("ann.lee@example.com", "secret12"), true);
        openBranch("east sixth");

        click(R.id.imgIcon);
        assertTrue(top(activity) instanceof ImageGalleryFragment);
        ViewPager pager = (ViewPager) view(R.id.pager);
        ViewPagerIndicator dots = (ViewPagerIndicator) view(R.id.view_pager_indicator);
        assertEquals(2, pager.getAdapter().getCount());
        // One indicator dot is expected per pager page.
        assertEquals(2, dots.getChildCount());
        // Both pages are laid out, so page 1's image view can be inspected without scrolling.
        assertEquals(2, pager.getChildCount());
        assertTrue(pager.getChildAt(1).findViewById(R.id.imgGallery) instanceof ImageView);
        int marked = dot(dots, 0);
        // The first page's dot has a colour of its own, which the test then expects to move to
        // page 1's dot.
        assertFalse(marked == dot(dots, 1));

        pager.setCurrentItem(1);
        idle();
        assertEquals(marked, dot(dots, 1));
        assertFalse(marked == dot(dots, 0));

        // closing the gallery takes its pages along; a recreated gallery keeps its pages
        activity.popBackStack();
        idle();
        // Popping the gallery must also remove its page fragments from the activity's fragment
        // manager.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            assertFalse(fragment instanceof GalleryChildItem);
        }
        click(R.id.imgIcon);
        // After a recreation the restored gallery must still have both pages in its adapter.
        assertEquals(2, ((ViewPager) recreated(ImageGalleryFragment.class).getView().findViewById(R.id.pager)).getAdapter().getCount());
    }

    /** Recreates the activity as a rotation does and answers the restored screen of the class. */
    private Fragment recreated(Class<?> screen) {
        // Recreation gives a new activity instance, so the field is reassigned and the old one is
        // no longer searched.
        launched.recreate();
        activity = launched.get();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (screen.isInstance(fragment)) {
                return fragment;
            }
        }
        // Returning null makes the caller fail with a NullPointerException when no restored screen
        // of that class exists.
        return null;
    }

    private static int dot(ViewGroup dots, int page) {
        // Reads the solid colour of the dot's GradientDrawable background, its default colour in
        // the ColorStateList.
        return ((GradientDrawable) dots.getChildAt(page).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void infoTabsListTheBranchsAllergensAndFeaturesReadOnly() {
        store(signIn("ann.lee@example.com", "secret12"), true);
        openBranch("downtown");

        click(R.id.txtInfo);
        assertTrue(top(activity) instanceof RestaurantInfoFragment);
        TabLayout tabs = (TabLayout) view(R.id.tab_indivisual);
        ViewPager pager = (ViewPager) view(R.id.viewpager);
        assertEquals("Allergens", tabs.getTabAt(0).getText().toString());
        assertEquals("Features", tabs.getTabAt(1).getText().toString());
        // The first tab's page is the one shown before any tab is selected.
        assertRows(pager, "Gluten", true, "Nuts", false);
        tabs.getTabAt(1).select();
        idle();
        assertRows(pager, "Free Wifi", true, "Parking", false);
    }

    /** The page on show lists the names, ticked as the branch has them, and cannot be changed. */
    private void assertRows(ViewPager pager, String ticked, boolean isTicked, String other, boolean otherTicked) {
        // FragmentPagerAdapter tags its pages android:switcher:pagerId:position, so with the
        // current item at 1 this finds the Features page.
        Fragment page = top(activity).getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
        assertTrue(page instanceof RestaurantAllergensFragment);
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.rec_list_view);
        int found = 0;
        // Only rows that have been laid out are checked, and every one of them must have a
        // disabled box.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            CheckBox box = (CheckBox) row.findViewById(R.id.check_box);
            assertFalse(box.isEnabled());
            if (text(row, R.id.tv_title).equals(ticked)) {
                assertEquals(isTicked, box.isChecked());
                found++;
            } else if (text(row, R.id.tv_title).equals(other)) {
                assertEquals(otherTicked, box.isChecked());
                found++;
            }
        }
        // Counts matching rows, so both names must appear among the laid-out rows.
        assertEquals(2, found);
    }

    @Test
    public void favouriteAndCheckInShowTheServersMessageAndTheCheckInHourAfterMidnightIsZero() {
        // the device clock reads 00:30 local time, the hour that "kk" would send as 24
        long now = System.currentTimeMillis();
        // The offset that makes the local time now 00:30. For example, at 14:00 UTC (50,400,000 ms
        // into the day) it is 1,800,000 minus 50,400,000, or -48,600,000 ms.
        int offset = (int) (30 * 60000 - now % 86400000);
        // Below minus twelve hours a day is added, so -48,600,000 becomes +37,800,000 (+10:30).
        // That keeps the offset within twelve hours either side.
        TimeZone.setDefault(new SimpleTimeZone(offset < -12 * 3600000 ? offset + 86400000 : offset, "HalfPastMidnight"));
        User user = signIn("ann.lee@example.com", "secret12");
        store(user, true);
        openBranch("downtown");

        click(R.id.btn_favorite);
        waitForToast("Added to your favourites.");
        click(R.id.btn_checkin);
        // The expected toast spells the restaurant name in lower case.
        waitForToast("You have checked in at pizza place - downtown.");
        JsonObject checkin = call("/checkin/listCheckins", "user_id", user.getUser_id(), "access_token", user.getAccess_token())
                .getAsJsonArray("Result").get(0).getAsJsonObject();
        // Formatted in the new default zone, so today is the local date at 00:30 and not the UTC
        // date.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(now));
        // SimpleDateFormat's "kk" writes hour zero as 24, so the hour must read 00; the assertion
        // message shows the stored value.
        assertTrue(checkin.get("checkin").getAsString(), checkin.get("checkin").getAsString().startsWith(today + " 00:30:"));
    }

    @Test
    public void signedOutFavouriteAndCheckInOpenSignInThenActForTheSignedInUser() {
        // The stored user is the server's demo user, with the login status set to false.
        store(new Gson().fromJson(call("/users/demoLogin").get("Result"), User.class), false);
        openBranch("downtown");

        click(R.id.btn_favorite);
        // getNextStartedActivity removes the intent it returns, so the next call sees the one the
        // check-in tap started.
        assertEquals(SignInActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(R.id.btn_checkin);
        Intent signInIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), signInIntent.getComponent().getClassName());
        // While signed out, neither tap may show a toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        // sign in on the screen that opened, then come back to the same restaurant screen
        launched.pause();
        // The sign-in screen is built from the intent the check-in tap sent, so it receives
        // whatever that intent carries.
        final SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, signInIntent).setup().get();
        ((EditText) signIn.findViewById(R.id.txtUsername)).setText("ann.lee@example.com");
        ((EditText) signIn.findViewById(R.id.txtPassword)).setText("secret12");
        signIn.findViewById(R.id.btnLogin).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return signIn.isFinishing();
            }
        });
        launched.resume();
        click(R.id.btn_favorite);
        waitForToast("Added to your favourites.");
        click(R.id.btn_checkin);
        waitForToast("You have checked in at pizza place - downtown.");
        User ann = new BasePreferenceHelper(RuntimeEnvironment.getApplication()).getUser();
        assertEquals("Ann", ann.getFirst_name());
        // Exactly one favourite and one check-in: only the taps after signing in reached Ann's
        // records.
        assertEquals(1, call("/favourites/listFavourites", "user_id", ann.getUser_id(), "access_token", ann.getAccess_token()).getAsJsonArray("Result").size());
        assertEquals(1, call("/checkin/listCheckins", "user_id", ann.getUser_id(), "access_token", ann.getAccess_token()).getAsJsonArray("Result").size());
    }

    @Test
    public void aPostedReviewShowsAmongTheBranchsReviews() {
        store(signIn("ann.lee@example.com", "secret12"), true);
        openBranch("downtown");

        click(R.id.btn_post);
        assertTrue(top(activity) instanceof PostReviewFragment);
        // The form is filled in from the branch's restaurant name, in lower case, and from the
        // stored user.
        assertEquals("pizza place", text(top(activity).getView(), R.id.txt_restaurants));
        assertEquals("Ann", text(top(activity).getView(), R.id.txt_fname));
        assertEquals("Lee", text(top(activity).getView(), R.id.txt_lname));
        assertEquals("ann.lee@example.com", text(top(activity).getView(), R.id.txt_email));
        ((TextView) view(R.id.edit_desc)).setText("Thin crust, friendly staff.");
        // The form's submit button shares the btn_post id with the detail screen's post button.
        click(R.id.btn_post);
        waitForToast("Review submit successfully");
        assertTrue(top(activity) instanceof RestaurantDetailFragment);

        click(R.id.btn_reveiws);
        assertTrue(top(activity) instanceof RestaurantReviewsFragment);
        final RecyclerView reviews = (RecyclerView) view(R.id.recycler_reviews);
        // The reviews come from the server; the new review is expected first, then the seeded one.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return reviews.getChildCount() == 2;
            }
        });
        assertEquals("Ann Lee", text(reviews.getChildAt(0), R.id.tv_name));
        assertEquals("Thin crust, friendly staff.", text(reviews.getChildAt(0), R.id.tv_desc));
        assertEquals("Great crust, quick delivery.", text(reviews.getChildAt(1), R.id.tv_desc));
        // its view built again, each review still shows once
        activity.getSupportFragmentManager().beginTransaction().detach(top(activity)).attach(top(activity)).commitNow();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !activity.loading;
            }
        });
        assertEquals(2, ((RecyclerView) view(R.id.recycler_reviews)).getAdapter().getItemCount());

        // recreated as on a rotation, the reviews, the restaurant screen and the review form keep their branch
        assertEquals("downtown", text(recreated(RestaurantReviewsFragment.class).getView(), R.id.txt_Heading));
        // Two pops bring the restaurant screen back on top, which the wait below confirms by its
        // heading.
        activity.getSupportFragmentManager().popBackStackImmediate();
        activity.getSupportFragmentManager().popBackStackImmediate();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(top(activity).getView(), R.id.txt_Heading).equals("Pizza Place - Downtown");
            }
        });
        click(R.id.btn_post);
        // The review form, recreated, must still show the restaurant it was opened for.
        assertEquals("pizza place", text(recreated(PostReviewFragment.class).getView(), R.id.txt_restaurants));
    }

    @Test
    public void reservationChecksItsFieldsAndTheHourAheadThenReservesInUtc() {
        // A fixed zone, so the local 19:30 differs from the UTC time the server answers with.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Chicago"));
        store(signIn("ann.lee@example.com", "secret12"), true);
        openBranch("downtown");

        click(R.id.btn_reserve);
        assertTrue(top(activity) instanceof ReservationFragment);
        launched.recreate();                     // as after a rotation
        activity = launched.get();
        waitUntil(() -> !activity.loading);
        activity.onBackPressed();                // the first screen that a new start adds on top
        idle();
        assertTrue(top(activity) instanceof ReservationFragment);
        // An empty form yields an error on each of the five fields, the time included.
        click(R.id.btn_save);
        assertEquals("Pleaes Enter Name", ((TextView) view(R.id.field_name)).getError().toString());
        assertEquals("Pleaes Enter Valid Phone Number", ((TextView) view(R.id.field_phone)).getError().toString());
        assertEquals("Pleaes Enter Date", ((TextView) view(R.id.field_date)).getError().toString());
        assertEquals("Pleaes Enter Number of Members", ((TextView) view(R.id.field_party)).getError().toString());
        assertEquals("Please select time atleast 1 hour in future", ((TextView) view(R.id.field_time)).getError().toString());

        ((TextView) view(R.id.field_name)).setText("Ann Lee");
        ((TextView) view(R.id.field_phone)).setText("5125551234");
        ((TextView) view(R.id.field_party)).setText("4");
        Calendar soon = Calendar.getInstance();
        // Thirty minutes ahead falls short of the one-hour minimum the screen requires.
        soon.add(Calendar.MINUTE, 30);
        pick(soon);
        click(R.id.btn_save);
        assertEquals("Please select time atleast 1 hour in future", ShadowToast.getTextOfLatestToast());
        assertEquals("Please select time atleast 1 hour in future", ((TextView) view(R.id.field_time)).getError().toString());
        // Once the name is filled in, its earlier error is cleared while the time error remains.
        assertNull(((TextView) view(R.id.field_name)).getError());
        assertTrue(top(activity) instanceof ReservationFragment);

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 19);
        tomorrow.set(Calendar.MINUTE, 30);
        tomorrow.set(Calendar.SECOND, 0);
        pick(tomorrow);
        // The date field holds the local date as yyyy-MM-dd and the time field holds HH:mm:ss.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(tomorrow.getTime()), ((TextView) view(R.id.field_date)).getText().toString());
        assertEquals("19:30:00", ((TextView) view(R.id.field_time)).getText().toString());
        click(R.id.btn_save);
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The reservation is confirmed in UTC; for example, 19:30 in Chicago under standard time
        // (UTC-6) reads as 01:30 on the next day.
        waitForToast("Your table for 4 is reserved for " + utc.format(tomorrow.getTime()) + ".");
        assertTrue(top(activity) instanceof RestaurantDetailFragment);
    }

    /** Picks the date, then the time, through the screen's two picker dialogs. */
    private void pick(Calendar when) {
        // The date is picked before the time, each through its own dialog.
        click(R.id.field_date);
        DatePickerDialog date = (DatePickerDialog) dialog("DatePicker");
        // Calendar months count from zero, as updateDate expects, so the month passes straight
        // through.
        date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        click(R.id.field_time);
        // The two dialog tags differ in letter case, and each must match the tag the screen uses
        // exactly.
        TimePickerDialog time = (TimePickerDialog) dialog("Timepicker");
        time.updateTime(when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private Dialog dialog(String tag) {
        // Dialogs are looked up in the activity's fragment manager; a missing tag gives a
        // NullPointerException.
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }
}

/*
 * Robolectric tests that drive the app's account flows through its real screens against a test
 * server, starting from MainActivity at a simulated GPS fix. The helpers build each path: home()
 * reaches the restaurant list, screen() and pressMenu() open side-menu entries, and logIn(),
 * pick() and confirm() fill forms and answer dialogs. waitUntil() polls until the asynchronous
 * answers have arrived. Tests check the stored user and login flag through BasePreferenceHelper,
 * and use call() to ask the server directly what it holds. The Facebook profile stub is a static
 * shared by all tests, so it is restored after each one.
 */
package com.melvovan.eatnow;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.melvovan.eatnow.activities.MainActivity;
import com.melvovan.eatnow.activities.SignInActivity;
import com.melvovan.eatnow.activities.SignUpActivity;
import com.melvovan.eatnow.entities.Branch;
import com.melvovan.eatnow.entities.User;
import com.melvovan.eatnow.fragments.AdvanceSearchFragment;
import com.melvovan.eatnow.fragments.CheckInsFragment;
import com.melvovan.eatnow.fragments.FavoriteFragment;
import com.melvovan.eatnow.fragments.HomeFragment;
import com.melvovan.eatnow.fragments.LocateFragment;
import com.melvovan.eatnow.fragments.MyReviewFragment;
import com.melvovan.eatnow.fragments.NotificationFragment;
import com.melvovan.eatnow.fragments.OrderFragment;
import com.melvovan.eatnow.fragments.ProfileFragment;
import com.melvovan.eatnow.fragments.SettingsFragment;
import com.melvovan.eatnow.helpers.BasePreferenceHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.facebook.FacebookSignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in, Facebook, sign up, logout, session expiry, profile and settings, driven through the app's screens. */
public class AccountsTest extends ScreenTestBase {
    /**
     * The test server knows this account with password "secret12", first name Ann, city Austin and
     * phone 5125551234.
     */
    private static final String ANN = "ann.lee@example.com";
    /**
     * Reads and sets the stored user and login flag that the screens work from.
     */
    private final BasePreferenceHelper prefs = new BasePreferenceHelper(RuntimeEnvironment.getApplication());
    /**
     * The stub's profile as it is when each test instance is built, before the test changes it.
     */
    private final JSONObject facebookProfile = FacebookSignIn.profile;
    /**
     * Kept so tests can pause, resume or recreate the main screen that home() built.
     */
    private ActivityController<MainActivity> mainController;

    @After
    public void restoreFacebookProfile() {
        // The stub's field is static, so a profile a test sets would otherwise carry over into
        // later tests.
        FacebookSignIn.profile = facebookProfile;
    }

    /** From the app's start to the restaurant list: Let's start, then Locate me at a device fix (radius 40). */
    private MainActivity home() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled and given a fix before MainActivity is built, so a location is
        // already there when the app asks for one.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.2672);
        fix.setLongitude(-97.7431);
        shadowOf(lm).simulateLocation(fix);
        // Launched as from the home-screen icon; setup() runs create, start and resume before the
        // first click.
        mainController = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        final MainActivity main = mainController.get();
        main.findViewById(R.id.btnLetStart).performClick();
        // Locate me exists only once the next screen has been shown, so the click waits for it.
        waitUntil(() -> main.findViewById(R.id.btnLocateMe) != null);
        main.findViewById(R.id.btnLocateMe).performClick();
        // Returns only once the restaurant list is on top and its loading has ended, so callers
        // start from a settled screen.
        waitUntil(() -> top(main) instanceof HomeFragment && !main.loading);
        return main;
    }

    /** A side menu entry (group) opened from the restaurant list. */
    private MainActivity screen(int group) {
        MainActivity main = home();
        pressMenu(main);
        // A child of -1 opens the group itself, for entries without children.
        openMenu(main, group, -1);
        return main;
    }

    /** The title bar's menu button; the side menu must then be shown and free to slide. */
    private static void pressMenu(MainActivity main) {
        // The left title-bar button is the menu button here; the asserts check that the drawer
        // both showed and became free to slide.
        main.titleBar.getLeftButton().performClick();
        assertEquals(View.VISIBLE, main.drawerFrame.getVisibility());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, main.drawerLayout.getDrawerLockMode(GravityCompat.START));
    }

    /**
     * The opposite of pressMenu's checks: the drawer frame is invisible and the drawer is locked
     * shut.
     */
    private static void assertMenuHidden(MainActivity main) {
        assertEquals(View.INVISIBLE, main.drawerFrame.getVisibility());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, main.drawerLayout.getDrawerLockMode(GravityCompat.START));
    }

    private static void type(Object screen, int id, String text) {
        ((EditText) find(screen, id)).setText(text);
    }

    private static View find(Object screen, int id) {
        // Dialog and Activity share no findViewById type, so the screen's class is checked at run
        // time.
        return screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((android.app.Activity) screen).findViewById(id);
    }

    private static void click(Object screen, int id) {
        find(screen, id).performClick();
        // Idling the main looper runs whatever the click posted, such as a dialog or a toast,
        // before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitForToast(String text) {
        // Compares only with the newest toast, so a matching toast followed by another one does
        // not satisfy it.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the state or city dialog from its field and picks the row at position once the server's list is in. */
    private static void pick(Object screen, int field, int position) {
        click(screen, field);
        // The picker is the dialog most recently shown, which the click on the field opened.
        final ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // Waits for the server's list and for at least position + 1 rows, so 3 rows for position
        // 2.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        // No row view is passed; the item listener receives position as both the position and the
        // id.
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog's positive button; its listener runs from the main looper. */
    private static void confirm(Dialog dialog) {
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        // The click's listener runs when the looper is idled, so asserts after confirm() see its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends android.app.Activity> T open(Class<T> cls, Intent intent) {
        // Fails if the app started another screen than expected, then builds that screen from the
        // same intent so its extras reach it.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Login (group 3 of the signed-out menu) from the restaurant list of a guest (radius 40). */
    private SignInActivity signInFromTheMenu() {
        MainActivity main = screen(3);
        // Group 3 of the four-entry signed-out menu is Login, which starts SignInActivity instead
        // of showing a fragment.
        return open(SignInActivity.class, shadowOf(main).getNextStartedActivity());
    }

    private static String started(android.app.Activity activity) {
        // getNextStartedActivity() takes the intent off the queue, so each started activity can be
        // checked only once.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static SignInActivity signInScreen() {
        // Built without an intent and with no main screen underneath it.
        return Robolectric.buildActivity(SignInActivity.class).setup().get();
    }

    private static void logIn(SignInActivity signIn, String email, String password) {
        type(signIn, R.id.txtUsername, email);
        type(signIn, R.id.txtPassword, password);
        click(signIn, R.id.btnLogin);
    }

    private User ann() {
        return signIn(ANN, "secret12");
    }

    /** Ann as the server now holds her. */
    private com.google.gson.JsonObject annOnTheServer() {
        // Logging in again fetches the server's copy of the account, apart from whatever the app
        // stored.
        return call("/users/loginUser", "email", ANN, "password", "secret12").getAsJsonObject("Result");
    }

    private String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void signInFromTheMenuStoresTheUserKeepsTheRadiusAndReturns() {
        SignInActivity signIn = signInFromTheMenu();
        logIn(signIn, ANN, "secret12");
        // Sign-in finishes its screen, which returns to the main screen that started it.
        waitUntil(signIn::isFinishing);

        assertTrue(prefs.getLoginStatus());
        assertEquals("Ann", prefs.getUser().getFirst_name());
        // The guest session's radius of 40 survives the sign-in.
        assertEquals(40, prefs.getUser().getRadius());
        assertSignedInMenuOnReturn();
    }

    /** Back on the main screen, its menu is the signed-in one. */
    private void assertSignedInMenuOnReturn() {
        // Pause then resume replays the return to the main screen; the signed-in menu has 9
        // groups, against 4 when signed out.
        mainController.pause().resume();
        assertEquals(9, mainController.get().drawerListView.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void signInChecksBothFieldsAndShowsTheServersMessage() {
        SignInActivity signIn = signInScreen();
        // An empty form is refused locally: both fields get an error and no request starts, so
        // loading stays false.
        click(signIn, R.id.btnLogin);
        assertNotNull(((EditText) signIn.findViewById(R.id.txtUsername)).getError());
        assertNotNull(((EditText) signIn.findViewById(R.id.txtPassword)).getError());
        assertFalse(signIn.loading);

        // A wrong password shows the server's message and leaves the user signed out on the same
        // screen.
        logIn(signIn, ANN, "secret13");
        waitForToast("Invalid email or password.");
        assertFalse(signIn.isFinishing());
        assertNull(prefs.getUser());
    }

    @Test
    public void forgotPasswordSendsAValidEmail() {
        SignInActivity signIn = signInScreen();
        click(signIn, R.id.txtForgotPassword);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The text has no domain, so the email check fails and the dialog stays open.
        type(dialog, R.id.txtEmail, "ann.lee");
        click(dialog, R.id.submitBtn);
        assertNotNull(((EditText) dialog.findViewById(R.id.txtEmail)).getError());
        assertTrue(dialog.isShowing());

        type(dialog, R.id.txtEmail, ANN);
        click(dialog, R.id.submitBtn);
        waitForToast("An email will be send to you shortly.");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void facebookSignsInAKnownAccountAlsoAfterALogoutAndSendsANewOneToAPrefilledSignUp() throws Exception {
        // A copy of the stub profile with a known account's id; copying leaves the saved original
        // untouched for the restore.
        FacebookSignIn.profile = new JSONObject(facebookProfile.toString()).put("id", "100200399");
        SignInActivity signIn = signInFromTheMenu();
        click(signIn, R.id.btnFacebook);
        waitUntil(signIn::isFinishing);
        assertEquals("100200399", prefs.getUser().getFb_id());
        assertEquals(40, prefs.getUser().getRadius());
        assertSignedInMenuOnReturn();

        // after a logout nothing is left open, so the main screen opens
        SignInActivity afterLogout = logOut();
        click(afterLogout, R.id.btnFacebook);
        waitUntil(afterLogout::isFinishing);
        assertEquals(MainActivity.class.getName(), started(afterLogout));
        assertEquals("100200399", prefs.getUser().getFb_id());

        // With the original profile the server finds no account, so sign-in hands over to a
        // sign-up form filled from the profile, with no password fields.
        FacebookSignIn.profile = facebookProfile;
        SignInActivity again = signInScreen();
        click(again, R.id.btnFacebook);
        // Waits for the request to end and for an activity to be started; peek leaves the intent
        // for open() to take.
        waitUntil(() -> !again.loading && shadowOf(again).peekNextStartedActivity() != null);
        SignUpActivity signUp = open(SignUpActivity.class, shadowOf(again).getNextStartedActivity());
        assertEquals("Fay", ((TextView) signUp.findViewById(R.id.txtFName)).getText().toString());
        assertEquals("fay.book@example.com", ((TextView) signUp.findViewById(R.id.txtEmail)).getText().toString());
        assertEquals(View.GONE, signUp.findViewById(R.id.txtPassword).getVisibility());
        assertEquals(View.GONE, signUp.findViewById(R.id.txtCPassword).getVisibility());
    }

    @Test
    public void signUpWithStateAndCityShowsTheDialogThenTheMainScreenSignedIn() {
        SignInActivity signIn = signInFromTheMenu();
        // Register finishes the sign-in screen at once and starts sign-up.
        click(signIn, R.id.btnRegister);
        assertTrue(signIn.isFinishing());
        SignUpActivity signUp = open(SignUpActivity.class, shadowOf(signIn).getNextStartedActivity());
        type(signUp, R.id.txtFName, "Dee");
        type(signUp, R.id.txtLName, "Park");
        type(signUp, R.id.txtEmail, "dee.park@example.com");
        type(signUp, R.id.txtMobile, "5125550000");
        type(signUp, R.id.txtPassword, "pass123");
        type(signUp, R.id.txtCPassword, "pass123");
        type(signUp, R.id.txtAddress, "7 Elm St");
        pick(signUp, R.id.txtState, 2);   // Texas
        pick(signUp, R.id.txtCity, 0);    // Austin
        click(signUp, R.id.btnSignUp);
        // Waits for the success dialog and for loading to end before pressing OK.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !signUp.loading);
        confirm(ShadowAlertDialog.getLatestAlertDialog());

        // OK closes sign-up; the new user is stored with the picked city and the guest radius of
        // 40.
        assertTrue(signUp.isFinishing());
        assertEquals("Austin", prefs.getUser().getCity());
        assertEquals(40, prefs.getUser().getRadius());
        assertSignedInMenuOnReturn();
    }

    @Test
    public void signUpChecksPhoneStateCityAddressAndPasswordsInOrder() {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(signUp, R.id.txtFName, "Dee");
        type(signUp, R.id.txtLName, "Park");
        // Ann's email is already registered, which only the server reports, after every local
        // check has passed.
        type(signUp, R.id.txtEmail, ANN);
        type(signUp, R.id.txtPassword, "abc12");
        type(signUp, R.id.txtCPassword, "abc12");
        type(signUp, R.id.txtAddress, "7 Elm St");
        // Nine digits, one short of the ten the phone check accepts.
        type(signUp, R.id.txtMobile, "512555000");
        click(signUp, R.id.btnSignUp);
        // Each correction uncovers the next check, so the order is phone, state, city, address,
        // password length and password match.
        assertEquals(string(R.string.valid_number_), ShadowToast.getTextOfLatestToast());
        type(signUp, R.id.txtMobile, "5125550000");
        click(signUp, R.id.btnSignUp);
        assertEquals(string(R.string.valid_state_), ShadowToast.getTextOfLatestToast());
        pick(signUp, R.id.txtState, 2);
        click(signUp, R.id.btnSignUp);
        assertEquals(string(R.string.valid_city_), ShadowToast.getTextOfLatestToast());
        pick(signUp, R.id.txtCity, 0);
        type(signUp, R.id.txtAddress, "");
        click(signUp, R.id.btnSignUp);
        // An empty address is reported as an error on the field, not as a toast.
        assertNotNull(((EditText) signUp.findViewById(R.id.txtAddress)).getError());
        type(signUp, R.id.txtAddress, "7 Elm St");
        click(signUp, R.id.btnSignUp);
        // "abc12" has 5 characters, one under the minimum of 6.
        assertEquals("Please provide 6 character password minimum.", ShadowToast.getTextOfLatestToast());
        type(signUp, R.id.txtPassword, "abc123");
        click(signUp, R.id.btnSignUp);
        assertEquals("Your passwords do not match!", ShadowToast.getTextOfLatestToast());
        // None of the local failures started a request.
        assertFalse(signUp.loading);

        type(signUp, R.id.txtCPassword, "abc123");
        click(signUp, R.id.btnSignUp);
        // Only now does a request go out, and the duplicate email leaves the user signed out.
        waitForToast("This email is already registered.");
        assertFalse(prefs.getLoginStatus());
    }

    @Test
    public void signedOutMenuHasFourEntriesThatOpenTheirScreens() {
        MainActivity main = home();
        pressMenu(main);
        assertEquals(4, main.drawerListView.getExpandableListAdapter().getGroupCount());
        // Login starts an activity, so it is checked apart from the entries that open fragments.
        openMenu(main, 3, -1);
        assertEquals(SignInActivity.class.getName(), started(main));
        // Locate comes last, because it is the one entry that is not left with Back.
        assertMenuEntries(main, new Object[][]{{0, -1, AdvanceSearchFragment.class}, {2, -1, HomeFragment.class}, {1, -1, LocateFragment.class}});
    }

    @Test
    public void signedInMenuHasNineEntriesAndChildrenThatOpenTheirScreens() {
        ann();
        MainActivity main = home();
        pressMenu(main);
        assertEquals(9, main.drawerListView.getExpandableListAdapter().getGroupCount());
        // Groups 3 and 4 each expand to three children.
        assertEquals(3, main.drawerListView.getExpandableListAdapter().getChildrenCount(3));
        assertEquals(3, main.drawerListView.getExpandableListAdapter().getChildrenCount(4));
        assertMenuEntries(main, new Object[][]{{0, -1, AdvanceSearchFragment.class}, {3, 0, CheckInsFragment.class},
                {3, 1, MyReviewFragment.class}, {3, 2, FavoriteFragment.class}, {4, 0, OrderFragment.class},
                {4, 1, OrderFragment.class}, {4, 2, OrderFragment.class}, {5, -1, ProfileFragment.class},
                {6, -1, SettingsFragment.class}, {7, -1, NotificationFragment.class}, {2, -1, HomeFragment.class},
                {1, -1, LocateFragment.class}});
    }

    /** Each entry (group, child, screen) from the list: menu button, entry, then Back to the list. */
    private static void assertMenuEntries(MainActivity main, Object[][] entries) {
        for (Object[] entry : entries) {
            pressMenu(main);
            openMenu(main, (Integer) entry[0], (Integer) entry[1]);
            // An entry counts as open only when its fragment is on top, loading has ended and any
            // Advance Search pages have rows.
            waitUntil(() -> ((Class<?>) entry[2]).isInstance(top(main)) && !main.loading && pagesLoaded(main));
            // Locate is not left with Back, which is why it comes last in each list.
            if (entry[2] != LocateFragment.class) {
                main.onBackPressed();
                waitUntil(() -> top(main) instanceof HomeFragment);
            }
        }
    }

    /** Advance Search loads both of its pages at once, and one loader flag covers them both. */
    private static boolean pagesLoaded(MainActivity main) {
        if (top(main) instanceof AdvanceSearchFragment) {
            // Every child page is checked; a page without a view yet, or with an empty list, means
            // not loaded.
            for (android.support.v4.app.Fragment page : top(main).getChildFragmentManager().getFragments()) {
                View list = page.getView() == null ? null : page.getView().findViewById(R.id.rec_list_view);
                if (list == null || ((android.support.v7.widget.RecyclerView) list).getAdapter().getItemCount() == 0) {
                    return false;
                }
            }
        }
        // Other screens have no pages to wait for.
        return true;
    }

    @Test
    public void menuButtonsShowTheMenuThatEarlierScreensHid() {
        ann();
        MainActivity main = home();
        // The restaurant list starts with the menu hidden and locked.
        assertMenuHidden(main);
        pressMenu(main);
        for (int[] entry : new int[][]{{0, -1}, {4, 0}}) {   // Advance Search; My Orders, Dine in
            openMenu(main, entry[0], entry[1]);
            waitUntil(() -> !main.loading && pagesLoaded(main));
            pressMenu(main);
            openMenu(main, 6, -1);                          // Settings hides the menu
            assertMenuHidden(main);
            main.onBackPressed();
            // Back leaves Settings, and the menu button must show the menu again even though
            // Settings hid it.
            waitUntil(() -> !(top(main) instanceof SettingsFragment));
            pressMenu(main);
        }
    }

    /** Logout > Yes from the menu of a signed-in user; answers the sign-in screen that then opens. */
    private SignInActivity logOut() {
        // Group 8 of the signed-in menu is Logout, which asks before signing out.
        MainActivity main = screen(8);
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(R.string.logout_string), shadowOf(quit).getMessage().toString());
        confirm(quit);
        // Logout clears the stored user, finishes the main screen and starts the sign-in screen.
        waitUntil(main::isFinishing);
        assertFalse(prefs.getLoginStatus());
        assertNull(prefs.getUser());
        return open(SignInActivity.class, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void logoutSignsOutAndTheNextSignInOpensTheMainScreen() {
        User ann = ann();
        SignInActivity signIn = logOut();
        // The server now refuses the old token, so the session ended there too and not only on the
        // device.
        assertEquals("token_expire", call("/users/pushOnOff", "access_token", ann.getAccess_token(), "push_status", "on").get("Response").getAsString());

        // Another account signs in; with no main screen left underneath, sign-in starts
        // MainActivity itself.
        logIn(signIn, "bob.stone@example.com", "hunter22");
        waitUntil(signIn::isFinishing);
        assertEquals(MainActivity.class.getName(), started(signIn));
        assertEquals("Bob", prefs.getUser().getFirst_name());
    }

    @Test
    public void anEndedSessionShowsTheDialogThenSignsOut() {
        User ann = ann();
        MainActivity main = home();
        // The session is ended on the server behind the app's back, so the app's next request gets
        // token_expire.
        call("/users/logout", "user_id", ann.getUser_id(), "access_token", ann.getAccess_token());
        pressMenu(main);
        openMenu(main, 6, -1);
        // Toggling push sends a request, and the expired-token answer shows a support-library
        // alert dialog.
        click(main, R.id.notificationBtn);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        // Confirming it signs out, starts the sign-in screen and finishes the main screen.
        confirm(ShadowDialog.getLatestDialog());

        assertFalse(prefs.getLoginStatus());
        assertNull(prefs.getUser());
        assertEquals(SignInActivity.class.getName(), started(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void profileShowsTheUserAndSavesTheEdits() {
        ann();
        // Group 5 is Profile; its fields stay disabled until the title bar's right button switches
        // to editing.
        MainActivity main = screen(5);
        EditText phone = (EditText) main.findViewById(R.id.txtMobile);
        assertEquals("5125551234", phone.getText().toString());
        assertEquals("Austin", ((TextView) main.findViewById(R.id.txtCity)).getText().toString());
        assertFalse(phone.isEnabled());
        main.titleBar.getRightButton().performClick();
        assertTrue(phone.isEnabled());

        pick(main, R.id.txtState, 1);   // New York
        pick(main, R.id.txtCity, 0);    // Albany
        type(main, R.id.txtAddress, "5 State St");
        type(main, R.id.txtMobile, "5185550100");
        click(main, R.id.btnSave);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !main.loading);
        confirm(ShadowAlertDialog.getLatestAlertDialog());
        // After OK the app goes back to the restaurant list.
        waitUntil(() -> top(main) instanceof HomeFragment && !main.loading);

        User user = prefs.getUser();
        assertEquals("New York", user.getState_name());
        assertEquals("Albany", user.getCity());
        assertEquals("5185550100", user.getPhone_no());
        // Saving the profile keeps the local radius of 40.
        assertEquals(40, user.getRadius());
        // The address is not in the stored user's checks above, so it is read from the server.
        assertEquals("5 State St", annOnTheServer().get("address").getAsString());
    }

    @Test
    public void profileChecksPhoneAndCityBeforeSaving() {
        ann();
        MainActivity main = screen(5);
        main.titleBar.getRightButton().performClick();
        // Six digits fail the phone check before any request goes out.
        type(main, R.id.txtMobile, "518555");
        click(main, R.id.btnSave);
        assertEquals(string(R.string.valid_number_), ShadowToast.getTextOfLatestToast());
        type(main, R.id.txtMobile, "5185550100");
        // A new state picked without a city makes the save ask for a city.
        pick(main, R.id.txtState, 1);
        type(main, R.id.txtAddress, "5 State St");
        click(main, R.id.btnSave);
        assertEquals(string(R.string.valid_city_), ShadowToast.getTextOfLatestToast());
        assertFalse(main.loading);
        // Nothing was saved: the stored city is still Austin.
        assertEquals("Austin", prefs.getUser().getCity());
    }

    @Test
    public void pickingASortOrderListsTheRestaurantsInThatOrder() {
        ann();
        MainActivity main = screen(6);
        ((Spinner) main.findViewById(R.id.spinner_filter)).setSelection(1);   // Rating (Descending)
        // Changing the sort order goes back to the restaurant list, reloaded in that order.
        waitUntil(() -> top(main) instanceof HomeFragment && !main.loading);
        ListView list = (ListView) top(main).getView().findViewById(R.id.listView);
        // With rating descending, the server's best-rated branch is first.
        assertEquals("east sixth", ((Branch) list.getItemAtPosition(0)).getBranch_name());
    }

    @Test
    public void changePasswordChecksTheDialogsRulesAndTheOldPassword() {
        ann();
        MainActivity main = screen(6);
        click(main, R.id.changePassBtn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.txtOldPassword, "secret13");
        type(dialog, R.id.txtPassword, "new12");
        type(dialog, R.id.txtcPassword, "new12");
        // Local checks come first, length then match, and only then does the server check the old
        // password.
        click(dialog, R.id.submitBtn);
        assertEquals("Please provide 6 character password minimum.", ShadowToast.getTextOfLatestToast());
        type(dialog, R.id.txtPassword, "new123");
        click(dialog, R.id.submitBtn);
        assertEquals("Your passwords do not match!", ShadowToast.getTextOfLatestToast());
        type(dialog, R.id.txtcPassword, "new123");
        click(dialog, R.id.submitBtn);
        waitForToast("Your old password is not correct.");
        // A wrong old password keeps the dialog open for another try.
        assertTrue(dialog.isShowing());

        type(dialog, R.id.txtOldPassword, "secret12");
        click(dialog, R.id.submitBtn);
        waitForToast("Your password has been changed.");
        assertFalse(dialog.isShowing());
        // The server now accepts the new password.
        assertEquals("Success", call("/users/loginUser", "email", ANN, "password", "new123").get("Response").getAsString());

        // the dialog recreated as on a rotation, then left while its request runs: the answer still shows
        click(main, R.id.changePassBtn);
        // Recreating the activity rebuilds the dialog as a rotation would.
        mainController.recreate();
        dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.txtOldPassword, "new123");
        type(dialog, R.id.txtPassword, "secret12");
        type(dialog, R.id.txtcPassword, "secret12");
        ShadowToast.reset();
        // Submitted without idling, then Cancel closes the dialog before the answer comes; the
        // toast must still show.
        dialog.findViewById(R.id.submitBtn).performClick();
        click(dialog, R.id.btnCancel);
        waitForToast("Your password has been changed.");
    }

    @Test
    public void changePasswordIsRefusedForAFacebookAccount() {
        // Stored directly as a Facebook account, which skips the sign-in screens.
        prefs.putUser(new com.google.gson.Gson().fromJson(call("/users/fbLoginUser", "fb_id", "100200399").get("Result"), User.class));
        prefs.setLoginStatus(true);
        MainActivity main = screen(6);
        Dialog before = ShadowDialog.getLatestDialog();
        click(main, R.id.changePassBtn);
        assertEquals("You are logged in from facebook,so you can't change password.", ShadowToast.getTextOfLatestToast());
        // No dialog opened: the latest dialog is still the one from before the click.
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void pushSwitchSendsOffThenOnAndKeepsTheStoredUserInStep() {
        ann();
        MainActivity main = screen(6);
        android.widget.Switch push = (android.widget.Switch) main.findViewById(R.id.notificationBtn);
        // Ann starts with push on.
        assertTrue(push.isChecked());
        click(main, R.id.notificationBtn);
        waitUntil(() -> "off".equals(prefs.getUser().getNotification()) && !main.loading);
        // The server holds the new setting as well as the device.
        assertEquals("off", annOnTheServer().get("notification").getAsString());
        click(main, R.id.notificationBtn);
        waitUntil(() -> "on".equals(prefs.getUser().getNotification()) && !main.loading);
        assertTrue(push.isChecked());
        assertEquals("on", annOnTheServer().get("notification").getAsString());

        push.performClick();                                 // then leaves before the answer
        // The left button leaves Settings while the request is still running.
        main.titleBar.getLeftButton().performClick();
        waitUntil(() -> "off".equals(prefs.getUser().getNotification()) && !main.loading);
        pressMenu(main);
        openMenu(main, 6, -1);
        android.widget.Switch again = (android.widget.Switch) main.findViewById(R.id.notificationBtn);
        // Settings opened again shows the setting that arrived after it was left.
        assertFalse(again.isChecked());
        server.stop();                                       // a failed toggle keeps the stored state
        click(main, R.id.notificationBtn);
        waitForToast("Could not connect to server, Please try again later.");
        // After the failure the switch is back where it was.
        assertFalse(again.isChecked());
    }
}

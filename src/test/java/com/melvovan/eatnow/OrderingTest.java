/*
 * Walks an order from a restaurant's menu through order details, confirmation and payment,
 * checking the totals on screen and the order the test server stores. Each test reaches the menu
 * through openRestaurant, adds items with plus, and uses confirmation to arrive at the
 * confirmation screen for an order type. The activity field holds the launched activity, and the
 * view helpers read whichever fragment is on top of it. click idles the main looper so the work
 * each action posts finishes before the next step. The static paid flag the payment checks read is
 * reset after every test.
 */
package com.melvovan.eatnow;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melvovan.eatnow.activities.MainActivity;
import com.melvovan.eatnow.entities.Branch;
import com.melvovan.eatnow.entities.LatLng;
import com.melvovan.eatnow.entities.OrderItem;
import com.melvovan.eatnow.entities.User;
import com.melvovan.eatnow.fragments.HomeFragment;
import com.melvovan.eatnow.fragments.OrderConfirmationFragment;
import com.melvovan.eatnow.fragments.OrderDetailFragment;
import com.melvovan.eatnow.fragments.OrderFragment;
import com.melvovan.eatnow.fragments.RestaurantDetailFragment;
import com.melvovan.eatnow.fragments.WebViewFragment;
import com.melvovan.eatnow.helpers.BasePreferenceHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;
import java.util.concurrent.Callable;

import backend.PayPalStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderingTest extends ScreenTestBase {
    /**
     * Set by openRestaurant and replaced after a rotation; every view helper reads the top
     * fragment of this activity.
     */
    private MainActivity activity;

    @After
    public void unpaid() {
        // paid is static, so resetting it after each test keeps one test's payment from counting
        // in the next.
        PayPalStandIn.paid = false;
    }

    @Test
    public void orderButtonChecksTheMinimumAndDetailShowsTaxDeliveryAndTotalByType() {
        openRestaurant();
        click(R.id.orderBtn);
        assertToast("You are below from min order amount, Please add food items.");
        plus("Margherita"); // on sale: 7.60 instead of 9.50, under the minimum of 10
        click(R.id.orderBtn);
        assertToast("You are below from min order amount, Please add food items.");
        assertTrue(top(activity) instanceof RestaurantDetailFragment);

        plus("Pepperoni");
        // Margherita 7.60 plus Pepperoni 11.00 is 18.60, over the minimum, so the order goes on to
        // the details.
        click(R.id.orderBtn);
        waitFor(OrderDetailFragment.class);
        assertAmount(1.53f, R.id.txtTaxCharges); // 8.25% of 18.60
        // Total = 18.60 + 1.53 tax = 20.13, with no delivery charge.
        assertAmount(20.13f, R.id.txtTotalCharges);
        assertFalse(view(R.id.lyt_delivery_charges).isShown());
        chooseOrderType(3);
        assertTrue(view(R.id.lyt_delivery_charges).isShown());
        // Position 3 adds a 2.50 delivery charge: 20.13 + 2.50 = 22.63; going back to position 1
        // removes it again.
        assertAmount(22.63f, R.id.txtTotalCharges);
        chooseOrderType(1);
        assertFalse(view(R.id.lyt_delivery_charges).isShown());
        assertAmount(20.13f, R.id.txtTotalCharges);

        // Position 0 is not an order type, so Next is refused with a toast and the details screen
        // stays.
        chooseOrderType(0);
        click(R.id.nextBtn);
        assertToast("Please select type of order");
        assertTrue(top(activity) instanceof OrderDetailFragment);
        chooseOrderType(2);
        click(R.id.nextBtn);
        waitFor(OrderConfirmationFragment.class);
    }

    @Test
    public void deliveryNeedsAnAddressAndSendsTheChosenOne() {
        confirmation(3, "Pepperoni");
        // The contact fields come filled from the signed-in user.
        assertEquals("Ann", text(R.id.field_firstname));
        assertEquals("Lee", text(R.id.field_lastname));
        assertEquals("ann.lee@example.com", text(R.id.field_email));
        assertEquals("5125551234", text(R.id.field_mobile));
        // With no address chosen or typed, confirm is refused.
        click(R.id.btn_confirm);
        assertToast("Please select address");

        ((TextView) view(R.id.field_newaddress)).setText("5 Elm St, Austin");
        // A typed new address is sent as delivery_address, while the user's stored address still
        // goes as user_address.
        click(R.id.btn_confirm);
        waitFor(WebViewFragment.class);
        JsonObject order = server.lastOrder();
        assertEquals("delivery", order.get("order_type").getAsString());
        assertEquals("5 Elm St, Austin", order.get("delivery_address").getAsString());
        assertEquals("1 Main St", order.get("user_address").getAsString());
    }

    @Test
    public void dineInNeedsDateTimeAndPartyAndSendsTheDateAndTimeInUtc() {
        TimeZone zone = TimeZone.getDefault();
        // The default zone becomes UTC-6 (Etc/GMT+6 uses the inverted POSIX sign) and is restored
        // in finally so other tests keep theirs.
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+6"));
        try {
            confirmation(1, "Pepperoni");
            // Confirming without date, time and party is refused.
            click(R.id.btn_confirm);
            assertToast("Please Enter Proper DineIn Info");

            click(R.id.dine_date);
            DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // DatePickerDialog months start at 0, so 0 is January.
            date.updateDate(2030, 0, 7);
            date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            click(R.id.dine_time);
            TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
            time.updateTime(19, 30);
            time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // One tap of plus makes the party 2, the value later sent as dine_person.
            click(R.id.btn_plus);
            // The fields show local date and time; only the order sent to the server is converted.
            assertEquals("2030-01-07", text(R.id.dine_date));
            assertEquals("19:30:00", text(R.id.dine_time));

            click(R.id.btn_confirm);
            waitFor(WebViewFragment.class);
            JsonObject order = server.lastOrder();
            // 19:30 on the 7th at UTC-6 is 01:30 on the 8th in UTC
            assertEquals("2030-01-08 01:30:00", order.get("order_delivery_time").getAsString());
            assertEquals("2", order.get("dine_person").getAsString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void couponRevisesTheBillAndTheOrderIsPlacedAtThatPrice() {
        confirmation(2, "Margherita", "Pepperoni");
        // An unknown code is refused by the server, so the toast is awaited rather than checked at
        // once.
        click(R.id.radio_coupons);
        ((TextView) view(R.id.edit_coupanCode)).setText("NOSUCH");
        click(R.id.btn_confirm);
        waitUntil(toastIs("Invalid coupon code."));

        ((TextView) view(R.id.edit_coupanCode)).setText("SAVE10");
        click(R.id.btn_confirm);
        // The bill is 18.60 + 1.53 tax = 20.13; 10% off gives 18.117, shown as 18.12.
        AlertDialog dialog = waitForDialog();
        String message = message(dialog);
        assertTrue(message, message.contains("10% Discount Your Revised Bill becomes $18.12"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(WebViewFragment.class);
        // The stored price is the subtotal with the discount and without tax: 18.60 × 0.9 = 16.74.
        assertEquals("16.74", server.lastOrder().get("order_price").getAsString());
        // The balance is read from the user the app saved to preferences after the order.
        assertEquals("136", storedUser().getReward_point());
    }

    @Test
    public void rewardPointsUpToTheBalancePayTheOrderAndAnEmptyPayKeyGoesHome() {
        confirmation(2, "Pepperoni");
        click(R.id.radio_reward_points);
        // The balance shown is 120, so 121 points is refused with a toast as soon as confirm is
        // clicked.
        assertEquals("120 Reward Points Available", text(R.id.txt_reward_points));
        ((TextView) view(R.id.edit_points)).setText("121");
        click(R.id.btn_confirm);
        assertToast("Not Enough Available Reward points.");

        ((TextView) view(R.id.edit_points)).setText("110");
        // Pepperoni alone is 11.00 + 0.91 tax = 11.91; the dialog shows that 110 points bring the
        // bill to $0.0.
        click(R.id.btn_confirm);
        AlertDialog dialog = waitForDialog();
        assertTrue(message(dialog).contains("110 Reward points Your Revised Bill becomes $0.0 "));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With nothing left to pay, the app goes straight home instead of to a payment page.
        waitFor(HomeFragment.class);
        assertEquals("0.00", server.lastOrder().get("order_price").getAsString());
        // 120 − 110 = 10 points remain on the stored user.
        assertEquals("10", storedUser().getReward_point());
    }

    @Test
    public void paymentPageVerifiesOnBackAndOnTheSuccessPage() {
        confirmation(2, "Pepperoni");
        click(R.id.btn_confirm);
        waitFor(WebViewFragment.class);
        android.webkit.WebView webView = (android.webkit.WebView) view(R.id.webView);
        String payKey = server.lastOrder().get("pay_key").getAsString();
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("paykey=" + payKey));

        // The title bar's left button checks the payment; unpaid, it shows a toast and keeps the
        // payment page.
        activity.titleBar.getLeftButton().performClick();
        waitUntil(toastIs("Your payment has not been completed."));
        assertTrue(top(activity) instanceof WebViewFragment);

        PayPalStandIn.paid = true;
        // A page start on a URL naming paymentSuccess triggers the check; with the flag paid the
        // order becomes accepted and the app goes home.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://pay.example.com/paymentSuccess", null);
        waitFor(HomeFragment.class);
        assertEquals("accepted", server.lastOrder().get("order_status").getAsString());
    }

    @Test
    public void myOrdersListsOrdersOfTheTypeAndOpensTheirDetailAlsoByIdAndAfterARotation() {
        confirmation(3, "Pepperoni");
        // The preferred-address checkbox supplies the delivery address, so confirm passes without
        // a typed one.
        click(R.id.checkbox_preferedaddress);
        click(R.id.btn_confirm);
        waitFor(WebViewFragment.class);

        // Child 0 lists no orders from this test, so only a toast answers.
        myOrders(0);
        waitUntil(toastIs("You have no orders of this type."));
        // Child 2 must list the delivery order just placed, with one item in the adapter and one
        // row laid out.
        myOrders(2);
        final ListView list = (ListView) view(R.id.listView);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() == 1 && list.getChildCount() == 1;
            }
        });
        assertEquals("Pizza Place - Downtown", ((TextView) list.getChildAt(0).findViewById(R.id.txt_Heading)).getText().toString());
        assertEquals("$14.41", ((TextView) list.getChildAt(0).findViewById(R.id.txtAmount)).getText().toString());

        // Tapping the row opens its detail, where the delivery charge is shown.
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(OrderDetailFragment.class);
        assertTrue(view(R.id.lyt_delivery_charges).isShown());
        assertAmount(2.50f, R.id.txtDeliveryCharges);
        assertAmount(14.41f, R.id.txtTotalCharges); // 11.00 + 8.25% tax + 2.50 delivery

        // opened by the order's id; the order may come after the screen was left
        String orderId = server.lastOrder().get("order_id").getAsString();
        // newInstance with only the id makes the screen fetch the order itself; once loading
        // clears the total matches the one from the list.
        activity.addDockableSupportFragment(OrderDetailFragment.newInstance(orderId, null), null);
        waitUntil(notLoading());
        assertAmount(14.41f, R.id.txtTotalCharges);
        activity.addDockableSupportFragment(OrderDetailFragment.newInstance(orderId, null), null);
        // Popping at once leaves the fetch to answer a screen no longer shown; the wait ensures
        // that answer has been handled.
        activity.popBackStack();
        waitUntil(notLoading());

        // a rotation recreates the screens through their empty constructors
        String payKey = server.lastOrder().get("pay_key").getAsString();
        // recreate replaces the activity, so activity is read again before any helper uses it.
        launched.recreate();
        activity = launched.get();
        // substring(1) drops the dollar sign, and the 0.005 delta allows for float rounding.
        assertEquals(14.41f, Float.parseFloat(((TextView) restored(OrderDetailFragment.class).findViewById(R.id.txtTotalCharges)).getText().toString().substring(1)), 0.005f);
        // The orders list behind the detail refetches after the rotation, so its count is awaited.
        final ListView orders = (ListView) restored(OrderFragment.class).findViewById(R.id.listView);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return orders.getCount() == 1;
            }
        });
        // The restored payment page loads the URL with the same pay key again.
        assertTrue(shadowOf((android.webkit.WebView) restored(WebViewFragment.class).findViewById(R.id.webView)).getLastLoadedUrl().endsWith("paykey=" + payKey));

        // opened by id while the server is down: the spinner reports a selection, no order comes
        server.stop();
        activity.addDockableSupportFragment(OrderDetailFragment.newInstance(orderId, null), null);
        waitUntil(toastIs("Could not connect to server, Please try again later."));
    }

    /** The view of the last screen of that class in the activity. */
    private View restored(Class<? extends Fragment> screen) {
        View view = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Keeps the last match, so with several instances the latest in the manager's list
            // wins; null when none matches.
            view = screen.isInstance(fragment) ? fragment.getView() : view;
        }
        return view;
    }

    // ---- the way there: signed-in Ann in Austin, side menu Restaurants, downtown, its menu

    private void openRestaurant() {
        // Radius and location go into preferences before launch, so the branch list loads with
        // them.
        User user = signIn("ann.lee@example.com", "secret12");
        user.setRadius(15);
        BasePreferenceHelper prefs = new BasePreferenceHelper(RuntimeEnvironment.getApplication());
        prefs.putUser(user);
        prefs.putLocation(new LatLng(30.2672, -97.7431));
        activity = launch();
        openMenu(activity, 2, -1);
        final ListView list = (ListView) waitFor(HomeFragment.class).getView().findViewById(R.id.listView);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() > 0;
            }
        });
        // Scans adapter items for the downtown branch; the click uses child i, which matches
        // position i only while the list shows from its first row.
        for (int i = 0; i < list.getCount(); i++) {
            if ("downtown".equals(((Branch) list.getItemAtPosition(i)).getBranch_name())) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        final ExpandableListView menu = (ExpandableListView) waitFor(RestaurantDetailFragment.class).getView().findViewById(R.id.exp_listivew);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return menu.getCount() > 0 && !activity.loading;
            }
        });
        // Groups are expanded from last to first: while every earlier group is collapsed, group g
        // sits at flat position g, so each click hits its group; expanding group 0 first would
        // push group 1 down by group 0's child count.
        for (int group = menu.getExpandableListAdapter().getGroupCount() - 1; group >= 0; group--) {
            menu.performItemClick(null, group, group);
        }
        // Idles so the expanded rows are laid out before plus looks them up.
        idle();
    }

    private void plus(String item) {
        // Flat positions include group headers, so only OrderItem rows are matched, by name
        // ignoring case. setSelection scrolls the row into view and idling lays it out, so i minus
        // the first visible position is its child index. Only the first match gets one tap of
        // plus; no match fails the test.
        ExpandableListView menu = (ExpandableListView) view(R.id.exp_listivew);
        for (int i = 0; i < menu.getCount(); i++) {
            Object row = menu.getItemAtPosition(i);
            if (row instanceof OrderItem && ((OrderItem) row).getItem_name().equalsIgnoreCase(item)) {
                menu.setSelection(i);
                idle();
                menu.getChildAt(i - menu.getFirstVisiblePosition()).findViewById(R.id.btnPlus).performClick();
                return;
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    /** Orders the items (one each) as the given order type and goes on to the confirmation. */
    private void confirmation(int orderType, String... items) {
        openRestaurant();
        for (String item : items) {
            plus(item);
        }
        click(R.id.orderBtn);
        waitFor(OrderDetailFragment.class);
        chooseOrderType(orderType);
        click(R.id.nextBtn);
        waitFor(OrderConfirmationFragment.class);
    }

    private void chooseOrderType(int position) {
        ((Spinner) view(R.id.spinner_order_type)).setSelection(position);
        idle();
    }

    /** Side menu: My Orders, then its child (0 dine in, 1 order to go, 2 delivery). */
    private void myOrders(int child) {
        openMenu(activity, 4, child);
        waitFor(OrderFragment.class);
    }

    // ---- small helpers

    private <T extends Fragment> T waitFor(final Class<T> screen) {
        // The view check matters because a fragment can be on top before its view exists, and
        // callers read views right away.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isInstance(top(activity)) && top(activity).getView() != null;
            }
        });
        return screen.cast(top(activity));
    }

    private AlertDialog waitForDialog() {
        // The confirm dialog may show only after posted work or a server answer, so it is awaited
        // until a support AlertDialog is showing.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog instanceof AlertDialog && dialog.isShowing();
            }
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        // Reads the dialog's message view by the platform id android.R.id.message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private View view(int id) {
        return top(activity).getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    private void assertAmount(float expected, int id) {
        // Formats expected as dollars with two decimals, so 1.53f must show as $1.53; rounding to
        // two places absorbs float error.
        assertEquals(String.format("$%.2f", expected), text(id));
    }

    private static void assertToast(String text) {
        // Checks the latest toast at once, for refusals already shown when click returns.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private Callable<Boolean> notLoading() {
        // Reads the activity field on each poll, so it follows the activity after a rotation.
        return new Callable<Boolean>() {
            public Boolean call() {
                return !activity.loading;
            }
        };
    }

    private static Callable<Boolean> toastIs(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    private static User storedUser() {
        // Reads the user the app last saved to preferences, so reward balances reflect what the
        // app stored after an order.
        return new BasePreferenceHelper(RuntimeEnvironment.getApplication()).getUser();
    }

    private static void idle() {
        // Runs everything queued on the main looper.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}

/*
 * Covers two notification paths: an order placed on the test server yields a row in the
 * notification list whose tap opens a rating screen, and GCM broadcasts delivered through the
 * app's receiver post system notifications that open that list. placeAnOrder runs before each test
 * and keeps the order id the expected texts and the duplicate-rating check use. deliver sends one
 * broadcast, runs the service the receiver started and checks that just one was started, so each
 * call covers one message end to end.
 */
package com.melvovan.eatnow;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melvovan.eatnow.activities.MainActivity;
import com.melvovan.eatnow.entities.LatLng;
import com.melvovan.eatnow.entities.User;
import com.melvovan.eatnow.fragments.HomeFragment;
import com.melvovan.eatnow.fragments.NotificationFragment;
import com.melvovan.eatnow.fragments.RatingFragment;
import com.melvovan.eatnow.gcm.GcmIntentService;
import com.melvovan.eatnow.helpers.BasePreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationsTest extends ScreenTestBase {

    /**
     * Signed in during setup; its token authorises the direct server calls.
     */
    private User user;
    /**
     * The id the server gave the setup order; the notification text and the repeated rating refer
     * to it.
     */
    private String orderId;

    /** Ann, signed in at a stored location, has placed an order: the server tells her about it. */
    @Before
    public void placeAnOrder() {
        user = signIn("ann.lee@example.com", "secret12");
        new BasePreferenceHelper(RuntimeEnvironment.getApplication()).putLocation(new LatLng(30.2672, -97.7431));
        // Places a one-item order straight on the server; its answer holds the new order's id in
        // the first element of Result.
        JsonObject answer = call("/Orders/addOrder", "access_token", user.getAccess_token(), "branch_id", "1",
                "resturant_id", "1", "order_type", "ordertogo", "order_price", "9.50",
                "order_items", "[{\"item_id\":\"101\",\"item_quantity\":\"1\"}]");
        orderId = answer.getAsJsonArray("Result").get(0).getAsJsonObject().get("order_id").getAsString();
    }

    @Test
    public void tappingANotificationOpensItsRatingWhichRefusesNoStarsAndSendsWholeStars() {
        final MainActivity activity = launch();
        // Menu group 7 opens the notification list, as the screen waited for shows.
        openMenu(activity, 7, -1);
        waitUntil(topIs(activity, NotificationFragment.class));
        final RecyclerView list = (RecyclerView) top(activity).getView().findViewById(R.id.recycler);
        // laidOut forces a layout on each poll, so the single row becomes a child view once the
        // server's answer is bound.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return laidOut(list).getChildCount() == 1;
            }
        });
        assertEquals("Your order #" + orderId + " at pizza place - downtown has been placed.",
                ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());

        // Tapping the row opens the rating for the order's branch, whose heading is Downtown.
        list.getChildAt(0).performClick();
        waitUntil(topIs(activity, RatingFragment.class));
        final View rating = top(activity).getView();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "Downtown".equals(((TextView) rating.findViewById(R.id.txt_Heading)).getText().toString());
            }
        });
        // Done with no stars is refused with a toast and the rating screen stays.
        rating.findViewById(R.id.doneBtn).performClick();
        assertEquals("Please rate this restaurant. ", ShadowToast.getTextOfLatestToast());

        ((RatingBar) rating.findViewById(R.id.rate)).setRating(1);
        rating.findViewById(R.id.doneBtn).performClick();
        waitUntil(topIs(activity, HomeFragment.class));
        // branch 1 was rated 5, 4, 4 in the seed; the order's rating is on the server once
        JsonObject branch = call("/branches/branchInfo", "access_token", user.getAccess_token(), "branch_id", "1").getAsJsonObject("Result");
        // The new single star counted once gives (5 + 4 + 4 + 1) / 4 = 14 / 4 = 3.5.
        assertEquals("3.5", branch.get("branch_rating").getAsString());
        // Rating the same order again is refused by the server with this message.
        assertEquals("You have already rated this order.", call("/branches/branchRating", "access_token", user.getAccess_token(),
                "branch_id", "1", "order_id", orderId, "rating", "5").get("Message").getAsString());
    }

    @Test
    public void aGcmMessagePostsANotificationThatOpensTheNotificationsOverTheList() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // a send error carries no message to show
        deliver(gcmBroadcast().putExtra("message_type", "send_error"));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // The default broadcast carries msg, which becomes the posted notification's text.
        deliver(gcmBroadcast());
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Your order is ready", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
        // a second message: each notification opens with its own message
        deliver(gcmBroadcast().putExtra("msg", "Your table is ready"));
        for (Notification each : shadowOf(notifications).getAllNotifications()) {
            // If the two pending intents shared one set of extras, the first notification would
            // open with the second message; comparing each text with its own intent's extra
            // catches that.
            assertEquals(each.extras.getString(Notification.EXTRA_TEXT), shadowOf(each.contentIntent).getSavedIntent().getStringExtra("msg"));
        }

        // The first notification's saved intent starts a new activity, as tapping it would.
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        // The notification list must be on top and done loading before Back is pressed.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return top(activity) instanceof NotificationFragment && !activity.loading;
            }
        });
        // Back from the list must leave HomeFragment on top, so home lies beneath the list opened
        // from a notification.
        activity.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(top(activity) instanceof HomeFragment);
    }

    private static Intent gcmBroadcast() {
        // Builds the GCM receive intent with the app package as category, a default msg and a from
        // sender; callers add or override extras.
        return new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.melvovan.eatnow")
                .putExtra("msg", "Your order is ready").putExtra("from", "1234567890");
    }

    /**
     * Sends the broadcast as GCM does (only to receivers holding the app's C2D_MESSAGE permission;
     * Robolectric does not check the sender against the receiver's c2dm SEND permission) and runs
     * the service that the receiver starts.
     */
    private static void deliver(Intent broadcast) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(broadcast, "com.melvovan.eatnow.permission.C2D_MESSAGE");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // getNextStartedService takes the started service off the queue, so the null check after
        // handling means the receiver started only one.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("the receiver started no service", started);
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        // Runs the intent service's handling on the test thread, where it posts the notification.
        Robolectric.buildIntentService(GcmIntentService.class, started).create().handleIntent();
        assertNull(shadowOf(app).getNextStartedService());
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // RecyclerView creates row views only during layout, so the list is laid out at 480 by
        // 2000 pixels before its children are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    private static Callable<Boolean> topIs(final MainActivity activity, final Class<?> screen) {
        // Holds once the top fragment is an instance of screen, subclasses included.
        return new Callable<Boolean>() {
            public Boolean call() {
                return screen.isInstance(top(activity));
            }
        };
    }
}

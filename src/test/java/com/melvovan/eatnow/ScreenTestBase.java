package com.melvovan.eatnow;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melvovan.eatnow.activities.MainActivity;
import com.melvovan.eatnow.constants.APIConstants;
import com.melvovan.eatnow.entities.User;
import com.melvovan.eatnow.helpers.BasePreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts a fresh backend replacement for each test and points the app at it; helpers to drive the
 * app's screens and wait for its server calls.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
    protected BackendServer server;

    @Before
    public void startServer() {
        server = BackendServer.start(0);
        APIConstants.SERVER_URL = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The last launched MainActivity's controller, to pause and resume it as another screen would. */
    protected ActivityController<MainActivity> launched;

    protected MainActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        launched = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return launched.get();
    }

    protected static Fragment top(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.mainFrameLayout);
    }

    /** Runs the main looper until the condition holds; server answers arrive there. */
    protected static void waitUntil(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < deadline) {
                ShadowLooper looper = shadowOf(Looper.getMainLooper());
                looper.idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** Taps a side menu entry as the user would: the group, then (child >= 0) the child under it. */
    protected static void openMenu(MainActivity activity, int group, int child) {
        android.widget.ExpandableListView menu = activity.drawerListView;
        if (child < 0 || !menu.isGroupExpanded(group)) {
            menu.performItemClick(null, menu.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForGroup(group)), group);
        }
        if (child >= 0) {
            menu.performItemClick(null, menu.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(group, child)), child);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in on the server as a seed user and stores the user as the app's login does. */
    protected User signIn(String email, String password) {
        User user = new Gson().fromJson(call("/users/loginUser", "email", email, "password", password).get("Result"), User.class);
        BasePreferenceHelper prefHelper = new BasePreferenceHelper(org.robolectric.RuntimeEnvironment.getApplication());
        prefHelper.putUser(user);
        prefHelper.setLoginStatus(true);
        return user;
    }

    /** Posts a form to the server as the app would (field, value, ...) and answers the whole envelope. */
    protected JsonObject call(String path, String... fields) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
            connection.setDoOutput(true);
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return new Gson().fromJson(in, JsonObject.class);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}

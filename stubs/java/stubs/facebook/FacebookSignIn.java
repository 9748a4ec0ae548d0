// Stand-in for Facebook sign-in: a small replacement written for this project, not Facebook's code.
package stubs.facebook;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs in as the account in profile, without any network. The profile reaches the callback on
 * the main thread.
 */
public class FacebookSignIn {

    public interface Callback {
        void onProfile(JSONObject profile);
    }

    /**
     * The account the stand-in signs in as (keys id, first_name, last_name, email).
     */
    public static JSONObject profile = defaultProfile();

    public static void login(Activity activity, final Callback callback) {
        final JSONObject copy;
        try {
            copy = new JSONObject(profile.toString());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onProfile(copy);
            }
        });
    }

    private static JSONObject defaultProfile() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", "100200300");
            json.put("first_name", "Fay");
            json.put("last_name", "Book");
            json.put("email", "fay.book@example.com");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return json;
    }
}

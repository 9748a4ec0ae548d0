/*
 * Keeps session data in a single private preferences file named "preferences", through the read
 * and write helpers inherited from PreferenceHelper. Booleans and the device token are stored
 * directly. User and LatLng objects are turned into JSON with Gson and stored as strings under
 * their keys. getUser and getLocation parse that JSON back into objects.
 */
package com.melvovan.eatnow.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvovan.eatnow.entities.LatLng;
import com.melvovan.eatnow.entities.User;
import com.google.gson.GsonBuilder;

public class BasePreferenceHelper extends PreferenceHelper {
    public static final String KEY_DEVICE_TOKEN = "device_token";
    public static final String KEY_LOCATION = "location";
    protected static final String KEY_LOGIN_STATUS = "islogin";
    protected static final String KEY_USER = "user_item";

    private static final String FILENAME = "preferences";
    private Context context;

    public BasePreferenceHelper(Context c) {
        context = c;
    }

    /**
     * Opens the same private file the helpers use, so direct edits through it share the keys
     * above.
     */
    public SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
    }

    public void removeUser() {
        removePreference(context, FILENAME, KEY_USER);
    }

    public void setLoginStatus(boolean isLogin) {
        putBooleanPreference(context, FILENAME, KEY_LOGIN_STATUS, isLogin);
    }

    public boolean getLoginStatus() {
        return getBooleanPreference(context, FILENAME, KEY_LOGIN_STATUS);
    }

    public void putDeviceToken(String token) {
        putStringPreference(context, FILENAME, KEY_DEVICE_TOKEN, token);
    }

    public String getDeviceToken() {
        return getStringPreference(context, FILENAME, KEY_DEVICE_TOKEN);
    }

    public void putUser(User user) {
        // A new Gson is built on each call. getUser reads this JSON with the same default
        // settings, so fields round-trip as Gson names them.
        String json = new GsonBuilder().create().toJson(user);
        putStringPreference(context, FILENAME, KEY_USER, json);
    }

    public User getUser() {
        String json = getStringPreference(context, FILENAME, KEY_USER);
        return new GsonBuilder().create().fromJson(json, User.class);
    }

    /**
     * Removes only the login flag. The stored user, device token and location are all kept;
     * removeUser deletes the user separately.
     */
    public void clear() {
        removePreference(context, FILENAME, KEY_LOGIN_STATUS);
    }

    public void putLocation(LatLng location) {
        String json = new GsonBuilder().create().toJson(location);
        putStringPreference(context, FILENAME, KEY_LOCATION, json);
    }

    public LatLng getLocation() {
        String json = getStringPreference(context, FILENAME, KEY_LOCATION);
        return new GsonBuilder().create().fromJson(json, LatLng.class);
    }
}

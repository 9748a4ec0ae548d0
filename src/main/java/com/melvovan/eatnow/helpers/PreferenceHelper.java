package com.melvovan.eatnow.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single values in a named private SharedPreferences file.
 */
public class PreferenceHelper {

    private SharedPreferences getPreferences(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    protected void removePreference(Context context, String fileName, String key) {
        getPreferences(context, fileName).edit().remove(key).commit();
    }

    protected void putBooleanPreference(Context context, String fileName, String key, boolean value) {
        getPreferences(context, fileName).edit().putBoolean(key, value).commit();
    }

    /**
     * False when the key has never been written.
     */
    protected boolean getBooleanPreference(Context context, String fileName, String key) {
        return getPreferences(context, fileName).getBoolean(key, false);
    }

    protected void putStringPreference(Context context, String fileName, String key, String value) {
        getPreferences(context, fileName).edit().putString(key, value).commit();
    }

    /**
     * Null when the key has never been written.
     */
    protected String getStringPreference(Context context, String fileName, String key) {
        return getPreferences(context, fileName).getString(key, null);
    }
}

/*
 * Debug and Error write to the Android log only when AppConstants.DEBUG is true and
 * Utils.isEmptyOrNull does not flag the message. Otherwise the message is dropped.
 */
package com.melvovan.eatnow.helpers;

import android.util.Log;

import com.melvovan.eatnow.constants.AppConstants;

public class Applog {

    public static void Debug(String tag, String message) {

        if (!Utils.isEmptyOrNull(message)) {
            if (AppConstants.DEBUG) {
                Log.d(tag, message);
            }
        }
    }


    public static void Error(String tag, String message) {

        if (!Utils.isEmptyOrNull(message)) {
            if (AppConstants.DEBUG) {
                Log.e(tag, message);
            }
        }
    }
}

/*
 * Static UI helpers: toasts shown in the middle of the screen instead of their default place, and
 * closing the soft keyboard. The three toast methods differ only in duration or in taking a string
 * resource id, and each hands its toast to one private method that sets the gravity and shows it.
 */
package com.melvovan.eatnow.helpers;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

public class UIHelper {

    public static void showShortToastInCenter(Context context, String message) {
        showToastInCenter(Toast.makeText(context, message, Toast.LENGTH_SHORT));
    }

    public static void showLongToastInCenter(Context context, String message) {
        showToastInCenter(Toast.makeText(context, message, Toast.LENGTH_LONG));
    }

    public static void showLongToastInCenter(Context context, int messageId) {
        showToastInCenter(Toast.makeText(context, messageId, Toast.LENGTH_LONG));
    }

    /**
     * Gravity must be set before show(); offsets of 0 keep the toast exactly centred.
     */
    private static void showToastInCenter(Toast toast) {
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Closes the soft keyboard of the window that holds the given view.
     */
    public static void hideSoftKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags of 0 hide the keyboard even when it was opened explicitly.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Closes the soft keyboard of the activity's window.
     */
    public static void hideSoftKeyboard(Activity activity) {
        // The decor view belongs to the activity's window, so its token names that window to the
        // input method manager.
        hideSoftKeyboard(activity, activity.getWindow().getDecorView());
    }
}

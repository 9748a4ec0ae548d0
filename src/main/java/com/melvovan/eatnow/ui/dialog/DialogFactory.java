package com.melvovan.eatnow.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.melvovan.eatnow.R;

/**
 * Builds the app's alert dialogs. The caller shows them.
 */
public class DialogFactory {

    /**
     * Asks the question in messageId. "Yes" runs onYes, "No" only closes the dialog.
     */
    public static AlertDialog createQuitDialog(Activity activity, DialogInterface.OnClickListener onYes, int messageId) {
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(messageId)
                .setPositiveButton("Yes", onYes)
                .setNegativeButton("No", null)
                .create();
    }

    /**
     * Tells a new user the sign-up went through. The dialog can only be closed with "OK", which
     * runs onOk, so the caller's follow-up always happens.
     */
    public static AlertDialog createSignupMessageDialog(Activity activity, DialogInterface.OnClickListener onOk, String message) {
        return new AlertDialog.Builder(activity)
                .setTitle("You have been successfully registered.")
                .setMessage(message)
                .setPositiveButton("OK", onOk)
                .setCancelable(false)
                .create();
    }

    /**
     * Shows message. The dialog can only be closed with "OK", which runs onOk.
     */
    public static AlertDialog createMessageDialog(Activity activity, DialogInterface.OnClickListener onOk, String message) {
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setPositiveButton("OK", onOk)
                .setCancelable(false)
                .create();
    }
}

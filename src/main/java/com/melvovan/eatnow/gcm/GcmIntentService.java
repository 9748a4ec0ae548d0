/*
 * Turns incoming cloud messages into system notifications. IntentService runs onHandleIntent on a
 * worker thread, one intent at a time. onHandleIntent reads the message type from
 * GoogleCloudMessaging and passes the extras to sendNotification. sendNotification builds an
 * intent to MainActivity that carries those extras and posts it as a tappable notification.
 */
package com.melvovan.eatnow.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.melvovan.eatnow.R;
import com.melvovan.eatnow.activities.MainActivity;
import com.melvovan.eatnow.helpers.Applog;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.Random;

public class GcmIntentService extends IntentService {
    public static int NOTIFICATION_ID = 1;
    private static final String TAG = "SERVICE";
    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Applog.Debug(TAG, "Got Notification");
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        // An intent with no extras is dropped without any notification. Send-error and deleted
        // messages reach sendNotification with false, and that call does nothing, so only ordinary
        // messages show anything.
        if (!extras.isEmpty()) {
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                sendNotification(false, null);
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                sendNotification(false, null);
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                Log.i(TAG, "Completed work @ " + SystemClock.elapsedRealtime());
                sendNotification(true, extras);
                Log.i(TAG, "Received: " + extras.toString());
            }
        }
    }

    /**
     * Acts only when isAdded is true, and then needs a non-null extras bundle, because it writes
     * into it and reads msg from it.
     */
    private void sendNotification(boolean isAdded, Bundle extras) {
        if (isAdded) {
            mNotificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
            Intent notificationIntent = new Intent(this, MainActivity.class);
            // Adds a gcmObject entry to the message's own extras, so MainActivity receives it next
            // to the server fields.
            extras.putString("gcmObject", "gcmObject");
            notificationIntent.putExtras(extras);
            // CLEAR_TOP: if MainActivity is already in the task, the activities above it are
            // closed instead of stacking a new copy on top.
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // A random id in 0..9999 is both the request code and the notification id, so each
            // notification opens MainActivity with its own message's extras. Two messages that
            // draw the same id replace one another.
            int notificationId = new Random().nextInt(10000);
            // FLAG_UPDATE_CURRENT: if a pending intent with this request code still exists, its
            // extras are replaced with this message's.
            PendingIntent contentIntent = PendingIntent.getActivity(this, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // The server's msg field is both the short text and the expanded text, prefixed there
            // with "Alert: ".
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText(extras.getString("msg"))
                    .setStyle(new NotificationCompat
                            .BigTextStyle()
                            .bigText("Alert: " + extras.getString("msg")))
                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                    .setOnlyAlertOnce(true)
                    /** Setting this flag will make it so the notification is automatically
                     * canceled when the user clicks it in the panel.
                     */
                    .setAutoCancel(true);
            mBuilder.setContentIntent(contentIntent);
            // Red light, 3000 ms on and 3000 ms off.
            mBuilder.setLights(Color.RED, 3000, 3000);
            mNotificationManager.notify(notificationId, mBuilder.build());
        }
    }
}

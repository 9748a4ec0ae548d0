// Stand-in for Google Cloud Messaging (play-services-gcm): a small replacement written for this project, not the library's code.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

/**
 * Reads the type of a received push message.
 */
public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging();
    }

    /**
     * The type sent in the "message_type" extra; a message without one is a plain message.
     */
    public String getMessageType(Intent intent) {
        String messageType = intent.getStringExtra("message_type");
        return messageType != null ? messageType : MESSAGE_TYPE_MESSAGE;
    }
}

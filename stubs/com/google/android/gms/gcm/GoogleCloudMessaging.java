/*
 * Stand-in for Google's push service client (play-services-gcm), which no registry here serves.
 * It holds only the members the app calls. No push server is reached: register() hands out a
 * local id, and getMessageType() reads the "message_type" extra of an intent, as pushes carry it.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    /** Gives a new registration id for this app; the sender ids are not checked here. */
    public String register(String... senderIds) {
        // A local id; the real client obtains one from Google's servers.
        return context.getPackageName() + ":" + UUID.randomUUID();
    }

    /** The message type of a received push, MESSAGE_TYPE_MESSAGE when none is given. */
    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }
}

/*
 * Handles pushed cloud messages that a wakeful broadcast receiver delivers to this service, and
 * turns regular messages of type "New Message" into a status-bar notification. onHandleIntent
 * reads the message type, passes regular messages to sendNotification and then releases the
 * receiver's wake lock. sendNotification checks the message's type extra and a user preference
 * before it builds the notification, whose tap opens the inbox list. A static counter shared
 * across the process supplies the number shown on the notification.
 */
package au.com.belderen.app;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmIntentService extends IntentService {
    /**
     * Raised by one before each message notification is built, so the shown number counts messages
     * since the process started.
     */
    public static int numMessages = 0;
    public static int numDash = 0;
    public static int numTrans = 0;
    public static int numHist = 0;
    public static int numAffil = 0;
    public static int numMerch = 0;

    public GcmIntentService() {
        super("GcmIntentService");
    }
    static final String TAG = "GCMDemo";

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        // Empty extras skip all handling, and the wake lock is still released after this block.
        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
            /*
             * Filter messages based on message type; only regular GCM
             * messages are handled, everything else is ignored.
             **/
            if (GoogleCloudMessaging.
                    MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
            } else if (GoogleCloudMessaging.
                    MESSAGE_TYPE_DELETED.equals(messageType)) {
            } else if (GoogleCloudMessaging.
                    MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                // Reached only for regular messages; send-error and deleted types fall into empty
                // branches and post nothing.
                Log.i(TAG, "Completed work @ " + SystemClock.elapsedRealtime());
                // Post notification of received message.
                sendNotification(extras);
                Log.i(TAG, "Received: " + extras.toString());
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    // Put the message into a notification and post it.
    private void sendNotification(Bundle extras) {
        NotificationManager mNotificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);

        // The "type" extra selects the notification; a missing type, or any value other than "New
        // Message" ignoring case, posts nothing.
        String notificationType = extras.getString("type");

        Log.i(TAG, String.valueOf(notificationType));

        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        if(notificationType != null){
            // The preference defaults to true, so notifications show until the user turns the
            // setting off.
            if(notificationType.equalsIgnoreCase("New Message") &&
                    defaultSharedPreferences.getBoolean(this.getString(R.string.notifications_new_message), true)) {

                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(this)
                                .setSmallIcon(R.drawable.ic_notification)
                                .setContentTitle(extras.getString("subject"))
                                .setStyle(new NotificationCompat.BigTextStyle()
                                        .bigText(extras.getString("content")))
                                .setContentText(extras.getString("content"))
                                .setDefaults(Notification.DEFAULT_ALL)
                                .setAutoCancel(true)
                                .setLights(Color.rgb(0,192,245), 1000, 500)
                                .setNumber(++numMessages);

                Intent resultIntentDashboard = new Intent(this, Dashboard.class);

                // Needed because the activities are started from a service, outside any existing
                // activity task.
                resultIntentDashboard.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                Intent resultIntentInbox = new Intent(this, InboxListActivity.class);

                // Back stack: Dashboard below the inbox list
                PendingIntent resultPendingIntent = PendingIntent.getActivities(this, 0,
                        new Intent[]{resultIntentDashboard, resultIntentInbox},
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_MUTABLE);
                // The one-shot flag lets this pending intent be sent only once.
                mBuilder.setContentIntent(resultPendingIntent);

                // The fixed id makes each new message replace the previous notification instead of
                // adding another, while setNumber shows how many have arrived.
                mNotificationManager.notify(16, mBuilder.build());
            }
        }
    }
}

/*
 * Receives GCM callbacks and turns each incoming message into a status-bar notification;
 * registration, unregistration and errors are only logged. onMessage stores the context in ctx and
 * passes the "message" and "ext" extras to sendNotification. sendNotification parses ext with
 * JsonNoti to get an index. That index becomes the noti_index extra for SplashScreenActivity, the
 * PendingIntent request code and the notification ID, and a timed wake lock then turns the screen
 * on. sendNotification reads ctx, so onMessage must set it first.
 */
package com.fenrarel.teegee;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import json.JsonNoti;

public class GCMIntentService extends GCMBaseIntentService {

    @SuppressWarnings("hiding")
    private static final String TAG = "===GCMIntentService===";

    public GCMIntentService() {
        super(CommonUtilities.SENDER_ID);
    }

    /**
     * Method called on device registered
     **/
    @Override
    protected void onRegistered(Context context, String registrationId) {
        Log.i(TAG, "Device registered: regId = " + registrationId);
    }

    /**
     * Method called on device un registred
     */
    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.i(TAG, "unregistered = " + registrationId);
        Log.i(TAG, "Device unregistered");
        if (!GCMRegistrar.isRegisteredOnServer(context)) {
            Log.i(TAG, "Ignoring unregister callback");
        }
    }

    public static final int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;
    /**
     * Set by onMessage and read by sendNotification; it holds the context of the most recent
     * message.
     */
    Context ctx;

    /**
     * Method called on Receiving a new message
     */
    @Override
    protected void onMessage(Context context, Intent intent) {
        ctx = context;
        Log.i(TAG, "new message= " + intent.getExtras().toString());
        // The "message" extra becomes the notification text, and the "ext" extra carries the JSON
        // that decides the index.
        sendNotification(intent.getExtras().getString("message"), intent.getExtras().getString("ext"));

    }

    /**
     * Method called on Error
     */
    @Override
    protected void onError(Context context, String errorId) {
        Log.i(TAG, "Received error: " + errorId);
    }

    /**
     * Issues a notification to inform the user that server has sent a message.
     */

    private void sendNotification(String msg, String ext) {
        mNotificationManager = (NotificationManager)
                ctx.getSystemService(Context.NOTIFICATION_SERVICE);


        JsonNoti js = new JsonNoti(ctx);
        // A blank or missing ext skips parsing, and a parse failure is only printed, so the
        // notification is still posted with whatever index JsonNoti holds.
        if (ext != null && ext.trim().length() > 0)
            try {
                js.loadJson(ext, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        int noti_index = js.index;

        Intent i = new Intent(ctx, SplashScreenActivity.class);
        i.putExtra("noti_index", noti_index);
        // SINGLE_TOP lets a SplashScreenActivity already at the top of the stack receive this
        // intent instead of a new instance being created.
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The request code is noti_index, so each notification keeps its own PendingIntent and
        // FLAG_UPDATE_CURRENT only refreshes one with the same index.
        PendingIntent contentIntent = PendingIntent.getActivity(ctx, noti_index, i, PendingIntent.FLAG_UPDATE_CURRENT);


        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(ctx)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle("TeeGee")
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(msg))
                        .setContentText(msg)
                        .setAutoCancel(true);

        mBuilder.setContentIntent(contentIntent);
        // The index is also the notification ID, so a later message with the same index replaces
        // this notification instead of adding another.
        mNotificationManager.notify(js.index, mBuilder.build());

        PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock((PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP), "TAG");
        // The timeout releases the lock by itself after 15000 ms, which is 15 seconds, so no
        // release call is needed.
        wl.acquire(15000); //set your time here


    }
}

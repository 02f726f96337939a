/*
 * Turns each incoming push message that has a notification part into a system notification that
 * opens MainActivity. The body text picks the target. A body containing "Order" leads to the
 * orders screen; anything else leads to the main screen and sets the shared Constants.restartapp
 * flag to 1. The choice is passed as the "need" extra and also decides the intent and
 * pending-intent flags.
 */
package com.dalvotro.mumtaz.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dalvotro.mumtaz.MainActivity;
import com.dalvotro.mumtaz.R;
import com.dalvotro.mumtaz.utilities.Constants;
import com.dalvotro.mumtaz.utilities.Logger;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private final static String TAG = "FCM Service";
    private Logger logger;

    public MyFirebaseMessagingService() {
        logger = new Logger("RADIX_APP" , getClass());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        logger.e("From: " + remoteMessage.getFrom());

        logger.e("Notification Message Data: " + remoteMessage.getData());
        logger.e("Notification Message Body: " + remoteMessage.getNotification());
        // A data-only message has no notification part, so there is nothing to show.
        if(remoteMessage.getNotification() == null)
        {
            return;
        }
        logger.e("Notifi"+remoteMessage.getNotification().getBody());
        logger.e("Notifi"+remoteMessage.getNotification().getTitle());
        logger.e("Message"+remoteMessage.toString());

        String need = "Main";

        // Order notifications open the orders screen, everything else restarts the main screen
        if(remoteMessage.getNotification().getBody().contains("Order"))
        {
            // The body test above is case-sensitive: "Your Order shipped" selects Orders, while
            // "your order shipped" falls to Main.
            need = "Orders";

        }
        else
        {
            need = "Main";
            // Shared static flag; only non-order messages set it, and nothing here clears it.
            Constants.restartapp = 1;
        }



            Intent intent = new Intent(this, MainActivity.class);
            // Main starts MainActivity with NEW_TASK. Orders uses CLEAR_TOP, so a running
            // MainActivity in the task is reused and the activities above it are closed.
            if(need.contains("Main"))
            {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            else
            {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            intent.putExtra("need",need);
            PendingIntent pendingIntent;
        if(need.contains("Main"))
        {
             // Both branches use the same request code. ONE_SHOT lets the Main intent fire once,
             // while UPDATE_CURRENT refreshes the extras of a matching pending intent for Orders.
             pendingIntent = PendingIntent.getActivity(this, 1410, intent, PendingIntent.FLAG_ONE_SHOT);
        }
        else
        {
            pendingIntent = PendingIntent.getActivity(this, 1410, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }


            // The sound is the bundled raw resource, addressed through an android.resource URI
            // built from the package name.
            Uri soundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.notification);
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.ic_icon)
                            .setContentTitle(remoteMessage.getNotification().getTitle())
                            .setContentText(remoteMessage.getNotification().getBody())
                            .setAutoCancel(true)
                            .setSound(soundUri)
                            .setContentIntent(pendingIntent);

            NotificationManager notificationManager
                    = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Posting with the same id every time replaces the notification this service showed
            // before, so only the latest message stays visible.
            notificationManager.notify(1410, notificationBuilder.build());



    }





}

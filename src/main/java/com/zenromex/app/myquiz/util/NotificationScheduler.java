/*
 * Posts one notification that opens MainActivity when tapped and shows the given message followed
 * by the level-complete string. Each call clears the app's notifications, creates the channel on
 * Android O and later, then builds the notification and posts it under a fixed ID.
 */
package com.zenromex.app.myquiz.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.zenromex.app.myquiz.MainActivity;
import com.zenromex.app.myquiz.R;

public class NotificationScheduler {

    private static final int NOTIFICATION_ID = 123;

    public static void showNotification(Context context,String msg) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification this app has posted, so only the new one remains.
        manager.cancelAll();

        Intent intent = new Intent(context, MainActivity.class);
        // The channel is created only on O and later, where the N check also passes, so the
        // channel always gets IMPORTANCE_HIGH.
        int importance = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            importance = NotificationManager.IMPORTANCE_HIGH;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("channel-01", "Channel Name", importance);
            manager.createNotificationChannel(notificationChannel);
        }

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(intent);
        // FLAG_ONE_SHOT lets the tap fire only once; FLAG_UPDATE_CURRENT keeps the request-code-1
        // intent but refreshes its extras.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(1,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, "channel-01")
                        .setSmallIcon(R.drawable.im_ic_notifications)
                        .setContentTitle(context.getResources().getString(R.string.app_name))
                        .setContentText(msg+" "+context.getString(R.string.level_complete))
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);

        // Fixed ID 123 makes each call replace the previous notification instead of adding
        // another.
        manager.notify(NOTIFICATION_ID, mBuilder.build());
    }
}

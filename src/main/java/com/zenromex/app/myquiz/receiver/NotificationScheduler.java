/*
 * Builds and posts local notifications whose tap opens MainActivity through a task stack.
 * showNotification clears this app's shown notifications first, then posts a level message under
 * id 123; showReminderNotification posts a titled reminder under id 1 without clearing anything.
 * Both use channel channel-01 and register it before posting on Android 8 and later.
 */
package com.zenromex.app.myquiz.receiver;

import android.app.Notification;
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

    public static void showNotification(Context context,int level) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification this app has shown, reminders included, before the level one
        // is posted.
        manager.cancelAll();
        Intent intent = new Intent(context, MainActivity.class);
        String CHANNEL_ID = "channel-01";
        // IMPORTANCE_HIGH needs Android 7, so 0 is used below it; the value only reaches the
        // channel, which is created on Android 8 and later.
        int importance = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? NotificationManager.IMPORTANCE_HIGH : 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Channel Name", importance);
            manager.createNotificationChannel(channel);
        }

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(intent);
        // Request code 1 is for level notifications; showReminderNotification uses 2, so tapping
        // one kind does not use up the other's PendingIntent. FLAG_ONE_SHOT lets it fire only
        // once.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(1,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        // Text is the level number, a space, then the level_complete string, so level 3 gives "3 "
        // followed by that string; setAutoCancel removes the notification once tapped.
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.im_ic_notifications)
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentText(level+" "+context.getString(R.string.level_complete))
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent)
                .build();

        // Fixed id 123 means each new level notification replaces the previous one.
        manager.notify(123, notification);
    }

    public static void showReminderNotification(Context context,String title) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, MainActivity.class);
        String CHANNEL_ID = "channel-01";
        int importance = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? NotificationManager.IMPORTANCE_HIGH : 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Channel Name", importance);
            manager.createNotificationChannel(channel);
        }

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(intent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(2,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        // The passed title heads the notification, and the body joins the app_name and reminder
        // strings with a space.
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.im_ic_notifications)
                .setContentTitle(title)
                .setContentText(context.getResources().getString(R.string.app_name)+" "+context.getResources().getString(R.string.reminder))
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent)
                .build();

        // Id 1 differs from the level notification's 123, so a reminder and a level message can be
        // shown side by side, while a new reminder replaces the last.
        manager.notify(1, notification);
    }
}

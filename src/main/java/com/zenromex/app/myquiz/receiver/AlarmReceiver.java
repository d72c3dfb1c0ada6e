/*
 * Compares the stored reminders with the current minute and weekday and posts a notification for
 * each match. This receiver, AlarmService and TickReceiver all route into checkReminders. That
 * method reads the master switch first and returns at once when reminders are off.
 */
package com.zenromex.app.myquiz.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenromex.app.myquiz.database.DatabaseAccess;
import com.zenromex.app.myquiz.model.ReminderModel;
import com.zenromex.app.myquiz.util.Constant;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Behind the repeating alarm that MainActivity sets; the service and the minute tick run the same
 * check.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        checkReminders(context);
    }

    /**
     * While reminders are on, posts each reminder that is on, set for this minute and for today.
     */
    public static void checkReminders(Context context) {
        if (!Constant.getIsReminder(context)) {
            return;
        }
        Date now = new Date();
        // Matching is exact text equality, so reminder.time must have been written with this same
        // simpleDateFormat, as ActivityReminder does.
        String time = Constant.simpleDateFormat.format(now);
        // Locale.US keeps the abbreviation the same whatever the app language. The code looks for
        // it as a substring of the stored repeat text.
        String today = new SimpleDateFormat("EEE", Locale.US).format(now);
        for (ReminderModel reminder : DatabaseAccess.getInstance(context).getReminderData()) {
            if ("1".equals(reminder.ison) && time.equals(reminder.time) && reminder.repeat.contains(today)) {
                NotificationScheduler.showReminderNotification(context, reminder.time);
            }
        }
    }
}

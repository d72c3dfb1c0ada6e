/*
 * Runs one reminder check when started, then stops itself. START_NOT_STICKY means the system does
 * not restart it after it is killed.
 */
package com.zenromex.app.myquiz.receiver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by MainActivity: checks the reminders once and stops.
 */
public class AlarmService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AlarmReceiver.checkReminders(this);
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

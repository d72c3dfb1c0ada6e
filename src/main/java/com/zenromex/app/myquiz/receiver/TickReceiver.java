/*
 * Forwards every broadcast it receives to the shared reminder check, whatever the intent's action.
 */
package com.zenromex.app.myquiz.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by MainActivity for the minute tick and clock changes.
 */
public class TickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmReceiver.checkReminders(context);
    }
}

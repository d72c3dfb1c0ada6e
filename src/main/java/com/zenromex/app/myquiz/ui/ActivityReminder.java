/*
 * Builds the reminder screen by hand: setReminderList clears the layout and inflates one row per
 * stored reminder. Every insert or delete calls it again to rebuild from the database. Adding a
 * reminder goes through a time picker, then a days dialog, then insertReminder with the chosen
 * days joined by commas. Row switches write straight to the database without a rebuild. The top
 * switch only stores the master flag that AlarmReceiver.checkReminders consults.
 */
package com.zenromex.app.myquiz.ui;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.zenromex.app.myquiz.R;
import com.zenromex.app.myquiz.database.DatabaseAccess;
import com.zenromex.app.myquiz.model.ReminderModel;
import com.zenromex.app.myquiz.util.Constant;
import com.zenromex.app.myquiz.view.CenteredToolbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Lists the stored reminders; each can be switched or deleted, one switch turns them all on or
 * off, and a new one takes a time and its days.
 */
public class ActivityReminder extends AppCompatActivity {

    DatabaseAccess databaseAccess;
    LinearLayout layout_reminders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so whatever it sets applies before the layout inflates.
        Constant.setDefaultLanguage(this);
        setContentView(R.layout.activity_reminder);
        CenteredToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.reminder));
        toolbar.setNavigationOnClickListener(v -> finish());

        databaseAccess = DatabaseAccess.getInstance(this);
        layout_reminders = findViewById(R.id.layout_reminders);
        SwitchCompat switch_reminder = findViewById(R.id.switch_reminder);
        switch_reminder.setChecked(Constant.getIsReminder(this));
        switch_reminder.setOnCheckedChangeListener((button, isChecked) -> Constant.setIsReminder(this, isChecked));
        findViewById(R.id.btn_add).setOnClickListener(v -> addReminder());
        setReminderList();
    }

    private void addReminder() {
        Calendar calendar = Calendar.getInstance();
        // The picker opens at the current hour and minute, and the false argument asks for a
        // 12-hour display.
        new TimePickerDialog(this, (view, hourOfDay, minute) -> {
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            // The time is formatted with the same simpleDateFormat that AlarmReceiver uses, so the
            // two compare as equal text.
            chooseDays(Constant.simpleDateFormat.format(calendar.getTime()));
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false).show();
    }

    private void chooseDays(String time) {
        List<String> days = Constant.getReminderDaysList();
        boolean[] checked = new boolean[days.size()];
        // Every day starts ticked, so pressing OK at once makes a daily reminder.
        Arrays.fill(checked, true);
        new AlertDialog.Builder(this)
                .setTitle(time)
                .setMultiChoiceItems(days.toArray(new String[0]), checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // The dialog's listener updates checked in place, so it holds the final ticks
                    // when OK is pressed. With no day ticked, the repeat text is empty and
                    // contains no day, so the reminder never matches.
                    List<String> repeat = new ArrayList<>();
                    for (int i = 0; i < days.size(); i++) {
                        if (checked[i]) {
                            repeat.add(days.get(i));
                        }
                    }
                    // A new reminder is always stored switched on.
                    databaseAccess.insertReminder(time, TextUtils.join(",", repeat), true);
                    setReminderList();
                })
                .show();
    }

    private void setReminderList() {
        // Clearing first keeps rows from doubling when the list is rebuilt after an insert or
        // delete.
        layout_reminders.removeAllViews();
        for (ReminderModel reminder : databaseAccess.getReminderData()) {
            View row = getLayoutInflater().inflate(R.layout.item_reminder, layout_reminders, false);
            TextView tv_time = row.findViewById(R.id.tv_time);
            TextView tv_days = row.findViewById(R.id.tv_days);
            SwitchCompat switch_on = row.findViewById(R.id.switch_on);
            tv_time.setText(reminder.time);
            tv_days.setText(reminder.repeat);
            // setChecked runs before the listener is attached, so showing the initial state does
            // not write back to the database.
            switch_on.setChecked("1".equals(reminder.ison));
            // Each listener captures its own reminder, so a switch changes only that reminder's
            // ison, to "1" or "0".
            switch_on.setOnCheckedChangeListener((button, isChecked) -> databaseAccess.updateIsON(reminder.id, isChecked ? "1" : "0"));
            row.findViewById(R.id.btn_delete).setOnClickListener(v -> {
                databaseAccess.deleteReminder(reminder.id);
                setReminderList();
            });
            layout_reminders.addView(row);
        }
    }
}

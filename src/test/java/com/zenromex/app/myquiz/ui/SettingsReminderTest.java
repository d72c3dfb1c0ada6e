package com.zenromex.app.myquiz.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.zenromex.app.myquiz.MainActivity;
import com.zenromex.app.myquiz.R;
import com.zenromex.app.myquiz.TestHost;
import com.zenromex.app.myquiz.database.DatabaseAccess;
import com.zenromex.app.myquiz.receiver.AlarmReceiver;
import com.zenromex.app.myquiz.receiver.AlarmService;
import com.zenromex.app.myquiz.util.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SettingsReminderTest {

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
    }

    @Test
    public void changedSettingsAreKeptAndShowOnTheNextScreens() throws Exception {
        ActivityController<ActivitySetting> controller = Robolectric.buildActivity(ActivitySetting.class).setup();
        ActivitySetting setting = controller.get();
        ((LinearLayout) setting.findViewById(R.id.layout_theme)).getChildAt(2).performClick();
        ((SwitchCompat) setting.findViewById(R.id.switch_night)).setChecked(true);
        ((SwitchCompat) setting.findViewById(R.id.switch_sound)).setChecked(false);
        ((SwitchCompat) setting.findViewById(R.id.switch_vibration)).setChecked(false);
        ((SeekBar) setting.findViewById(R.id.seek_font_size)).setProgress(10);

        setting = Robolectric.setupActivity(ActivitySetting.class);
        assertEquals(1f, ((LinearLayout) setting.findViewById(R.id.layout_theme)).getChildAt(2).getAlpha(), 0);
        assertTrue(((SwitchCompat) setting.findViewById(R.id.switch_night)).isChecked());
        assertFalse(((SwitchCompat) setting.findViewById(R.id.switch_sound)).isChecked());
        assertFalse(((SwitchCompat) setting.findViewById(R.id.switch_vibration)).isChecked());
        assertEquals("Question font size 20", ((TextView) setting.findViewById(R.id.tv_font_size)).getText().toString());

        TestHost.chooseSubCategory("1", "1");
        QuizActivity quiz = QuizTest.startLevelOne();
        assertEquals(ContextCompat.getColor(quiz, R.color.blueColorPrimary), Constant.getThemeColor(quiz, R.attr.colorPrimary));
        assertEquals(Color.WHITE, Constant.getThemeColor(quiz, R.attr.theme_text_color));
        assertEquals(20f, quiz.txt_question.getTextSize(), 0.01);
    }

    @Test
    public void remindersCanBeAddedOnceSwitchedAndDeleted() throws Exception {
        ActivityReminder activity = Robolectric.setupActivity(ActivityReminder.class);
        for (int i = 0; i < 2; i++) {
            activity.findViewById(R.id.btn_add).performClick();
            TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateTime(19, 5);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(1, activity.layout_reminders.getChildCount());
        assertEquals("07:05 PM", ((TextView) activity.layout_reminders.getChildAt(0).findViewById(R.id.tv_time)).getText().toString());
        assertEquals("Mon,Tue,Wed,Thu,Fri,Sat,Sun", ((TextView) activity.layout_reminders.getChildAt(0).findViewById(R.id.tv_days)).getText().toString());

        ((SwitchCompat) activity.layout_reminders.getChildAt(0).findViewById(R.id.switch_on)).setChecked(false);
        assertEquals("0", DatabaseAccess.getInstance(activity).getReminderData().get(0).ison);
        ((SwitchCompat) activity.findViewById(R.id.switch_reminder)).setChecked(false);
        assertFalse(Constant.getIsReminder(activity));

        activity.layout_reminders.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        assertEquals(0, activity.layout_reminders.getChildCount());
        assertTrue(DatabaseAccess.getInstance(activity).getReminderData().isEmpty());
    }

    @Test
    public void aReminderForThisMinuteAndTodayIsPostedOnlyWhileItAndAllRemindersAreOn() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        while (Calendar.getInstance().get(Calendar.SECOND) > 55) {
            Thread.sleep(500);
        }
        Date now = new Date();
        String time = Constant.simpleDateFormat.format(now);
        DatabaseAccess database = DatabaseAccess.getInstance(main);
        database.insertReminder(time, new SimpleDateFormat("EEE", Locale.US).format(now), true);
        int id = database.getReminderData().get(0).id;

        main.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(getMainLooper()).idle();
        assertEquals(time, shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.title"));

        notifications.cancelAll();
        database.updateIsON(id, "0");
        main.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(getMainLooper()).idle();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        database.updateIsON(id, "1");
        Constant.setIsReminder(main, false);
        Robolectric.buildService(AlarmService.class).create().startCommand(0, 1);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        Constant.setIsReminder(main, true);
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        Intent alarm = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), alarm.getComponent().getClassName());
        main.sendBroadcast(alarm);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }
}

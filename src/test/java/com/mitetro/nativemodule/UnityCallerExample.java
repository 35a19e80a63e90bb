/*
 * Runs every job once in sequence and prints each result instead of asserting it. It schedules two
 * reminders, fires the sooner one and cancels the other. It then clears what is showing, opens the
 * e-mail chooser, reads a save file and reads the launch extras.
 */
package com.mitetro.nativemodule;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.io.FileWriter;

/**
 * Calls each of the module's static methods as the game's C# code does, from the Unity player's
 * activity. Run it with: mvn -B test -Dtest=UnityCallerExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityCallerExample {
    @Test
    public void callEveryJob() throws Exception {
        // The host is launched with a referrer extra so that getStringFromIntent has a value to
        // print at the end.
        Activity activity = UnityPlayerHost.start(new Intent().putExtra("referrer", "daily_reward"));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowNotificationManager notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));

        NotificationService.setNotification(activity, 1, "Chest ready", "Open it now", "Open", "app_icon", 60);
        NotificationService.setNotification(activity, 2, "Come back", "Your lives are full", "Play", "app_icon", 3600);
        System.out.println("scheduled alarms: " + alarms.getScheduledAlarms().size());

        // peekNextScheduledAlarm picks the 60-second reminder, id 1; idling the main looper
        // delivers its broadcast so notification 1 is posted before it is read.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        Notification posted = notifications.getNotification(1);
        System.out.println("posted: id 1, channel " + posted.getChannelId()
                + ", title " + posted.extras.getCharSequence(Notification.EXTRA_TITLE)
                + ", text " + posted.extras.getCharSequence(Notification.EXTRA_TEXT));

        // Cancelling id 2 drops the alarm that has not fired, and clearing then removes the posted
        // notification 1.
        NotificationService.cancelPendingNotification(activity, 2);
        System.out.println("alarms left after firing id 1 and cancelling id 2: " + alarms.getScheduledAlarms().size());
        NotificationService.clearShowingNotifications(activity);
        System.out.println("notifications showing after clear: " + notifications.size());

        EmailHelper.sendEmail(activity, "support@example.com", "Bug report", "Level 3 & up");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        System.out.println("e-mail chooser \"" + chooser.getCharSequenceExtra(Intent.EXTRA_TITLE) + "\" around "
                + mail.getAction() + " " + mail.getDataString());

        // The save file is written under the external storage directory, with no trailing newline,
        // at the same relative path readFileFromSDC is given.
        File save = new File(Environment.getExternalStorageDirectory(), "save/progress.txt");
        save.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(save)) {
            writer.write("level=3\ncoins=120");
        }
        // Newlines are printed as a literal \n so that the appended line ends show on one output
        // line.
        System.out.println("readFileFromSDC: " + FileHelper.readFileFromSDC("save/progress.txt").replace("\n", "\\n"));

        System.out.println("getStringFromIntent(referrer): \"" + CommonUtils.getStringFromIntent(activity, "referrer") + "\"");
        System.out.println("getStringFromIntent(absent): \"" + CommonUtils.getStringFromIntent(activity, "absent") + "\"");
    }
}

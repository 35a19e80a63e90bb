/*
 * Exercises NotificationService through Robolectric's shadow AlarmManager and NotificationManager.
 * setNotification builds a Notification and schedules a wakeup alarm whose PendingIntent
 * broadcasts it to CNotificationPublisher, which posts it under its id once the alarm fires. The
 * two helpers read that id back out of a scheduled alarm and fire an alarm through to the
 * receiver. The tests cover the built notification, its posting, cancelling one pending alarm, and
 * clearing shown notifications without touching pending ones.
 */
package com.mitetro.nativemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    private Activity activity;
    private ShadowAlarmManager alarms;
    private NotificationManager manager;
    private ShadowNotificationManager notifications;

    @Before
    public void startHost() {
        activity = UnityPlayerHost.start(new Intent());
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = shadowOf(manager);
    }

    /**
     * Reads the notification-id extra from the broadcast saved in the alarm's PendingIntent; -1
     * marks an alarm without one.
     */
    private static int scheduledId(ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getSavedIntent().getIntExtra("notification-id", -1);
    }

    /**
     * fireAlarm only sends the PendingIntent's broadcast; idling the main looper delivers it, so
     * the receiver has posted before the caller asserts.
     */
    private void fire(ScheduledAlarm alarm) {
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void setNotificationSchedulesWakeupAlarmCarryingTheBuiltNotification() {
        long now = SystemClock.elapsedRealtime();
        // A 30-day reminder: its milliseconds do not fit in an int.
        NotificationService.setNotification(activity, 7, "Chest ready", "Open it now", "Open", "app_icon", 2_592_000);

        ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        // The delay argument is in seconds: 2,592,000 × 1000 = 2,592,000,000 ms, added to the
        // elapsed-realtime clock read just before the call.
        assertEquals(now + 2_592_000_000L, alarm.getTriggerAtMs());
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(CNotificationPublisher.class.getName(), broadcast.getComponent().getClassName());
        assertEquals(7, scheduledId(alarm));

        Notification notification = broadcast.getParcelableExtra("notification", Notification.class);
        // The icon name resolves as a mipmap of the host package, and the nonzero check keeps the
        // next assertion from passing on a missing resource's 0.
        int icon = activity.getResources().getIdentifier("app_icon", "mipmap", activity.getPackageName());
        assertNotEquals(0, icon);
        assertEquals(icon, notification.getSmallIcon().getResId());
        assertEquals("Chest ready", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Open it now", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("default_channel_id", notification.getChannelId());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // Only the sound and vibrate bits are masked out, so other default bits may also be set.
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE,
                notification.defaults & (Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE));
        assertEquals(R.layout.custom_notification, notification.contentView.getLayoutId());

        // Inflating the big view checks that the title and button text landed on the layout's
        // views; clicking the button must then start an activity.
        View big = notification.bigContentView.apply(activity, null);
        assertEquals("Chest ready", ((TextView) big.findViewById(R.id.title_1)).getText().toString());
        assertEquals("Open", ((TextView) big.findViewById(R.id.button_1)).getText().toString());
        Intent launch = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(activity.getComponentName(), launch.getComponent());
        big.findViewById(R.id.button_1).performClick();
        assertNotNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }

    @Test
    public void firedAlarmReachesTheManifestReceiverWhichPostsUnderTheId() {
        NotificationService.setNotification(activity, 7, "Chest ready", "Open it now", "Open", "app_icon", 60);

        fire(alarms.peekNextScheduledAlarm());

        // The receiver posts under the id carried in the alarm's intent, and the channel it uses
        // exists with high importance.
        Notification posted = notifications.getNotification(7);
        assertEquals("Chest ready", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("default_channel_id").getImportance());
    }

    @Test
    public void cancelPendingNotificationRemovesOnlyThatIdsAlarm() {
        NotificationService.setNotification(activity, 1, "One", "First", "Open", "app_icon", 60);
        NotificationService.setNotification(activity, 2, "Two", "Second", "Open", "app_icon", 120);

        NotificationService.cancelPendingNotification(activity, 1);

        // Cancelling id 1 leaves exactly one alarm, and that alarm carries id 2.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(2, scheduledId(alarms.peekNextScheduledAlarm()));
    }

    @Test
    public void clearShowingNotificationsLeavesScheduledAlarmsToFire() {
        NotificationService.setNotification(activity, 1, "One", "First", "Open", "app_icon", 60);
        NotificationService.setNotification(activity, 2, "Two", "Second", "Open", "app_icon", 120);
        // The 60-second alarm for id 1 comes first, so firing it posts one notification while id 2
        // stays pending.
        fire(alarms.peekNextScheduledAlarm());
        assertEquals(1, notifications.size());

        NotificationService.clearShowingNotifications(activity);

        // Clearing removes only shown notifications: id 2's alarm still fires afterwards and
        // posts.
        assertEquals(0, notifications.size());
        fire(alarms.peekNextScheduledAlarm());
        assertNotNull(notifications.getNotification(2));
    }
}

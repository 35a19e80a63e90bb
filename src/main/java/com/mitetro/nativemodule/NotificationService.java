/*
 * Builds a notification with custom collapsed and expanded layouts and schedules it through an
 * alarm, so that CNotificationPublisher posts it later; it can also cancel such alarms or clear
 * shown notifications. setNotification builds the notification and wraps it, together with its id,
 * in a broadcast intent. It then sets an elapsed-realtime alarm that fires this broadcast after
 * the delay in seconds. The id serves as both the PendingIntent request code and the posted
 * notification id, which is how cancelPendingNotification finds the same alarm.
 */
package com.mitetro.nativemodule;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

public class NotificationService {
    public static void setNotification(Activity activity, int id, String title, String text, String buttonText, String iconName, int delay) {
        scheduleNotification(activity, id, getNotification(activity, "default_channel_id", title, text, buttonText, iconName), delay);
    }

    /**
     * Reusing an id yields the same PendingIntent: FLAG_UPDATE_CURRENT swaps in the new
     * notification and the new alarm replaces the earlier one.
     */
    private static void scheduleNotification(Activity activity, int id, Notification notification, int delay) {
        Intent notificationIntent = new Intent(activity, CNotificationPublisher.class);
        notificationIntent.putExtra("notification-id", id);
        notificationIntent.putExtra("notification", notification);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The delay is in seconds, and 1000L forces long arithmetic. For example, a delay of 60
        // fires 60000 ms from now, measured since boot so that clock changes do not shift it.
        long futureInMillis = SystemClock.elapsedRealtime() + delay*1000L;
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent);
    }

    private static Notification getNotification(Activity activity, String channel, String title, String text, String buttonText, String iconName) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(activity, channel);
        builder.setContentTitle(title);
        builder.setContentText(text);
        // The icon is looked up by name among the app's mipmap resources.
        builder.setSmallIcon(activity.getResources().getIdentifier(iconName, "mipmap", activity.getPackageName()));
        builder.setAutoCancel(true);
        builder.setChannelId(channel);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);

        // The collapsed view gets the title, text and icon; the expanded view gets the same and
        // also the button label.
        RemoteViews contentViewSmall = new RemoteViews(activity.getPackageName(), R.layout.custom_notification);
        contentViewSmall.setTextViewText(R.id.title_1, title);
        contentViewSmall.setTextViewText(R.id.text_1, text);
        Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), activity.getResources().getIdentifier(iconName, "mipmap", activity.getPackageName()));
        contentViewSmall.setImageViewBitmap(R.id.image_1, icon);

        RemoteViews contentViewBig = new RemoteViews(activity.getPackageName(), R.layout.custom_notification_expand);
        contentViewBig.setTextViewText(R.id.title_1, title);
        contentViewBig.setTextViewText(R.id.text_1, text);
        icon = BitmapFactory.decodeResource(activity.getResources(), activity.getResources().getIdentifier(iconName, "mipmap", activity.getPackageName()));
        contentViewBig.setImageViewBitmap(R.id.image_1, icon);
        contentViewBig.setTextViewText(R.id.button_1, buttonText);

        Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        // Tapping the notification or its button relaunches the app's launcher activity.
        PendingIntent pIntent = PendingIntent.getActivity(activity, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(pIntent);
        contentViewBig.setOnClickPendingIntent(R.id.button_1, pIntent);
        builder.setCustomContentView(contentViewSmall);
        builder.setCustomBigContentView(contentViewBig);

        Notification notification = builder.build();
        // Sound and vibration defaults are added after build, on top of the builder settings.
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        return notification;
    }

    public static void cancelPendingNotification(Activity activity, int id) {
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        Intent notificationIntent = new Intent(activity, CNotificationPublisher.class);
        // Extras are ignored when PendingIntents are matched, so the same class and id find the
        // scheduled alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
    }

    public static void clearShowingNotifications(Activity activity) {
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification this app currently shows, but leaves pending alarms in place.
        notificationManager.cancelAll();
    }
}

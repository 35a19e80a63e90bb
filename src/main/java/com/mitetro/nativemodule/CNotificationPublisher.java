/*
 * Receives the alarm broadcast scheduled by NotificationService and posts the notification carried
 * in its extras. On Android O and later it first registers a high-importance channel whose id
 * matches the one the notification was built with.
 */
package com.mitetro.nativemodule;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class CNotificationPublisher extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = intent.getParcelableExtra("notification");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel("default_channel_id", "default_channel_name", importance);
            notificationManager.createNotificationChannel(channel);
        }

        // When the id extra is missing, the notification is posted under id 0.
        int id = intent.getIntExtra("notification-id", 0);
        notificationManager.notify(id, notification);
    }
}

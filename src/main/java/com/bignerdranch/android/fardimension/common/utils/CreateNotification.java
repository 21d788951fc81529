package com.bignerdranch.android.fardimension.common.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.bignerdranch.android.fardimension.R;
import com.bignerdranch.android.fardimension.ui.activity.SPAllAlertActivity;

/**
 * The alert notification: one at a time, each pushed alert replaces it; a tap opens the list of
 * all stations' alerts.
 */
public class CreateNotification {
    private static final String CHANNEL_ID = "alert";
    private static final int NOTIFICATION_ID = 1;

    /**
     * Shows message as the alert notification, on a channel of its own from Android 8 (API 26) on.
     */
    public static void createNotification_26(String message, Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "告警事件", NotificationManager.IMPORTANCE_HIGH));
        }
        Intent intent = new Intent(context, SPAllAlertActivity.class);
        // Started from the service, outside any task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.logo)
                .setContentTitle("告警事件")
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public static void removeNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(NOTIFICATION_ID);
    }
}

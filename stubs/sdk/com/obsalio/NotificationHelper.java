// Stand-in for the push SDK's notification helper: builds a push's notification on the SDK's channel and posts it.
package com.obsalio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.Objects;

public class NotificationHelper {
    public static final String CHANNEL_ID = "obsalio_push";
    private final Context context;

    NotificationHelper(Context context) {
        this.context = context;
    }

    /** The push's bundle travels as the notification's extras. */
    public NotificationCompat.Builder createNotificationBuilder(Bundle bundle, ObsalioPushObject pushObject) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Bildirimler", NotificationManager.IMPORTANCE_DEFAULT));
        }
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(pushObject.getTitle())
                .setContentText(pushObject.getText())
                .setAutoCancel(true)
                .addExtras(bundle);
    }

    /** The notification id is the hash of the push id, so a repeated push replaces its notification. */
    public void showNotification(ObsalioPushObject pushObject, Notification notification) {
        NotificationManagerCompat.from(context).notify(Objects.hashCode(pushObject.getPushId()), notification);
    }
}

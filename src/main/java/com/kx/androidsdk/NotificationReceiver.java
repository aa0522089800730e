/*
 * Reads the title and content extras that setupNotification put on the alarm's intent and posts
 * them as an auto-cancelling notification with the application's icon.
 */
package com.kx.androidsdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

// Posts the notification that setupNotification scheduled, when its alarm fires.
public class NotificationReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "game_notifications";

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Android 8.0 and later require a channel. Creating it on every broadcast is harmless,
        // because creating a channel with an existing id does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Game", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true);
        // The id is the same title-plus-content hash that setupNotification uses as its request
        // code, so a notification with the same text replaces the one still showing. Missing
        // extras join as the text "null".
        manager.notify((title + content).hashCode(), builder.build());
    }
}

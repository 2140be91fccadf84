/*
 * Handles each incoming push message: it reads title, message and icon from the data map, stores
 * them through GcmMessageDataSource, and then posts a system notification whose tap opens
 * FCMmessageActivity. The save finishes before the notification is built, so the stored row exists
 * by the time the user can open the inbox from the notification.
 */
package com.mobile.pos.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mobile.pos.R;
import com.mobile.pos.activity.FCMmessageActivity;
import com.mobile.pos.sqlite.GcmMessageDataSource;

import java.util.Map;

/**
 * Receives the push messages (data payload: title, message, icon) and keeps each one in tbl_fcm_message for the
 * inbox, then shows it as a notification that opens the inbox.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    private static final String CHANNEL_ID = "messages";

    /**
     * Runs once for each received message. A key missing from the data map yields null, and only
     * the icon gets a default value.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String title = data.get("title");
        String message = data.get("message");
        String icon = data.get("icon");
        // A missing or whitespace-only icon is stored as "N/A", so the icon passed to save is
        // never null or blank.
        if (icon == null || icon.trim().length() == 0) {
            icon = "N/A";
        }
        Log.e(TAG, "From: " + remoteMessage.getFrom() + " " + title);

        // The data source is opened and closed around this one save, so it is held only for the
        // length of this call.
        GcmMessageDataSource gcmMessageDataSource = new GcmMessageDataSource(this);
        gcmMessageDataSource.open();
        // The first argument is the receive time in epoch milliseconds, written as text.
        gcmMessageDataSource.save(String.valueOf(System.currentTimeMillis()), message, remoteMessage.getFrom(), title, icon);
        gcmMessageDataSource.close();

        showNotification(title, message);
    }

    private void showNotification(String title, String message) {
        Intent intent = new Intent(this, FCMmessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent. FLAG_IMMUTABLE is required for PendingIntents from Android 12 on.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android 8.0. Creating a channel id that already
        // exists leaves that channel as it was, so repeating this for every message changes
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Messages",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notication)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // Masking keeps the low 31 bits of the current time as a non-negative int. Messages posted
        // in different milliseconds therefore get different ids and don't replace one another.
        manager.notify((int) (System.currentTimeMillis() & 0x7fffffff), builder.build());
    }
}

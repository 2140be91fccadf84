/*
 * Stand-in for Firebase Cloud Messaging's service base class (Google's push servers can't be reached, the library
 * isn't served): the Android service that Firebase hands each received message to, through onMessageReceived.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

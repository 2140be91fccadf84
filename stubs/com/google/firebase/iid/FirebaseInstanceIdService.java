/*
 * Stand-in for Firebase's instance id (Google's cloud service can't be reached here): the service Firebase calls
 * when it makes a token. The host (the start, the tests) calls onTokenRefresh as Firebase would.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

/*
 * Stand-in for Firebase Cloud Messaging's received message (the library isn't served): the sender ("from") and
 * the data payload, read from the Bundle the message arrives in.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    /** The data payload: every entry but "from". */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            if (!key.equals("from")) data.put(key, String.valueOf(bundle.get(key)));
        }
        return data;
    }
}

/* Stand-in for Firebase's realtime database (its servers can't be reached, its package isn't served): a node. */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class DatabaseReference {

    private final JSONObject tree;
    private final String path;

    DatabaseReference(JSONObject tree, String path) {
        this.tree = tree;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(tree, path.isEmpty() ? name : path + "/" + name);
    }

    public DatabaseReference getRef() {
        return this;
    }

    /** The last segment of the path; null at the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** Delivers the node's current value once, on the main thread, as the database's client does. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        Object value = tree;
        for (String name : path.isEmpty() ? new String[0] : path.split("/")) {
            value = value instanceof JSONObject ? ((JSONObject) value).opt(name) : null;
        }
        final DataSnapshot snapshot = new DataSnapshot(getKey(), value);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }
}

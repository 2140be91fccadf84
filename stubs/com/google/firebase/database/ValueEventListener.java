/* Stand-in for Firebase's realtime database (its servers can't be reached, its package isn't served): a listener for a node's value. */
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}

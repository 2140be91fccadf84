/* Stand-in for Firebase's realtime database (its servers can't be reached, its package isn't served): a node. */
package com.google.firebase.database;

public class DatabaseReference {
}

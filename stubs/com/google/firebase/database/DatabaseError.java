/* Stand-in for Firebase's realtime database (its servers can't be reached, its package isn't served): a failed read (the in-memory tree never fails). */
package com.google.firebase.database;

public class DatabaseError {
}

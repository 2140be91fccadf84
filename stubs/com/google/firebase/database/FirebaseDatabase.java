/*
 * Stand-in for Firebase's realtime database (its servers can't be reached, its package isn't served): the entry
 * point to one in-memory tree, filled from the "firebase" key of the stubs data file (stubs/backend-data.json,
 * or the file the backend.data property names).
 */
package com.google.firebase.database;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;
    private final DatabaseReference root;

    private FirebaseDatabase(JSONObject tree) {
        root = new DatabaseReference(tree, "");
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            JSONObject tree;
            try {
                String path = System.getProperty("backend.data", "stubs/backend-data.json");
                tree = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8))
                        .optJSONObject("firebase");
            } catch (Exception e) {
                tree = null;
            }
            instance = new FirebaseDatabase(tree == null ? new JSONObject() : tree);
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return root;
    }
}

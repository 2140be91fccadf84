/* Stand-in for Firebase's realtime database (its servers can't be reached, its package isn't served): a node's value at one moment. */
package com.google.firebase.database;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public DataSnapshot child(String name) {
        return new DataSnapshot(name, value instanceof JSONObject ? ((JSONObject) value).opt(name) : null);
    }

    /** The children in the tree's order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof JSONObject) {
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                children.add(child(keys.next()));
            }
        }
        return children;
    }

    /** The value as a String, or as an object of the class whose fields are named like the node's children. */
    public <T> T getValue(Class<T> type) {
        if (value == null) return null;
        if (type == String.class) return type.cast(String.valueOf(value));
        try {
            T object = type.getDeclaredConstructor().newInstance();
            if (value instanceof JSONObject) {
                for (Field field : type.getDeclaredFields()) {
                    Object v = ((JSONObject) value).opt(field.getName());
                    if (v != null && field.getType() == String.class) {
                        field.setAccessible(true);
                        field.set(object, String.valueOf(v));
                    }
                }
            }
            return object;
        } catch (Exception e) {
            throw new RuntimeException("cannot convert " + key + " to " + type.getName(), e);
        }
    }
}

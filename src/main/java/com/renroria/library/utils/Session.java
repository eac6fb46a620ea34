package com.renroria.library.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory hand-over of values between screens (e.g. the picked image paths), for the life of
 * the process.
 */
public class Session {
    private static volatile Session sSession;

    private final Map<String, Object> mValues = new HashMap<>();

    private Session() {
    }

    public static Session getInstance() {
        if (sSession == null) {
            synchronized (Session.class) {
                if (sSession == null) {
                    sSession = new Session();
                }
            }
        }
        return sSession;
    }

    public synchronized void put(String key, Object value) {
        mValues.put(key, value);
    }

    /** The value last put under the key, or null. */
    public synchronized Object get(String key) {
        return mValues.get(key);
    }
}

/*
 * A process-wide registry that hands out increasing integer ids for option maps and looks the maps
 * up later. getInstance builds the single instance lazily with double-checked locking on a
 * volatile field. Every read or change of the map is synchronized on that instance.
 */
package com.lanviza.util;

import java.util.HashMap;
import java.util.Map;

/**
 * An internal class for session registry
 */
public class SessionRegistry {

    private static volatile SessionRegistry instance;

    /**
     * Starts at 0, so the first map registered gets id 0. Ids are not reused after unregister.
     */
    private int nextId = 0;

    private final Map<Integer, Map<String, Object>> entries = new HashMap<Integer, Map<String, Object>>();

    public static SessionRegistry getInstance() {
        if (instance == null) {
            synchronized (SessionRegistry.class) {
                if (instance == null) {
                    instance = new SessionRegistry();
                }
            }
        }

        return instance;
    }

    public int register(Map<String, Object> options) {
        int id;
        synchronized (this) {
            id = nextId;
            nextId++;
            entries.put(id, options);
        }

        return id;
    }

    /**
     * Removing an unknown or null id leaves the map unchanged, and a later get for it returns
     * null.
     */
    public synchronized void unregister(Integer id) {
        entries.remove(id);
    }

    public synchronized int size() {
        return entries.size();
    }

    public synchronized Map<String, Object> get(Integer id) {
        return entries.get(id);
    }
}

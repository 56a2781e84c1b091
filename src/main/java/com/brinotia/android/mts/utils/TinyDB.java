package com.brinotia.android.mts.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/**
 * Keeps lists in the app's default SharedPreferences, one JSON array per key. Objects are written
 * with Gson and read back as the class the caller names.
 */
public class TinyDB {

    private SharedPreferences preferences;
    private Gson gson = new Gson();

    public TinyDB(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * Returns a new list; it is empty when nothing is stored under the key.
     */
    public ArrayList<String> getListString(String key) {
        ArrayList<String> list = new ArrayList<String>();
        for (JsonElement element : readArray(key)) {
            list.add(element.isJsonNull() ? null : element.getAsString());
        }
        return list;
    }

    public void putListString(String key, ArrayList<String> list) {
        preferences.edit().putString(key, gson.toJson(list)).apply();
    }

    /**
     * Returns a new list of objects of the given class; it is empty when nothing is stored under
     * the key.
     */
    public ArrayList<Object> getListObject(String key, Class<?> mClass) {
        ArrayList<Object> list = new ArrayList<Object>();
        for (JsonElement element : readArray(key)) {
            list.add(gson.fromJson(element, mClass));
        }
        return list;
    }

    public void putListObject(String key, ArrayList<Object> list) {
        preferences.edit().putString(key, gson.toJson(list)).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    private JsonArray readArray(String key) {
        String json = preferences.getString(key, null);
        if (json == null) {
            return new JsonArray();
        }
        return new JsonParser().parse(json).getAsJsonArray();
    }
}

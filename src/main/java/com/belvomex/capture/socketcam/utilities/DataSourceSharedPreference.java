/*
 * Stores each device's map of data source key to status in one private SharedPreferences file, as
 * a JSON object string under the device name. get parses that string into a new map. It falls back
 * to the caller's default when nothing is stored or the JSON cannot be read. set overwrites the
 * whole entry.
 */
package com.belvomex.capture.socketcam.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Keeps each device's map of data source to status in SharedPreferences, as JSON under the
 * device's name.
 */
public class DataSourceSharedPreference {
    private static final String PREFERENCES = "com.belvomex.capture.socketcam.DATA_SOURCES";
    private final SharedPreferences preferences;

    public DataSourceSharedPreference(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * A stored {"9":0} gives a map with key "9" and value 0; a value that is not an int makes
     * getInt throw, and then the whole default map is returned, never a partial one.
     */
    public HashMap<String, Integer> get(String deviceName, HashMap<String, Integer> defaultMap) {
        String json = preferences.getString(deviceName, null);
        if (json == null)
            return defaultMap;
        HashMap<String, Integer> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.getInt(key));
            }
        } catch (JSONException e) {
            return defaultMap;
        }
        return map;
    }

    public void set(String deviceName, HashMap<String, Integer> map) {
        // apply writes to disk later, but the in-memory preferences hold the new value at once, so
        // a get right after set reads it.
        preferences.edit().putString(deviceName, new JSONObject(map).toString()).apply();
    }
}

package com.torsalia.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value text storage in the app's shared preferences.
 */
public class LocalStorage {
    private static final String PREFS_NAME = "local_storage";
    private final SharedPreferences _prefs;

    private LocalStorage(Context context) {
        _prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Cheap to call: each instance only wraps the shared preferences of the context's app.
     */
    public static LocalStorage getInstance(Context context) {
        return new LocalStorage(context);
    }

    /**
     * An absent key gives "", never null.
     */
    public String getItem(String key) {
        return _prefs.getString(key, "");
    }

    public void setItem(String key, String value) {
        _prefs.edit().putString(key, value).commit();
    }

    /**
     * Removes every stored item.
     */
    public void clean() {
        _prefs.edit().clear().commit();
    }
}

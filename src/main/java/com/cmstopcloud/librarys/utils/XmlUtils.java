/*
 * Reads and writes values in the private "cmstop_settings" shared preferences; every getInstance
 * call builds a new wrapper over the same file, and writes go through apply, so they are queued to
 * disk while reads see them at once.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class XmlUtils {
    private final SharedPreferences preferences;

    private XmlUtils(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("cmstop_settings", Context.MODE_PRIVATE);
    }

    public static XmlUtils getInstance(Context context) {
        return new XmlUtils(context);
    }

    /**
     * The stored value as text (whatever type it was saved as), or defaultValue when absent.
     */
    public String getKeyStringValue(String key, String defaultValue) {
        // getAll lets a long saved by saveKey come back as its decimal text, so 1500 gives "1500".
        Object value = preferences.getAll().get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    public void saveKey(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void saveKey(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}

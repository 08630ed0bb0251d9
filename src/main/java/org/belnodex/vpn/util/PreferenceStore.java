/*
 * Wraps the default SharedPreferences with typed getters and setters; doubles are stored as
 * strings and objects as Gson JSON. Reads fall back to 0, the given default or an empty string.
 * Every public write rejects a null key with NullPointerException and saves with apply().
 */
package org.belnodex.vpn.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

public final class PreferenceStore {
    private SharedPreferences prefs;
    private String fallback = "";

    public PreferenceStore(Context context) {
        try {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public final int getInt(String key) {
        int defaultValue = 0;
        try {
            defaultValue = prefs.getInt(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public final long getLong(String key) {
        return prefs.getLong(key, 0);
    }

    public final double getDouble(String key) {
        String val = getString(key);
        double defaultValue = 0;
        try {
            // A missing key reads as the empty fallback, which fails to parse, so the result is 0;
            // e.g. a stored "2.5" returns 2.5.
            defaultValue = Double.parseDouble(val);
        } catch (NumberFormatException ignored) {

        }

        return defaultValue;
    }

    private String getString(String key) {
        return prefs.getString(key, fallback);
    }

    public final boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public final Object getObject(String key, Class<?> clazz) {
        String data = getString(key);
        Object object = new Gson().fromJson(data, clazz);
        // Gson returns null for the empty fallback, so a missing key ends in NullPointerException
        // rather than a null return.
        if (object == null) {
            throw new NullPointerException();
        }
        return object;
    }

    public final void putInt(String key, int value) {
        requireKey(key);
        // apply() updates the in-memory values at once and writes them to disk in the background.
        prefs.edit().putInt(key, value).apply();
    }

    public final void putLong(String key, long value) {
        requireKey(key);
        prefs.edit().putLong(key, value).apply();
    }

    public final void putDouble(String key, double value) {
        requireKey(key);
        // Stored through String.valueOf, e.g. 2.5 becomes "2.5", the form getDouble parses back.
        putString(key, String.valueOf(value));
    }

    private void putString(String key, String value) {
        requireKey(key);
        if (value == null) {
            throw new NullPointerException();
        }
        prefs.edit().putString(key, value).apply();
    }

    public final void putBoolean(String key, boolean value) {
        requireKey(key);
        prefs.edit().putBoolean(key, value).apply();
    }

    public final void putObject(String key, Object value) {
        requireKey(key);
        putString(key, new Gson().toJson(value));
    }

    private static void requireKey(String key) {
        if (key == null) {
            throw new NullPointerException();
        }
    }
}

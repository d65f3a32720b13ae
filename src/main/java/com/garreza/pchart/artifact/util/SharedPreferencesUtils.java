/*
 * Thin wrapper over one private SharedPreferences file, with typed int and boolean getters and
 * setters.
 */
package com.garreza.pchart.artifact.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes values of one preferences file.
 */
public class SharedPreferencesUtils {

    private final SharedPreferences mSp;

    public SharedPreferencesUtils(Context context, String fileName) {
        mSp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public int getValue(String key, int defValue) {
        // Reading a key that was stored as the other type throws ClassCastException.
        return mSp.getInt(key, defValue);
    }

    public boolean getValue(String key, boolean defValue) {
        return mSp.getBoolean(key, defValue);
    }

    public void putValue(String key, int value) {
        // apply() updates memory at once and writes to disk in the background, so a later getValue
        // already sees the new value.
        mSp.edit().putInt(key, value).apply();
    }

    public void putValue(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }
}

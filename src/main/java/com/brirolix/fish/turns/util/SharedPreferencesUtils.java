/*
 * Wraps one named, private SharedPreferences file with typed put and get overloads plus remove,
 * clear, contains and getAll. Every call looks the file up again through the stored Context and
 * name. Every write opens a new editor and saves it with apply, which updates memory at once and
 * writes to disk in the background. A get right after a put in the same process therefore sees the
 * new value.
 */
package com.brirolix.fish.turns.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

public class SharedPreferencesUtils {

    private final Context mContext;
    private final String mName;

    public SharedPreferencesUtils(Context context, String name) {
        this.mContext = context;
        this.mName = name;
    }

    public void putValue(String key, String value) {
        getEditor().putString(key, value).apply();
    }

    /**
     * Each getter returns the default only when the key is absent; a key stored under a different
     * type makes the platform throw ClassCastException.
     */
    public String getValue(String key, String defValue) {
        return getSharedPreferences().getString(key, defValue);
    }

    public void putValue(String key, int value) {
        getEditor().putInt(key, value).apply();
    }

    public int getValue(String key, int defValue) {
        return getSharedPreferences().getInt(key, defValue);
    }

    public void putValue(String key, boolean value) {
        getEditor().putBoolean(key, value).apply();
    }

    public boolean getValue(String key, boolean defValue) {
        return getSharedPreferences().getBoolean(key, defValue);
    }

    public void putValue(String key, float value) {
        getEditor().putFloat(key, value).apply();
    }

    public float getValue(String key, float defValue) {
        return getSharedPreferences().getFloat(key, defValue);
    }

    public long getValue(String key, long defValue) {
        return getSharedPreferences().getLong(key, defValue);
    }

    public void putValue(String key, long value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putLong(key, value);
        editor.apply();
    }

    public void putValue(String key, Set<String> values) {
        SharedPreferences.Editor editor = getEditor();
        editor.putStringSet(key, values);
        editor.apply();
    }

    /**
     * The returned set should be treated as read-only; to change it, build a new set and pass it
     * to putValue.
     */
    public Set<String> getValue(String key, Set<String> defValues) {
        return getSharedPreferences().getStringSet(key, defValues);
    }

    public void remove(String key) {
        getEditor().remove(key).apply();
    }

    /**
     * Removes every key in this named file only; other preference files are untouched.
     */
    public void clear() {
        getEditor().clear().apply();
    }

    public boolean contains(String key) {
        return getSharedPreferences().contains(key);
    }
    public Map<String, ?> getAll(){
        return getSharedPreferences().getAll();
    }

    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    private SharedPreferences getSharedPreferences() {
        return mContext.getSharedPreferences(mName, Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor getEditor() {
        return getSharedPreferences().edit();
    }
}

/*
 * Keeps one process-wide wrapper around the preferences file named after the package plus
 * "_preferences", opened in private mode. getInstance builds the wrapper on first use, or again
 * when a context from another package is passed. The preferences, editor and name live in static
 * fields, so every instance shares them. Each write goes through that one shared editor and is
 * handed to EditorCompat.apply at once, while reads go straight to the preferences object.
 */
package com.ixraren.tvsports.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v4.content.SharedPreferencesCompat;

import java.util.HashSet;
import java.util.Set;

public final class SharedPreferencesUtils {

    private static final String TAG = SharedPreferencesUtils.class.getSimpleName();

    private static SharedPreferencesUtils instance;
    private static SharedPreferences preferences;
    /**
     * One editor is reused for every write; each put changes it and applies straight away, so
     * nothing is batched across calls.
     */
    private static SharedPreferences.Editor editor;
    private static Context context;
    private static String preferencesName;

    private static SharedPreferencesCompat.EditorCompat editorCompat = SharedPreferencesCompat.EditorCompat.getInstance();

    private static final Set<String> keys = new HashSet<String>(0);

    private SharedPreferencesUtils(Context context) {
        this(context, context.getPackageName() + "_preferences");
    }

    private SharedPreferencesUtils(Context context, String name) {
        // Only the application context is kept, so a passed Activity is not held by this object.
        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = preferences.edit();
        preferencesName = name;
    }

    /**
     * get {@link SharedPreferencesUtils} instance
     *
     * @param context
     * @return
     */
    public static SharedPreferencesUtils getInstance(Context context) {
        // The name check rebuilds the wrapper only when the caller's package differs, so any
        // context of the same package reuses the existing one.
        if (instance == null || !preferencesName.equals(context.getPackageName() + "_preferences")) {
            instance = new SharedPreferencesUtils(context);
        }

        return instance;
    }

    /**
     * to update preferences,or to add a new preferences.
     *
     * @param key input the key
     * @param value input the value
     * @return
     */
    public SharedPreferencesUtils put(@NonNull String key, @NonNull Object value) {
        // The value's runtime type picks the typed setter, and any other type is stored as its
        // toString text. A Double 1.5 is therefore saved as the string "1.5" and must be read back
        // with getString.
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value.toString());
        }

        editorCompat.apply(editor);

        return instance;
    }

    public SharedPreferencesUtils putInt(String key, int value) {
        editor.putInt(key, value);
        editorCompat.apply(editor);
        return this;
    }

    /**
     * Returns 0 when the key is absent; as with SharedPreferences, a key stored under another type
     * makes the typed getter throw ClassCastException.
     */
    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(@NonNull String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public SharedPreferencesUtils putLong(@NonNull String key, long value) {
        editor.putLong(key, value);
        editorCompat.apply(editor);
        return instance;
    }

    public long getLong(@NonNull String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }
    public SharedPreferencesUtils putString(@NonNull String key, String value) {
        editor.putString(key, value);
        editorCompat.apply(editor);
        return instance;
    }

    /**
     * Returns "" when the key is absent, so a missing key and a stored empty string read the same.
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(@NonNull String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * to remove the preferences by the key input.
     *
     * @param key input the key
     * @return
     */
    public SharedPreferencesUtils remove(@NonNull String key) {
        // Removing an absent key has no effect; the change is applied the same way as the writes.
        editor.remove(key);
        editorCompat.apply(editor);

        return instance;
    }

}

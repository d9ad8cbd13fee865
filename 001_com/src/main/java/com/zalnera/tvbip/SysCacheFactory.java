/*
 * Keeps device-local values for the reporting SDK in its own private SharedPreferences file,
 * opened by the same name from any instance.
 */
package com.zalnera.tvbip;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Values the reporting SDK keeps on the device.
 */
public class SysCacheFactory {

    private static final String NAME = "zalnera_tvbip_cache";
    private static final String KEY_UUID = "random_uuid";

    private final SharedPreferences mPrefs;

    public SysCacheFactory(Context context) {
        mPrefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * A random UUID made once and then kept, so it stays the same for this installation.
     */
    public synchronized String getRandomUUID() {
        String uuid = mPrefs.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // apply writes in the background but updates the in-memory values at once, so the next
            // call in this process finds the stored id rather than making another.
            mPrefs.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}

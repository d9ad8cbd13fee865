/*
 * Abstract storage API: subclasses supply volume lookup, volume state, low and full byte
 * thresholds, USB mass-storage control and listener registration through StorageEventListener. The
 * crypt type codes 0 to 3 and the three key strings are only declared here; nothing in this class
 * reads them.
 */
package com.ixraren.framework.storage;

import android.content.Context;
import android.os.storage.StorageVolume;

import java.io.File;

public abstract  class StorageManager {

    public static final int CRYPT_TYPE_PASSWORD = 0;


    public static final int CRYPT_TYPE_DEFAULT = 1;


    public static final int CRYPT_TYPE_PATTERN = 2;


    public static final int CRYPT_TYPE_PIN = 3;


    public static final String SYSTEM_LOCALE_KEY = "SystemLocale";


    public static final String OWNER_INFO_KEY = "OwnerInfo";


    public static final String PATTERN_VISIBLE_KEY = "PatternVisible";

    /**
     * Returns null for every context, so callers must handle a null result from this method.
     */
    public static StorageManager getInstance(Context context) {
        return null;
    }

    /**
     * This overload picks from the array the caller passes in, while the no-argument form below
     * works without a supplied array.
     */
    public abstract StorageVolume getPrimaryVolume(StorageVolume[] volumes);

    public abstract StorageVolume[] getVolumeList();

    public abstract StorageVolume getPrimaryVolume();

    /**
     * Adds a listener.
     */
    public abstract void registerListener(StorageEventListener listener);

    /**
     * Removes a listener.
     */
    public abstract void unregisterListener(StorageEventListener listener);


    public abstract long getStorageLowBytes(File dataPath);


    public abstract long getStorageFullBytes(File dataPath);


    public abstract long getStorageBytesUntilLow(File path);


    public abstract String getVolumeState(String mountPoint);

    /**
     * Query if this volume is currently mounted via USB mass storage.
     *
     * @return true if the volume is mounted on USB mass storage
     */
    public abstract boolean isUsbMassStorageConnected();


    public abstract void enableUsbMassStorage();


    public abstract void disableUsbMassStorage();


    public abstract boolean isUsbMassStorageEnabled();


    public abstract String[] getVolumePaths();


}

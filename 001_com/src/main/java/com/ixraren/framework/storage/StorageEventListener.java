package com.ixraren.framework.storage;

/**
 * Both methods are empty defaults, so subclasses override only the events they need.
 */
public abstract class StorageEventListener {
    public void onUsbMassStorageConnectionChanged(boolean connected) {
    }

    /**
     * Called when storage state is changed.
     *
     * @param path  is mount point of storage.
     * @param oldState  the old state.
     * @param newState  the new state.
     */
    public void onStorageStateChanged(String path, String oldState, String newState) {
    }
}

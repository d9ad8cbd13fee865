/*
 * Receives Ethernet events as int codes, one call per event.
 */
package com.ixraren.framework.ethernet;

/**
 * Told of the Ethernet events LocalEthManager dispatches.
 */
public interface LocalEthCallback {
    void onEthStateChanage(int event);
}

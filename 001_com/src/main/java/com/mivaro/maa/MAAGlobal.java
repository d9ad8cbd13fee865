/*
 * Holds process-wide proxy state in static fields. The flag is volatile, so a write on one thread
 * is seen by reads on other threads.
 */
package com.mivaro.maa;

/**
 * State of the MAA network proxy shared by its parts.
 */
public final class MAAGlobal {

    /** Set once the proxy's native library is initialised. */
    public static volatile boolean isMAA_PROXYINIT = false;

    private MAAGlobal() {
    }
}

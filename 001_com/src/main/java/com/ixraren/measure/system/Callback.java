/*
 * Callback interface that hands a collected SystemInfo snapshot to a listener.
 */
package com.ixraren.measure.system;

public interface Callback {
    void onCall(SystemInfo info);
}

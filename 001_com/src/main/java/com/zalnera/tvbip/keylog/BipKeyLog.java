/*
 * Base of all key logs: subclasses supply a type number and fill an ordered field map, which build
 * clears and refills on every call.
 */
package com.zalnera.tvbip.keylog;

import java.util.LinkedHashMap;

/**
 * One key log: its type and the fields a subclass fills in; sent by {@link BipKeyLogManager}.
 */
public abstract class BipKeyLog {

    /** The fields of the log, in the order they are sent. */
    protected LinkedHashMap<String, String> metaMaps = new LinkedHashMap<>();

    public abstract int getLogType();

    protected abstract void fillParams(LinkedHashMap<String, String> map);

    /**
     * Fills the fields afresh and returns them.
     */
    public LinkedHashMap<String, String> build() {
        // Clearing first stops fields from an earlier build from lingering. The same map object is
        // returned every time, so a holder of an old result sees the new fields.
        metaMaps.clear();
        fillParams(metaMaps);
        return metaMaps;
    }
}

/*
 * Holds a last date and version pair that only the constructor sets, and writes itself as JSON
 * with Gson, which serialises the two private fields under their field names.
 */
package com.ixraren.tvsports.analytics;

import com.google.gson.Gson;

/**
 * The date and version of the last recorded automatic start; its text form is JSON, so it can be
 * stored in a file and read back with Gson.
 */
public class VersionRecord {
    private String lastDate;
    private String lastVersion;

    public VersionRecord(String lastDate, String lastVersion) {
        this.lastDate = lastDate;
        this.lastVersion = lastVersion;
    }

    public String getLastDate() {
        return lastDate;
    }

    public String getLastVersion() {
        return lastVersion;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}

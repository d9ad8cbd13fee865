/*
 * Wraps one list of DataGson entries; getData returns null when no list was filled.
 */
package com.ixraren.tvsports.gson;

import java.util.List;

/**
 * The home page's "madness" tiles (recommended, likes, madness), see DataGson.
 */
public class MadnessGson {
    private List<DataGson> data;

    public List<DataGson> getData() {
        return data;
    }
}

/*
 * Stand-in for the VST live-source plugin (a closed vendor SDK that the VST play page loads):
 * only the members the app calls. It has no channel source of its own: a play address is
 * handed back as given, and no EPG is known (null, which the callers read as an empty list).
 */
package com.ixraren.tvsports.vst;

public final class Plugin {
    private static final Plugin INSTANCE = new Plugin();

    private Plugin() {
    }

    public static Plugin get() {
        return INSTANCE;
    }

    /** The playable address of a source address. */
    public String url(String sourceUrl) {
        return sourceUrl;
    }

    /** The EPG of a channel on a day, as JSON; null when unknown. */
    public String getEPG_JSON(String vid, String epgId, String day) {
        return null;
    }
}

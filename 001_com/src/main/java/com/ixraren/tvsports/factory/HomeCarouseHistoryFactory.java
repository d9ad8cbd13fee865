/*
 * Stores the main carousel pair (category id and channel id) in the "home_carousel_history"
 * preference file together with the moment it was saved, and a separate sub-venue pair with no
 * time. saveChannel and saveCarouselHistory are only other names for saveHistory, so all three
 * write the same keys. Every write uses apply, so later reads in this process see the new values
 * at once while the disk write finishes in the background. Only the main channel id and the save
 * time are read back here.
 */
package com.ixraren.tvsports.factory;

import android.content.Context;

/**
 * The carousel (looping channel) last watched on the home page: its category and channel, and
 * when that was saved, so the same day reopens it.
 */
public class HomeCarouseHistoryFactory extends PreferenceFactory {
    private static final String KEY_CATEGORY_ID = "category_id";
    private static final String KEY_CHANNEL_ID = "channel_id";
    private static final String KEY_SUB_VENUE_CATEGORY_ID = "sub_venue_category_id";
    private static final String KEY_SUB_VENUE_CHANNEL_ID = "sub_venue_channel_id";
    private static final String KEY_UPDATE_TIME = "update_time";

    public HomeCarouseHistoryFactory(Context context) {
        super(context, "home_carousel_history");
    }

    public void saveHistory(String categoryId, String channelId) {
        // All three keys go into one edit, so the saved time always belongs to this exact pair;
        // the time comes from the wall clock, so a clock change shifts it.
        getPreferences().edit().putString(KEY_CATEGORY_ID, categoryId).putString(KEY_CHANNEL_ID, channelId)
                .putLong(KEY_UPDATE_TIME, System.currentTimeMillis()).apply();
    }

    public void saveChannel(String categoryId, String channelId) {
        saveHistory(categoryId, channelId);
    }

    public void saveCarouselHistory(String categoryId, String channelId) {
        saveHistory(categoryId, channelId);
    }

    /** The sub-venue (secondary home page) keeps its own last carousel. */
    public void saveSubVenueHistory(String categoryId, String channelId) {
        // No update time is written here, so getUpdateTime reflects only the last main carousel
        // save.
        getPreferences().edit().putString(KEY_SUB_VENUE_CATEGORY_ID, categoryId)
                .putString(KEY_SUB_VENUE_CHANNEL_ID, channelId).apply();
    }

    public String getChannelId() {
        // Returns "" when no main history was saved or the stored channel id was null, since
        // putString with null removes the key.
        return getPreferences().getString(KEY_CHANNEL_ID, "");
    }

    /** When the history was last saved, in milliseconds; 0 without one. */
    public long getUpdateTime() {
        return getPreferences().getLong(KEY_UPDATE_TIME, 0);
    }
}

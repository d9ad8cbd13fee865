/*
 * Names the watch-history table and its columns in one place, so the helper, provider and data
 * class build SQL on identical identifiers.
 */
package com.ixraren.ottplayer.data.local;

import android.provider.BaseColumns;

public final class WatchHistoryDbContract {
    public static abstract class HistroyEntry implements BaseColumns{
        public static final String TABLE_NAME = "watch_history";
        public static final String COLUMN_NAME_EPGID = "epgid";
        public static final String COLUMN_NAME_SAVETIME = "savetime";
        public static final String COLUMN_NAME_WATCHRECORD = "watchrecord";
    }
}

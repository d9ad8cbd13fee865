/*
 * Declares listing, saving, updating and deleting watch-history records keyed by an epg id string,
 * plus a lookup by that id.
 */
package com.ixraren.ottplayer.data.local;

import com.ixraren.ottplayer.data.bean.WatchHistory;

import java.util.List;

public interface IWatchHistoryDataSourceAction {
    List<WatchHistory> getHistory();

    boolean saveHistory(WatchHistory movieDetail);

    boolean deleteHistory(String epgId);

    boolean updateHistory(WatchHistory movieDetail);

    boolean deleteAllHistory();

    WatchHistory quaryHistory(String epgId);
}

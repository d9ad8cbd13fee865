/*
 * Declares the watch-history store that WatchHistroyDataActionImpl implements: list, save, update,
 * delete one or all, and query by epg id.
 */
package com.ixraren.ottplayer.data.local;

import com.ixraren.ottplayer.data.bean.WatchHistory;

import java.util.List;

public interface IWatchRecordAction {
    List<WatchHistory> getHistory();

    boolean saveHistory(WatchHistory movieDetail);

    boolean deleteHistory(String epgId);

    boolean updateHistory(WatchHistory movieDetail);

    boolean deleteAllHistory();

    WatchHistory queryHistory(String epgId);
}

package com.ixraren.ottplayer.epg.data.local;

import com.ixraren.protocols.databean.epg.bean.WatchHistory;

import java.util.List;

/**
 * The watch-history store of the player, keyed by the program's epg id.
 */
public interface IWatchRecordAction {
    List<WatchHistory> getHistory();

    boolean saveHistory(WatchHistory watchRecord);

    boolean deleteAllHistory();

    boolean deleteHistory(String epgIdToDelete);

    boolean updateHistory(WatchHistory updatedHistory);

    WatchHistory queryHistory(String epgIdToQuery);
}

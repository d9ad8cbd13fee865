/*
 * Receives a LiveEventReader result; on failure, the last argument carries the requested URL.
 */
package com.sn.ott.cinema.remote.liveeventreader;

import com.ixraren.protocols.databean.epg.bean.LiveEventBean;

public interface LiveEventReaderListener {
    void querySucceed(LiveEventBean bean);

    void queryFailed(int errorCode, String message, String result);
}

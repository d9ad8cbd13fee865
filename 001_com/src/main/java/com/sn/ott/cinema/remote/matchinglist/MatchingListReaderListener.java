/*
 * Receives a MatchingListReader result; on failure, the last argument carries the requested URL.
 */
package com.sn.ott.cinema.remote.matchinglist;

import com.sn.ott.cinema.databean.MatchingListBean;

public interface MatchingListReaderListener {
    void querySucceed(MatchingListBean bean);

    void queryFailed(int errorCode, String message, String result);
}

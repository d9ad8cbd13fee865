/*
 * Fetches a fixed URL with no parameters and passes the parsed MatchingListBean or the failure
 * straight to the listener. Both calls arrive on OkHttp's thread, not the main thread.
 */
package com.sn.ott.cinema.remote.matchinglist;

import com.sn.ott.cinema.databean.MatchingListBean;
import com.sn.ott.cinema.remote.JsonReader;
import com.sn.ott.cinema.remote.UrlConfig;

/**
 * Reads the matches that are live now.
 */
public class MatchingListReader extends JsonReader<MatchingListBean> {

    /**
     * Each call sends a new request; nothing is cached.
     */
    public void queryData(final MatchingListReaderListener listener) {
        request(UrlConfig.getMatchingListUrl(), MatchingListBean.class, new Result<MatchingListBean>() {
            @Override
            public void succeed(MatchingListBean bean) {
                listener.querySucceed(bean);
            }

            @Override
            public void failed(int errorCode, String message, String url) {
                listener.queryFailed(errorCode, message, url);
            }
        });
    }
}

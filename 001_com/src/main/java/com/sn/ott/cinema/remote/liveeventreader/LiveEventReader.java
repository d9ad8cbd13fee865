/*
 * Builds the live-event URL from three entries of the params map and forwards the parsed
 * LiveEventBean or the failure to the listener, on OkHttp's thread.
 */
package com.sn.ott.cinema.remote.liveeventreader;

import com.ixraren.protocols.databean.epg.bean.LiveEventBean;
import com.sn.ott.cinema.remote.JsonReader;
import com.sn.ott.cinema.remote.UrlConfig;

import java.util.Map;

/**
 * Reads the events (goals, cards ...) of a live match: "match_id", "appver", "app_channel_id".
 */
public class LiveEventReader extends JsonReader<LiveEventBean> {

    /**
     * Kept by reference and read on each queryData call, so changes to the map show up in later
     * requests.
     */
    private final Map<String, String> mParams;

    public LiveEventReader(Map<String, String> params) {
        mParams = params;
    }

    public void queryData(final LiveEventReaderListener listener) {
        // A missing key is formatted as the text "null" in the URL.
        String url = String.format(UrlConfig.getLiveEventUrl(), mParams.get("match_id"), mParams.get("appver"),
                mParams.get("app_channel_id"));
        request(url, LiveEventBean.class, new Result<LiveEventBean>() {
            @Override
            public void succeed(LiveEventBean bean) {
                listener.querySucceed(bean);
            }

            @Override
            public void failed(int errorCode, String message, String url) {
                listener.queryFailed(errorCode, message, url);
            }
        });
    }
}

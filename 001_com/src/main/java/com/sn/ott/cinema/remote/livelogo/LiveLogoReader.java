/*
 * Builds the live-logo URL from the program and competition ids in the params map. It hands the
 * parsed LiveLogoBean or the failure to the listener on OkHttp's thread.
 */
package com.sn.ott.cinema.remote.livelogo;

import com.sn.ott.cinema.databean.LiveLogoBean;
import com.sn.ott.cinema.remote.JsonReader;
import com.sn.ott.cinema.remote.UrlConfig;

import java.util.Map;

/**
 * Reads the live logo of a program ("program_id") in a competition ("competition_id").
 */
public class LiveLogoReader extends JsonReader<LiveLogoBean> {

    private final Map<String, String> mParams;

    public LiveLogoReader(Map<String, String> params) {
        mParams = params;
    }

    public void queryData(final LiveLogoReaderListener listener) {
        // The map is read at call time; a missing key puts the text "null" into the URL.
        String url = String.format(UrlConfig.getLiveLogoUrl(), mParams.get("program_id"), mParams.get("competition_id"));
        request(url, LiveLogoBean.class, new Result<LiveLogoBean>() {
            @Override
            public void succeed(LiveLogoBean bean) {
                listener.querySucceed(bean);
            }

            @Override
            public void failed(int errorCode, String message, String url) {
                listener.queryFailed(errorCode, message, url);
            }
        });
    }
}

/*
 * Receives a LiveLogoReader result: either the parsed bean, or the code, message and URL of the
 * failure.
 */
package com.sn.ott.cinema.remote.livelogo;

import com.sn.ott.cinema.databean.LiveLogoBean;

public interface LiveLogoReaderListener {
    void querySucceed(LiveLogoBean bean);

    void queryFailed(int errorCode, String errorMessage, String url);
}

/*
 * Bridges VideoLoaderImpl to the public VideoDetailCallback. A success forwards the bean
 * unchanged. A failure is packed into a connection-type SdkError that keeps the status, the
 * response body and the source URL.
 */
package com.ixraren.ottplayer.api.detail;

import com.ixraren.ottplayer.api.callbacks.detail.VideoDetailCallback;
import com.ixraren.ottplayer.epg.data.loader.impl.VideoLoaderImpl;
import com.ixraren.ottplayer.server.RemoteDataReaderListener;
import com.ixraren.protocols.databean.epg.bean.ListVideoBean;
import com.ixraren.protocols.error.SdkError;
import com.ixraren.protocols.error.Type;

/**
 * Loads the detail (episode list) of a video from the EPG.
 */
public class VideoDetailLoader {

    public void loadVideoDetail(String vid, String appId, String appVer, String ppi, String appPlt, String key,
                                final VideoDetailCallback callback) {
        // The arguments are reordered for getPlayVideoInfo: key moves before ppi, and appVer after
        // ppi. Changing either signature must keep this mapping.
        new VideoLoaderImpl().getPlayVideoInfo(vid, appId, key, ppi, appVer, appPlt, new RemoteDataReaderListener<ListVideoBean>() {
            @Override
            public void querySucceed(ListVideoBean data, String responseStr) {
                callback.onDetailLoaded(data);
            }

            @Override
            public void queryFailed(int statusCode, String responseStr, String sourceUrl) {
                // Every failure is reported as a connection error with the fixed code "D1",
                // whatever the status was.
                SdkError error = new SdkError();
                error.code_type = Type.TYPE_CONN;
                error.urlEnum = "D1";
                error.code_real = statusCode;
                error.msg = responseStr;
                error.sourceUrl = sourceUrl;
                callback.onDetailFailed(error);
            }
        });
    }
}

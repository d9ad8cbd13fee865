/*
 * Requests live event information. getLiveEvent wraps the caller's callback in a listener and
 * hands its three arguments and that listener to a lazily created VideoLoaderImpl. The loader
 * answers either with a LiveEventBean, passed straight to onSuccess, or with a failure, turned
 * into an SdkError.
 */
package com.ixraren.ottplayer.api.carousel;

import com.ixraren.ottplayer.api.carousel.contract.LiveEvent;
import com.ixraren.ottplayer.api.carousel.contract.LiveEventInfoCallback;
import com.ixraren.ottplayer.epg.data.loader.impl.VideoLoaderImpl;
import com.ixraren.ottplayer.server.RemoteDataReaderListener;
import com.ixraren.protocols.databean.epg.bean.LiveEventBean;
import com.ixraren.protocols.error.SdkError;
import com.ixraren.protocols.error.Type;

/**
 * 获取直播事件信息实现类
 */
public class LiveEventImp implements LiveEvent {
    /**
     * Replaced by a new listener on each getLiveEvent call.
     */
    public RemoteDataReaderListener remoteDataReaderListener;
    VideoLoaderImpl loader;

    /**
     * Built on the first call and reused afterwards by this instance.
     */
    public VideoLoaderImpl getVideoImpLoader() {
        if (loader == null) {
            loader = new VideoLoaderImpl();
        }
        return loader;
    }

    /**
     * 获取直播事件的相关信息
     */
    @Override
    public void getLiveEvent(String apiType, String productLineId, String version, final LiveEventInfoCallback liveEventCallback) {
        remoteDataReaderListener = new RemoteDataReaderListener<LiveEventBean>() {
            @Override
            public void querySucceed(LiveEventBean liveEventBean, String sourceUrl) {
                liveEventCallback.onSuccess(liveEventBean);
            }

            @Override
            public void queryFailed(int code_real, String msg, String sourceUrl) {
                // Any failure becomes a connection-type error tagged "L1", keeping the loader's
                // code, message and source URL.
                SdkError error = new SdkError();
                error.code_type = Type.TYPE_CONN;
                error.urlEnum = "L1";
                error.code_real = code_real;
                error.msg = msg;
                error.sourceUrl = sourceUrl;
                liveEventCallback.onFailed(error);
            }
        };
        getVideoImpLoader().getLiveEvent(apiType, productLineId, version, remoteDataReaderListener);
    }




}

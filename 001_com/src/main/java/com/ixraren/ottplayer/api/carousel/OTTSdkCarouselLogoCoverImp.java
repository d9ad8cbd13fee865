/*
 * Requests logo data for carousel content. One method asks for a live channel's logo cover by
 * channel key and type; the other asks for a VOD logo URL by cover id. Each wraps the caller's
 * OTTCarouselInfoCallback in a listener typed to its own result bean, stores it in the shared
 * field and passes it to a lazily built VideoLoaderImpl. Success forwards the bean untouched, and
 * failure becomes an SdkError.
 */
package com.ixraren.ottplayer.api.carousel;

import com.ixraren.ottplayer.api.carousel.contract.OTTCarouselInfoCallback;
import com.ixraren.ottplayer.api.carousel.contract.OTTSdkCarouselLogoCover;
import com.ixraren.ottplayer.epg.data.loader.impl.VideoLoaderImpl;
import com.ixraren.ottplayer.server.RemoteDataReaderListener;
import com.ixraren.protocols.databean.epg.bean.LogoCoverResultBean;
import com.ixraren.protocols.databean.epg.bean.OTTSdkCarouselVodLogoUrlBean;
import com.ixraren.protocols.error.SdkError;
import com.ixraren.protocols.error.Type;

/**
 *  获取角标相关数据接口实现类
 */


public class OTTSdkCarouselLogoCoverImp implements OTTSdkCarouselLogoCover {
    /**
     * Replaced by each call, so it refers only to the listener of the latest request.
     */
    public RemoteDataReaderListener remoteDataReaderListener;
    VideoLoaderImpl loader;

    /**
     * Created on first use, then shared by both methods.
     */
    public VideoLoaderImpl getVideoImpLoader() {
        if (loader == null) {
            loader = new VideoLoaderImpl();
        }
        return loader;
    }

    //直播角标
    @Override
    public void getOTTSdkCarouselLiveLogoCover(String channel_key, String type, final OTTCarouselInfoCallback callback){
        remoteDataReaderListener = new RemoteDataReaderListener<LogoCoverResultBean>() {
            @Override
            public void querySucceed(LogoCoverResultBean LogoCoverResultBean, String sourceUrl) {
                callback.onSuccess(LogoCoverResultBean);
            }

            @Override
            public void queryFailed(int code_real, String msg, String sourceUrl) {
                // Failures map to a connection-type error tagged "L1", carrying the loader's code,
                // message and source URL.
                SdkError error = new SdkError();
                error.code_type = Type.TYPE_CONN;
                error.urlEnum = "L1";
                error.code_real = code_real;
                error.msg = msg;
                error.sourceUrl = sourceUrl;
                callback.onFailed(error);
            }
        };
       // The same callback type receives a LogoCoverResultBean from this method and an
       // OTTSdkCarouselVodLogoUrlBean from the VOD method.
       getVideoImpLoader().getOTTCarouselLiveLogoCover(channel_key,type,remoteDataReaderListener);
    }


    //点播角标
    @Override
    public void getOTTSdkCarouselVodLogoUrl(String cover_vid, final OTTCarouselInfoCallback callback){
        remoteDataReaderListener = new RemoteDataReaderListener<OTTSdkCarouselVodLogoUrlBean>() {
            @Override
            public void querySucceed(OTTSdkCarouselVodLogoUrlBean OTTSdkCarouselVodLogoUrlBean, String sourceUrl) {
                callback.onSuccess(OTTSdkCarouselVodLogoUrlBean);
            }

            @Override
            public void queryFailed(int code_real, String msg, String sourceUrl) {
                SdkError error = new SdkError();
                error.code_type = Type.TYPE_CONN;
                error.urlEnum = "L1";
                error.code_real = code_real;
                error.msg = msg;
                error.sourceUrl = sourceUrl;
                callback.onFailed(error);
            }
        };
        getVideoImpLoader().getOTTCarouselVodLogoUrl(cover_vid,remoteDataReaderListener);
    }

}

/*
 * Loads OTT carousel channel lists by two routes that share one lazily built VideoLoaderImpl and
 * one listener field. Each method wraps the caller's OTTCarouselInfoCallback in a listener, picks
 * named entries out of the given map and passes them with the listener to the loader. On success
 * the OTTCarouselChannelListBean goes straight to onSuccess; on failure an SdkError is built for
 * onFailed. The second route reads a different key set and takes no enabled flag.
 */
package com.ixraren.ottplayer.api.carousel;

import com.ixraren.ottplayer.api.carousel.contract.IOTTCarouselChannelData;
import com.ixraren.ottplayer.api.carousel.contract.OTTCarouselInfoCallback;
import com.ixraren.ottplayer.epg.data.loader.impl.VideoLoaderImpl;
import com.ixraren.ottplayer.server.RemoteDataReaderListener;
import com.ixraren.protocols.databean.epg.bean.OTTCarouselChannelListBean;
import com.ixraren.protocols.error.SdkError;
import com.ixraren.protocols.error.Type;

import java.util.HashMap;

/**
 * 轮播频道列表实现类
 */
public class OTTCarouselChannelDataImp implements IOTTCarouselChannelData {
    /**
     * Holds whichever listener was made most recently; either method overwrites it.
     */
    public RemoteDataReaderListener remoteDataReaderListener;
    VideoLoaderImpl loader;

    /**
     * The loader is created on the first call and reused by both request methods.
     */
    public VideoLoaderImpl getVideoImpLoader() {
        if (loader == null) {
            loader = new VideoLoaderImpl();
        }
        return loader;
    }

    //获取OTT轮播的频道列表
    @Override
    public void getOTTCarouselChannelListInfo(HashMap<String,String> hashmap, Boolean enabled, final OTTCarouselInfoCallback callback) {
        remoteDataReaderListener = new RemoteDataReaderListener<OTTCarouselChannelListBean>() {
            @Override
            public void querySucceed(OTTCarouselChannelListBean mOTTCarouselChannelListBean, String sourceUrl) {
                callback.onSuccess(mOTTCarouselChannelListBean);
            }

            @Override
            public void queryFailed(int code_real, String msg, String sourceUrl) {
                // A failure maps to a connection-type error tagged "L1", copying code, message and
                // source URL from the loader.
                SdkError error = new SdkError();
                error.code_type = Type.TYPE_CONN;
                error.urlEnum = "L1";
                error.code_real = code_real;
                error.msg = msg;
                error.sourceUrl = sourceUrl;
                callback.onFailed(error);
            }
        };
        // Five keys are read in the order the loader takes them: output, version, category entry,
        // category id, channel id. An absent key is passed as null, and enabled is forwarded
        // unchanged.
        getVideoImpLoader().getOTTCarouselChannelList(hashmap.get("ottepg_output"), hashmap.get("ottepg_version"), hashmap.get("ottepg_category_entry"),
                hashmap.get("ottepg_category_id"),hashmap.get("ottepg_channel_id"), enabled,remoteDataReaderListener);
    }

    //SDK
    @Override
    public void getOTTSDKCarouselChannelListInfo(HashMap<String,String> hashmap, final OTTCarouselInfoCallback callback) {
        remoteDataReaderListener = new RemoteDataReaderListener<OTTCarouselChannelListBean>() {
            @Override
            public void querySucceed(OTTCarouselChannelListBean OTTCarouselChannelListBean, String sourceUrl) {
                callback.onSuccess(OTTCarouselChannelListBean);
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
        // Reads channel key, version and source id plus the two ssgw entries; those two keys use
        // dashes, unlike the underscore ottepg keys, so callers must spell them that way.
        getVideoImpLoader().getOttCarouselChannelByFake(hashmap.get("ottepg_channel_key"),hashmap.get("ottepg_version"),hashmap.get("ottepg_source_id"),hashmap.get("ssgw-channel"),hashmap.get("ssgw-sign"),
                remoteDataReaderListener);
    }



}

/*
 * Fetches a carousel program list for an app and channel. getCarouselListInfo wraps the caller's
 * callback in a listener and passes three map values plus that listener to a VideoLoaderImpl. The
 * loader answers with either the bean, which goes straight to onSuccess, or a failure, which is
 * turned into an SdkError.
 */
package com.ixraren.ottplayer.api.carousel;

import com.ixraren.ottplayer.api.carousel.contract.ICarouselData;
import com.ixraren.ottplayer.epg.data.loader.impl.VideoLoaderImpl;
import com.ixraren.ottplayer.server.RemoteDataReaderListener;
import com.ixraren.protocols.databean.epg.bean.CarouselProgramListBean;
import com.ixraren.protocols.error.SdkError;
import com.ixraren.protocols.error.Type;

import java.util.HashMap;

/**
 * 轮播数据接口实现类
 */
public class CarouselDataImp implements ICarouselData {
    /**
     * Holds the listener of the latest request; each call to getCarouselListInfo replaces it.
     */
    public RemoteDataReaderListener remoteDataReaderListener;
    VideoLoaderImpl loader;

    /**
     * The loader is created on first use and reused by later calls on this instance.
     */
    public VideoLoaderImpl getVideoImpLoader() {
        if (loader == null) {
            loader = new VideoLoaderImpl();
        }
        return loader;
    }

    /**
     * 获取轮播节目列表数据
     */
    @Override
    public void getCarouselListInfo(HashMap<String,String> hashmap, final EpgLooplInfoCallback callback) {
        remoteDataReaderListener = new RemoteDataReaderListener<CarouselProgramListBean>() {
            @Override
            public void querySucceed(CarouselProgramListBean beanObj, String sourceUrl) {
                callback.onSuccess(beanObj);
            }

            @Override
            public void queryFailed(int code_real, String msg, String sourceUrl) {
                // Every failure is reported as a connection-type error tagged "L1", with the
                // loader's code, message and source URL copied unchanged.
                SdkError error = new SdkError();
                error.code_type = Type.TYPE_CONN;
                error.urlEnum = "L1";
                error.code_real = code_real;
                error.msg = msg;
                error.sourceUrl = sourceUrl;
                callback.onFailed(error);
            }
        };
        // A key missing from the map yields null, which is passed on as is; a null map throws
        // NullPointerException here.
        getVideoImpLoader().getCarouselProgramList(hashmap.get("appid"), hashmap.get("channel_id"),hashmap.get("appvername"),
                remoteDataReaderListener);
    }




}

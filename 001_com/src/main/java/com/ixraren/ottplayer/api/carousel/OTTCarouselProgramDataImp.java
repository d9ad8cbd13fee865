/*
 * Fetches the program list of one carousel channel by two routes that share a lazily built
 * VideoLoaderImpl and a single listener field. getOTTCarouselProgramListInfo needs only an int
 * channel id. getOttSDkCarouseProgramListInfo takes five ottepg-style strings and a sign value and
 * calls getOTTCarouselProgramListByFake. Both wrap the callback in a listener that passes an
 * OTTCarouselProgramListBean to onSuccess or builds an SdkError for onFailed.
 */
package com.ixraren.ottplayer.api.carousel;

import com.ixraren.ottplayer.api.carousel.contract.IOTTCarouselProgramData;
import com.ixraren.ottplayer.api.carousel.contract.OTTCarouselInfoCallback;
import com.ixraren.ottplayer.epg.data.loader.impl.VideoLoaderImpl;
import com.ixraren.ottplayer.server.RemoteDataReaderListener;
import com.ixraren.protocols.databean.epg.bean.OTTCarouselProgramListBean;
import com.ixraren.protocols.error.SdkError;
import com.ixraren.protocols.error.Type;

/**
 * 轮播某频道节目列表数据接口实现类
 */
public class OTTCarouselProgramDataImp implements IOTTCarouselProgramData {
    /**
     * Overwritten by each request; only the latest listener is kept here.
     */
    public RemoteDataReaderListener remoteDataReaderListener;
    VideoLoaderImpl loader;
    /**
     * Lazily created and then reused by both methods of this instance.
     */
    public VideoLoaderImpl getVideoImpLoader() {
        if (loader == null) {
            loader = new VideoLoaderImpl();
        }
        return loader;
    }

    //获取轮播的节目列表信息
    @Override
    public void getOTTCarouselProgramListInfo(int channelId, final OTTCarouselInfoCallback callback) {
        remoteDataReaderListener = new RemoteDataReaderListener<OTTCarouselProgramListBean>() {
            @Override
            public void querySucceed(OTTCarouselProgramListBean OTTCarouselProgramListBean, String sourceUrl) {
                callback.onSuccess(OTTCarouselProgramListBean);
            }

            @Override
            public void queryFailed(int code_real, String msg, String sourceUrl) {
                // Failures become connection-type errors tagged "L1" with the loader's code,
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
        // The int id is turned into its decimal string by concatenation, so 42 is sent as "42".
        getVideoImpLoader().getOTTCarouselProgramList(""+channelId, remoteDataReaderListener);
    }



    //轮播节目列表 SDK
    @Override
    public void getOttSDkCarouseProgramListInfo(String OTTEPG_OUTPUT,
                                                       String OTTEPG_VERSION, String OTTEPG_CATEGORY_ENTRY,
                                                       String OTTEPG_CATEGORY_ID, String OTTEPG_CHANNEL_ID, String ssgw_sign, final OTTCarouselInfoCallback callback) {
        remoteDataReaderListener = new RemoteDataReaderListener<OTTCarouselProgramListBean>() {
            @Override
            public void querySucceed(OTTCarouselProgramListBean OTTCarouselProgramListBean, String sourceUrl) {
                callback.onSuccess(OTTCarouselProgramListBean);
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
        // Arguments are forwarded in declaration order with no checks, so null strings reach the
        // loader unchanged.
        getVideoImpLoader().getOTTCarouselProgramListByFake(OTTEPG_OUTPUT,OTTEPG_VERSION,OTTEPG_CATEGORY_ENTRY,OTTEPG_CATEGORY_ID,OTTEPG_CHANNEL_ID,ssgw_sign,
               remoteDataReaderListener);
    }

}

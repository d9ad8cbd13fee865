/*
 * Loads carousel program lists and the programs of a single channel, with a cancel flag that
 * silences results. Each request method wraps the caller's SNEpgLooplInfoCallback in a listener,
 * stores it in the shared field and passes selected map entries to a lazily built VideoLoaderImpl.
 * Once setCancel has run, any later success or failure reaching either listener is dropped, so the
 * callback hears nothing more.
 */
package com.ixraren.ottplayer.api.carousel;

import com.ixraren.ottplayer.api.carousel.contract.ISNCarouselData;
import com.ixraren.ottplayer.epg.data.loader.impl.VideoLoaderImpl;
import com.ixraren.ottplayer.server.RemoteDataReaderListener;
import com.ixraren.protocols.databean.epg.bean.SNCarouselProgramListBean;
import com.ixraren.protocols.error.SdkError;
import com.ixraren.protocols.error.Type;

import java.util.HashMap;

/**
 * 轮播节目列表及频道列表获取接口实现类
 */
public class SNCarouselDataImp implements ISNCarouselData {
    /**
     * Holds only the listener of the most recent request.
     */
    public RemoteDataReaderListener remoteDataReaderListener;
    VideoLoaderImpl loader;
    /**
     * Read by the listeners when the loader answers, not when the request starts, so cancelling
     * also stops replies to requests already in flight.
     */
    private boolean isCancel;


    /**
     * One-way switch: nothing in this class sets the flag back to false, so the instance stays
     * silent after this call.
     */
    public void setCancel() {
        isCancel = true;
    }

    public boolean getIsCancel() {
        return isCancel;
    }


    /**
     * Created on first use and shared by both request methods.
     */
    public VideoLoaderImpl getVideoImpLoader() {
        if (loader == null) {
            loader = new VideoLoaderImpl();
        }
        return loader;
    }

    @Override
    public void getSNCarouselListInfo(HashMap<String, String> hashMap, final SNEpgLooplInfoCallback callback) {
        remoteDataReaderListener = new RemoteDataReaderListener<SNCarouselProgramListBean>() {
            @Override
            public void querySucceed(SNCarouselProgramListBean beanObj, String sourceUrl) {
                // A program-list reply goes to onSuccess, whereas a channel reply goes to
                // onChannelSuccess.
                if (!isCancel)
                    callback.onSuccess(beanObj);
            }

            @Override
            public void queryFailed(int code_real, String msg, String sourceUrl) {
                // A failure after cancel is dropped as well; otherwise it becomes a
                // connection-type error tagged "L1".
                if (!isCancel) {
                    SdkError error = new SdkError();
                    error.code_type = Type.TYPE_CONN;
                    error.urlEnum = "L1";
                    error.code_real = code_real;
                    error.msg = msg;
                    error.sourceUrl = sourceUrl;
                    callback.onFailed(error);
                }
            }
        };
        // Reads five keys, mixing sn_-prefixed and plain names; an absent key is passed as null.
        getVideoImpLoader().getSNCarouselProgramList(hashMap.get("sn_productLineId"), hashMap.get("sn_version"), hashMap.get("sn_ssgwChannel"),
                hashMap.get("appver"), hashMap.get("channel_id"),
                remoteDataReaderListener);
    }

    //获取频道下的节目列表
    @Override
    public void getSNChannelListInfo(HashMap<String, String> hashMap, final SNEpgLooplInfoCallback callback) {
        remoteDataReaderListener = new RemoteDataReaderListener<SNCarouselProgramListBean.CataLinkCarouselsBean.CarouselsBean>() {
            @Override
            public void querySucceed(SNCarouselProgramListBean.CataLinkCarouselsBean.CarouselsBean beanObj, String sourceUrl) {
                if (!isCancel)
                    callback.onChannelSuccess(beanObj);
            }

            @Override
            public void queryFailed(int code_real, String msg, String sourceUrl) {
                if (!isCancel) {
                    SdkError error = new SdkError();
                    error.code_type = Type.TYPE_CONN;
                    error.urlEnum = "L1";
                    error.code_real = code_real;
                    error.msg = msg;
                    error.sourceUrl = sourceUrl;
                    callback.onFailed(error);
                }
            }
        };
        // Only three keys are used here: sn_channel_id, appver and channel_id. The reply is a
        // single CarouselsBean nested inside SNCarouselProgramListBean.
        getVideoImpLoader().getSNCarouselChannelProgramList(hashMap.get("sn_channel_id"), hashMap.get("appver"), hashMap.get("channel_id"),
                remoteDataReaderListener);
    }
   
}

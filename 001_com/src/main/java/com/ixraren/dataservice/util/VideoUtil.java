package com.ixraren.dataservice.util;

import android.content.Context;

import com.ixraren.dataservice.api.shop.ShopPlayImp;
import com.ixraren.ottplayer.entity.transaction.QueryResultBean;
import com.ixraren.protocols.datasource.impl.EpgDataSourceBuilderImpl;
import com.ixraren.protocols.exception.DataServiceException;
import com.ixraren.protocols.exception.PlayXmlInvalidException;
import com.ixraren.protocols.exception.PlayXmlNullException;
import com.ixraren.protocols.exception.UserPaymentException;
import com.ixraren.protocols.exception.XmlParseException;
import com.ixraren.protocols.databean.VideoProps;
import com.ixraren.protocols.databean.epg.bean.SimpleVideoBean;
import com.ixraren.protocols.databean.epg.bean.VideoBean;
import com.ixraren.protocols.datasource.impl.ShopDataSourceBuilderImpl;
import com.ixraren.protocols.iplayer.IPlayer;

import java.util.HashMap;
import java.util.UUID;

/**
 * The SDK's video helpers (com.ixraren.ottplayer.data.VideoUtil) with the shop builders of the data
 * service added.
 */
public class VideoUtil extends com.ixraren.ottplayer.data.VideoUtil {

    /**
     * setBuilderInfo as the data service calls it: taskname is the play request's random id,
     * scaleIndex the picture ratio and startTime the start position; the context is not needed.
     */
    public static EpgDataSourceBuilderImpl setBuilderInfo(QueryResultBean queryResult, HashMap<String, String> params,
                                                          Context context, String taskname, IPlayer.Definition definition,
                                                          int scaleIndex, int engIndex, int startTime)
            throws DataServiceException, PlayXmlInvalidException, PlayXmlNullException, UserPaymentException, XmlParseException {
        return setBuilderInfo(queryResult, params, taskname, definition, scaleIndex, engIndex, startTime);
    }

    /**
     * Data source of a shop program: the shop video (PLAY_TYPE 0, or a video shown inside the live
     * channel) or the live program targetBean.
     */
    public static ShopDataSourceBuilderImpl setShopBuilderInfo(VideoBean bean, SimpleVideoBean targetBean,
                                                               HashMap<String, String> params, boolean isVodInLive,
                                                               IPlayer.Definition definition, int rateType) {
        ShopPlayImp playImp = new ShopPlayImp();
        if (isVodInLive || "0".equals(params.get("PLAY_TYPE"))) {
            if (bean == null || bean.getShopVodBean() == null) {
                return null;
            }
            return playImp.getVodPlayBuilder(bean.getShopVodBean(), params, definition, rateType);
        }
        if (targetBean == null) {
            return null;
        }
        return playImp.getLivePlayBuilder(targetBean, definition, rateType);
    }

    /** Player facts of a shop program: its id, title (extra[2] when set) and play url. */
    public static VideoProps getShopVideoProps(VideoBean bean, SimpleVideoBean targetBean, int playType,
                                               ShopDataSourceBuilderImpl builder) {
        String title = "";
        String id = "";
        if (targetBean != null) {
            title = targetBean.title;
            if (targetBean.extra != null && targetBean.extra.length > 2 && targetBean.extra[2] != null) {
                title = targetBean.extra[2];
            }
            if (targetBean.extra != null && targetBean.extra.length > 0 && targetBean.extra[0] != null) {
                id = targetBean.extra[0];
            }
        }
        VideoProps videoProps = new VideoProps();
        videoProps.setVideoBean(bean);
        videoProps.setBaseProps(UUID.randomUUID().toString(), builder == null ? id : builder.mInfo.sourceUrl)
                .setEpgProps("", "", String.valueOf(playType), title, "", -1, 0,
                        playType == 1 ? "0" : "3", id);
        return videoProps;
    }
}

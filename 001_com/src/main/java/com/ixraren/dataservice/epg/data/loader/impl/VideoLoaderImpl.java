package com.ixraren.dataservice.epg.data.loader.impl;

import com.ixraren.dataservice.epg.data.loader.IVideoLoader;
import com.ixraren.dataservice.epg.data.remote.ShopLiveInfoReader;
import com.ixraren.dataservice.epg.data.remote.ShopVodInfoReader;
import com.ixraren.protocols.net.RemoteDataReaderListener;

import java.util.HashMap;

/**
 * The SDK's video loader with the shop requests of the data service added.
 */
public class VideoLoaderImpl extends com.ixraren.ottplayer.epg.data.loader.impl.VideoLoaderImpl implements IVideoLoader {

    /** Shop carousel program list. */
    @Override
    public void getShopCarouseInfo(RemoteDataReaderListener listener) {
        new ShopLiveInfoReader().queryData(listener);
    }

    /** One shop video by its goods id. */
    @Override
    public void getShopVodInfo(String goodsId, RemoteDataReaderListener listener) {
        ShopVodInfoReader reader = new ShopVodInfoReader();
        HashMap<String, String> params = new HashMap<>();
        params.put("goodsID", goodsId);
        reader.setQueryParams(params);
        reader.queryData(listener);
    }
}

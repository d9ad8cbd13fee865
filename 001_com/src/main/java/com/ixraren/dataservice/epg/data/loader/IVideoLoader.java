package com.ixraren.dataservice.epg.data.loader;

import com.ixraren.ottplayer.server.RemoteDataReaderListener;

/**
 * Requests of the data service: video detail, live shelter, third-party live ids and the shop
 * carousel and videos.
 */
public interface IVideoLoader {
    void getPlayVideoInfo(String vid, String appId, String key, String ppi, String appver, String appplt,
                          RemoteDataReaderListener listener);

    void getLiveShelterInfo(String channelId, String version, RemoteDataReaderListener listener);

    void getOTTliveIdData(String cid, String newin, String lid, String auth, RemoteDataReaderListener listener);

    void getShopCarouseInfo(com.ixraren.protocols.net.RemoteDataReaderListener listener);

    void getShopVodInfo(String goodsId, com.ixraren.protocols.net.RemoteDataReaderListener listener);
}

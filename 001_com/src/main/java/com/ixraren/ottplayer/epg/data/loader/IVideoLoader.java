/*
 * Every request returns void and takes a RemoteDataReaderListener as its last parameter, so its
 * result reaches the caller only through that listener. Several requests share string parameters
 * such as cid, newin, auth and version, each passed in the order its own signature fixes.
 */
package com.ixraren.ottplayer.epg.data.loader;

import com.ixraren.ottplayer.server.RemoteDataReaderListener;

/**
 * The EPG requests of the player: video detail, carousel channels and programs, logo covers, live
 * ids and live events; each answers through its listener.
 */
public interface IVideoLoader {
    void getPlayVideoInfo(String vid, String appId, String key, String ppi, String appver, String appplt, RemoteDataReaderListener listener);

    void getLiveShelterInfo(String channelId, String version, RemoteDataReaderListener listener);

    /**
     * Unlike the getOTTCarouselProgramList that takes only cid, this one also takes newin and
     * newversionint.
     */
    void getCarouselProgramList(String cid, String newin, String newversionint, RemoteDataReaderListener listener);

    /**
     * isFirstPlay is the only parameter of any request here that is not a string or the listener.
     */
    void getOTTCarouselChannelList(String authKey, String auth, String clientId, String newin, String newversionint, boolean isFirstPlay, RemoteDataReaderListener listener);

    /**
     * getOTTCarouselProgramListByFake and getOttCarouselChannelByFake both take uin, auth, cid, a
     * stream code and sign, and the first one adds newin; their argument orders differ, so callers
     * must follow each signature.
     */
    void getOTTCarouselProgramListByFake(String cid, String uin, String newin,String auth, String streamcode, String sign, RemoteDataReaderListener listener);

    void getOttCarouselChannelByFake(String uin, String auth, String cid, String streamCode, String sign, RemoteDataReaderListener listener);

    void getLiveEvent(String matchId, String appver, String contentType, RemoteDataReaderListener listener);

    void getOTTCarouselProgramList(String cid, RemoteDataReaderListener listener);

    void getSNCarouselProgramList(String productLineId, String version, String ssgwSign, String channelId, String kSite, RemoteDataReaderListener listener);

    void getSNCarouselChannelProgramList(String channelId, String productId, String appVer, RemoteDataReaderListener listener);

    void getOTTCarouselLiveLogoCover(String vid, String vt, RemoteDataReaderListener listener);

    void getOTTCarouselVodLogoUrl(String vt, RemoteDataReaderListener listener);

    void getOTTliveIdData(String cid, String newin, String lid, String auth, RemoteDataReaderListener listener);
}

package com.ixraren.ottplayer.data.loader;

import com.ixraren.ottplayer.server.RemoteDataReaderListener;

public interface IVideoLoader {
    /**
     * 根据内容类型和频道id去请求频道下的节目单
     * @param appId
     * @param channelId
     * @param listener
     */
    void getCrasoulProgramList(String appId, String channelId, RemoteDataReaderListener listener);

    /**
     * 根据传递的参数去请求播放视频的接口
     * @param vid
     * @param appId
     * @param appVer
     * @param ppi
     * @param appPlt
     * @param listener
     */
    void getPlayVideoInfo(String vid, String appId, String appVer, String ppi,
                           String appPlt, RemoteDataReaderListener listener);

    /**
     * Requests the shelter info for one live content id; both arguments are sent as the query
     * parameters content_id and ver.
     */
    void getLiveShelterInfo(String content_id, String ver, RemoteDataReaderListener listener);
}

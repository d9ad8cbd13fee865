/*
 * Turns each loader request into a map of query parameters and hands it to a newly created remote
 * reader, which reports back through the caller's RemoteDataReaderListener. No state is shared
 * between calls: every method builds its own reader and map, so calls can come in any order.
 * Playback info goes to one of two readers chosen by a config flag, carousel program lists leave
 * out null ids, and live shelter info passes its two values as given.
 */
package com.ixraren.ottplayer.data.loader.impl;

import android.content.Intent;

import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.ottplayer.data.bean.CarsoulProgramListBean;
import com.ixraren.ottplayer.data.loader.IVideoLoader;
import com.ixraren.ottplayer.epg.data.remote.CarsoulProgramListReader;
import com.ixraren.ottplayer.epg.data.remote.LiveShelterReader;
import com.ixraren.ottplayer.server.RemoteDataReaderListener;
import com.ixraren.ottplayer.epg.data.remote.RemoteReader;
import com.ixraren.ottplayer.epg.data.remote.VideoInfoReader;
import com.ixraren.ottplayer.epg.data.remote.VideoInfoUpdateReader;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求视频播放地址相关接口类
 */
public class VideoLoaderImpl implements IVideoLoader {
    private static final String TAG = VideoLoaderImpl.class.getSimpleName();
    private Intent intent;

    public VideoLoaderImpl() {
    }

    public VideoLoaderImpl(Intent intent) {
        this.intent = intent;
    }

    @Override
    public void getPlayVideoInfo(String vid, String appId, String appVer, String ppi, String appPlt, RemoteDataReaderListener listener) {
        // The flag only picks the reader class; both branches send the same five keys with the
        // same values, so a change to the parameters has to be made in both.
        if(AppConfig.config.detail_api_epg){
            VideoInfoReader videoInfoRemoteReader = new VideoInfoReader();
            Map<String, String> params = new HashMap<>();
            params.put("vid", vid);
            params.put("ppi", ppi);
            params.put("appplt",appPlt);
            params.put("appId", appId);
            params.put("appver", appVer);
            videoInfoRemoteReader.setQueryParams(params);
            videoInfoRemoteReader.queryData(listener);
        }else{
            VideoInfoUpdateReader videoInfoRemoteReader = new VideoInfoUpdateReader();
            Map<String, String> params = new HashMap<>();
            params.put("vid", vid);
            params.put("appplt",appPlt);
            params.put("appId", appId);
            params.put("appver", appVer);
            params.put("ppi", ppi);
            videoInfoRemoteReader.setQueryParams(params);
            videoInfoRemoteReader.queryData(listener);
        }
    }

    @Override
    public void getLiveShelterInfo(String content_id, String ver, RemoteDataReaderListener listener) {
        LiveShelterReader videoInfoRemoteReader = new LiveShelterReader();
        Map<String, String> params = new HashMap<>();
        // Values go in as given, so a null argument is stored as a null value under its key, which
        // HashMap allows.
        params.put("content_id", content_id);
        params.put("ver", ver);
        videoInfoRemoteReader.setQueryParams(params);
        videoInfoRemoteReader.queryData(listener);
    }

    @Override
    public void getCrasoulProgramList(String appId, String channelId, RemoteDataReaderListener listener) {
        CarsoulProgramListReader carsoulProgramListReader = new CarsoulProgramListReader();
        Map<String, String> params = new HashMap<>();
        // A null id leaves its key out of the map entirely; the key here is the lowercase "appid",
        // while playback info uses "appId".
        if(appId != null){
            params.put("appid",appId);
        }
        if(channelId != null){
            params.put("channel_id", channelId);
        }
        carsoulProgramListReader.setQueryParams(params);
        carsoulProgramListReader.queryData(listener);
    }
}

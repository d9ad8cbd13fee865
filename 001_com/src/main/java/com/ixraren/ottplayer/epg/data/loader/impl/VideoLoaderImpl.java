/*
 * Builds remote requests for video playback info, carousel channel and program lists, live events,
 * logo images and live ids. Each method creates a new reader of the matching kind and fills a
 * fresh string map with request keys taken from its arguments. It passes the map to
 * setQueryParams, then calls queryData with the caller's listener, so results reach the caller
 * only through that listener. No reader or map is shared between calls, and the methods read no
 * state of their own. The methods differ mainly in how they treat absent values: some skip nulls,
 * some skip null or empty strings, and some put every argument as given.
 */
package com.ixraren.ottplayer.epg.data.loader.impl;

import android.content.Intent;
import android.text.TextUtils;

import com.ixraren.ottplayer.epg.data.loader.IVideoLoader;
import com.ixraren.ottplayer.epg.data.remote.CarsoulProgramListReader;
import com.ixraren.ottplayer.epg.data.remote.LiveEventReader;
import com.ixraren.ottplayer.epg.data.remote.LiveShelterReader;
import com.ixraren.ottplayer.epg.data.remote.OTTCarouselChannelListReader;
import com.ixraren.ottplayer.epg.data.remote.OTTCarouselProgramListReader;
import com.ixraren.ottplayer.epg.data.remote.OTTSdkCarouseProgramListReader;
import com.ixraren.ottplayer.epg.data.remote.OTTSdkCarouselChannelListReader;
import com.ixraren.ottplayer.epg.data.remote.OTTSdkCarouselLiveLogoCoverReader;
import com.ixraren.ottplayer.epg.data.remote.OTTSdkCarouselVodLogoUrlReader;
import com.ixraren.ottplayer.epg.data.remote.OTTSdkLiveIdReader;
import com.ixraren.ottplayer.server.RemoteDataReaderListener;
import com.ixraren.ottplayer.epg.data.remote.RemoteReader;
import com.ixraren.ottplayer.epg.data.remote.SNCarouselProgramListReader;
import com.ixraren.ottplayer.epg.data.remote.SNChannelProgramListReader;
import com.ixraren.ottplayer.epg.data.remote.VideoInfoReader;
import com.ixraren.ottplayer.epg.data.remote.VideoInfoUpdateReader;
import com.ixraren.protocols.DataConfig;
import com.ixraren.protocols.databean.epg.bean.CarouselProgramListBean;
import com.ixraren.protocols.databean.epg.bean.LiveEventBean;
import com.ixraren.protocols.databean.epg.bean.LiveIdDataBean;
import com.ixraren.protocols.databean.epg.bean.LogoCoverResultBean;
import com.ixraren.protocols.databean.epg.bean.OTTCarouselChannelListBean;
import com.ixraren.protocols.databean.epg.bean.OTTCarouselProgramListBean;
import com.ixraren.protocols.databean.epg.bean.OTTSdkCarouselVodLogoUrlBean;
import com.ixraren.protocols.databean.epg.bean.SNCarouselProgramListBean;

import java.util.HashMap;
import java.util.Map;

public class VideoLoaderImpl implements IVideoLoader {

    private final static String TAG = VideoLoaderImpl.class.getSimpleName();

    /**
     * Set only by the one-argument constructor; the no-argument constructor leaves it null.
     */
    private Intent intent = null;

    public VideoLoaderImpl(Intent intent) {
        this.intent = intent;
    }

    public VideoLoaderImpl() {
    }

    /**
     * The global flag DataConfig.detail_api_epg picks the reader: VideoInfoReader when true,
     * VideoInfoUpdateReader otherwise. Both branches send the same five values and differ in one
     * key, appver in the first branch and appVersion in the second. Every value is put even when
     * null, since HashMap accepts null values.
     */
    @Override
    public void getPlayVideoInfo(String vid, String appId, String key, String ppi, String appver, String appplt, RemoteDataReaderListener listener) {
        if(DataConfig.detail_api_epg){
            VideoInfoReader reader = new VideoInfoReader();
            Map<String, String> params = new HashMap<>();
            params.put("vid", vid);
            params.put("appplt", appver);
            params.put("appId", appId);
            params.put("appver", appplt);
            params.put("ppi", ppi);
            // Parameters are set before queryData so that the query is built with them; the same
            // order holds in every method below.
            reader.setQueryParams(params);
            reader.queryData(listener);
        }else {
            VideoInfoUpdateReader reader = new VideoInfoUpdateReader();
            Map<String, String> params = new HashMap<>();
            params.put("vid", vid);
            params.put("appplt", appver);
            params.put("appId", appId);
            params.put("appVersion", appplt);
            params.put("ppi", ppi);
            reader.setQueryParams(params);
            reader.queryData(listener);
        }
    }

    /**
     * Both arguments are put unconditionally, so a null channelId reaches the reader as a null
     * value instead of being left out.
     */
    @Override
    public void getLiveShelterInfo(String channelId, String version, RemoteDataReaderListener listener) {
        LiveShelterReader reader = new LiveShelterReader();
        Map<String, String> params = new HashMap<>();
        params.put("content_id", channelId);
        params.put("ver", version);
        reader.setQueryParams(params);
        reader.queryData(listener);
    }

    /**
     * Each argument is added only when non-null, so an empty string is still sent, unlike the
     * TextUtils.isEmpty checks in getOTTCarouselChannelList. For example, cid = null and newin =
     * "12" give a map holding only channel_id = "12".
     */
    @Override
    public void getCarouselProgramList(String cid, String newin, String newversionint, RemoteDataReaderListener listener) {
        RemoteReader<CarouselProgramListBean> carsoulReader = new CarsoulProgramListReader();
        Map<String, String> params = new HashMap<>();
        if (cid != null) {
            params.put("appid", cid);
        }
        if (newin != null) {
            params.put("channel_id", newin);
        }
        if (newversionint != null) {
            params.put("appvername", newversionint);
        }

        carsoulReader.setQueryParams(params);
        carsoulReader.queryData(listener);
    }

    /**
     * Empty and null strings are both skipped here, so a key is present only when its argument has
     * at least one character. isFirstPlay is always sent, as the text "true" or "false" from
     * String.valueOf, under the key isFistPlay as spelled. For example, authKey = "" and auth =
     * "2" yield ottepg_version = "2" and no ottepg_output.
     */
    @Override
    public void getOTTCarouselChannelList(String authKey, String auth, String clientId, String newin, String newversionint,
                                          boolean isFirstPlay, RemoteDataReaderListener listener) {
        RemoteReader<OTTCarouselChannelListBean> carsoulChannelListReader = new OTTCarouselChannelListReader();
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(authKey)) {
            params.put("ottepg_output", authKey);
        }
        if (!TextUtils.isEmpty(auth)) {
            params.put("ottepg_version", auth);
        }
        if (!TextUtils.isEmpty(clientId)) {
            params.put("ottepg_category_entry", clientId);
        }
        if (!TextUtils.isEmpty(newin)) {
            params.put("ottepg_category_id", newin);
        }
        if (!TextUtils.isEmpty(newversionint)) {
            params.put("ottepg_channel_id", newversionint);
        }
        params.put("isFistPlay", String.valueOf(isFirstPlay));

        carsoulChannelListReader.setQueryParams(params);
        carsoulChannelListReader.queryData(listener);
    }

    /**
     * Uses OTTSdkCarouseProgramListReader and skips only null arguments, so an empty sign is still
     * sent as ssgw-sign = "".
     */
    @Override
    public void getOTTCarouselProgramListByFake(String cid, String uin, String newin,String auth, String
        streamcode, String sign, RemoteDataReaderListener listener) {
        RemoteReader<OTTCarouselProgramListBean> carsoulProgramListReader = new OTTSdkCarouseProgramListReader();
        Map<String, String> programParams = new HashMap<>();
        if (newin != null) {
            programParams.put("ottepg_channel_id", newin);
        }
        if (cid != null) {
            programParams.put("ottepg_source_id", cid);
        }
        if (uin != null) {
            programParams.put("ottepg_channel_key", uin);
        }
        if (auth != null) {
            programParams.put("ottepg_version", auth);
        }
        if (streamcode != null) {
            programParams.put("ssgw-channel", streamcode);
        }
        if (sign != null) {
            programParams.put("ssgw-sign", sign);
        }

        carsoulProgramListReader.setQueryParams(programParams);
        carsoulProgramListReader.queryData(listener);
    }

    /**
     * Builds the same key set as getOTTCarouselProgramListByFake, minus ottepg_channel_id. Only
     * null arguments are dropped: with auth = "" the map still holds ottepg_version = "", while
     * getOTTCarouselChannelList would leave that key out.
     */
    @Override
    public void getOttCarouselChannelByFake(String uin, String auth, String cid, String streamCode, String sign,
                                            RemoteDataReaderListener listener) {
        RemoteReader<OTTCarouselChannelListBean> carsoulChannelListFakeReader=new OTTSdkCarouselChannelListReader();
        Map<String, String> channelParams = new HashMap<>();
        if (auth != null) {
            channelParams.put("ottepg_version", auth);
        }
        if (cid != null) {
            channelParams.put("ottepg_source_id", cid);
        }
        if (uin != null) {
            channelParams.put("ottepg_channel_key", uin);
        }
        if (streamCode != null) {
            channelParams.put("ssgw-channel", streamCode);
        }
        if (sign != null) {
            channelParams.put("ssgw-sign", sign);
        }

        carsoulChannelListFakeReader.setQueryParams(channelParams);
        carsoulChannelListFakeReader.queryData(listener);
    }


    /**
     * Null or empty arguments are skipped, so a call with every argument empty queries
     * LiveEventReader with an empty map; contentType travels under the channel_id key.
     */
    @Override
    public void getLiveEvent(String matchId, String appver, String contentType, RemoteDataReaderListener listener) {
        RemoteReader<LiveEventBean> liveEventReader = new LiveEventReader();
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(matchId)) {
            params.put("match_id", matchId);
        }
        if (!TextUtils.isEmpty(appver)) {
            params.put("appver", appver);
        }
        if (!TextUtils.isEmpty(contentType)) {
            params.put("channel_id", contentType);
        }

        liveEventReader.setQueryParams(params);
        liveEventReader.queryData(listener);
    }

    /**
     * With cid null the reader gets an empty map; any other value, including an empty string, goes
     * under channel_id.
     */
    @Override
    public void getOTTCarouselProgramList(String cid, RemoteDataReaderListener listener) {
        RemoteReader<OTTCarouselProgramListBean> carsoulProgramListReader = new OTTCarouselProgramListReader();
        Map<String, String> programParams = new HashMap<>();
        if (cid != null) {
            programParams.put("channel_id", cid);
        }

        carsoulProgramListReader.setQueryParams(programParams);
        carsoulProgramListReader.queryData(listener);
    }

    /**
     * All five arguments are put without checks, so the map always has five entries, some possibly
     * null, before SNCarouselProgramListReader runs.
     */
    @Override
    public void getSNCarouselProgramList(String productLineId, String version, String ssgwSign, String channelId,
                                         String kSite, RemoteDataReaderListener listener) {
        RemoteReader<SNCarouselProgramListBean> snCarsoulProgramReader = new SNCarouselProgramListReader();
        Map<String, String> params = new HashMap<>();
        params.put("sn_productLineId", productLineId);
        params.put("sn_version", version);
        params.put("sn_ssgwChannel", ssgwSign);
        params.put("appver", channelId);
        params.put("channel_id", kSite);
        snCarsoulProgramReader.setQueryParams(params);
        snCarsoulProgramReader.queryData(listener);
    }

    /**
     * Like getSNCarouselProgramList, this puts all three arguments unconditionally, so the keys
     * sn_channel_id, appver and channel_id are always present. The reader's result type is the
     * nested CarouselsBean, not the full list bean.
     */
    @Override
    public void getSNCarouselChannelProgramList(String channelId, String productId, String appVer, RemoteDataReaderListener listener) {
        RemoteReader<SNCarouselProgramListBean.CataLinkCarouselsBean.CarouselsBean> snCarsoulProgramReader =
                new SNChannelProgramListReader();
        Map<String, String> params = new HashMap<>();
        params.put("sn_channel_id", channelId);
        params.put("appver", productId);
        params.put("channel_id", appVer);
        snCarsoulProgramReader.setQueryParams(params);
        snCarsoulProgramReader.queryData(listener);
    }

    /**
     * Null arguments are left out. The image code vt goes under the same ott_sdk_image_code key
     * that getOTTCarouselVodLogoUrl uses, here together with the program id.
     */
    @Override
    public void getOTTCarouselLiveLogoCover(String vid, String vt, RemoteDataReaderListener listener) {
        RemoteReader<LogoCoverResultBean> carsoulLiveLogReader = new OTTSdkCarouselLiveLogoCoverReader();
        Map<String, String> programParams = new HashMap<>();
        if (vid != null) {
            programParams.put("ottepg_program_id", vid);
        }
        if (vt != null) {
            programParams.put("ott_sdk_image_code", vt);
        }

        carsoulLiveLogReader.setQueryParams(programParams);
        carsoulLiveLogReader.queryData(listener);
    }

    /**
     * When vt is null the reader is queried with an empty map.
     */
    @Override
    public void getOTTCarouselVodLogoUrl(String vt, RemoteDataReaderListener listener) {
        RemoteReader<OTTSdkCarouselVodLogoUrlBean> carsoulOTTSdkVodReader = new OTTSdkCarouselVodLogoUrlReader();
        Map<String, String> programParams = new HashMap<>();
        if (vt != null) {
            programParams.put("ott_sdk_image_code", vt);
        }
        carsoulOTTSdkVodReader.setQueryParams(programParams);
        carsoulOTTSdkVodReader.queryData(listener);
    }

    /**
     * All four values are put unconditionally, so the map always holds four keys, possibly with
     * null values. cid fills ottepg_source_id, as it does in the ByFake methods.
     */
    @Override
    public void getOTTliveIdData(String cid, String newin, String lid, String auth, RemoteDataReaderListener listener) {
        RemoteReader<LiveIdDataBean> carsoulLiveIdReader =
                new OTTSdkLiveIdReader();
        Map<String, String> programParams = new HashMap<>();
        programParams.put("ottepg_source_id", cid);
        programParams.put("ottepg_live_program_id", lid);
        programParams.put("ottepg_version", auth);
        programParams.put("ottepg_channel_key", newin);
        carsoulLiveIdReader.setQueryParams(programParams);
        carsoulLiveIdReader.queryData(listener);
    }
}

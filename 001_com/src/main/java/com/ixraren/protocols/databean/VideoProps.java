/*
 * Gathers everything the play statistics report about one play: app facts from a string map, ids
 * and EPG data from setters or a parameter map, and stream, error and DRM state copied from the
 * player's play info. The chained setters return this, so callers can build the object in one
 * expression. setBaseProps must run before setMediaProps, because setMediaProps clears needSend
 * when vvid is still null. updatePlayInfo serves the iplayer-based player: it reads the program
 * parameters and picks the current stream, then copies the collected values into the preStart,
 * playStat and stopExtra fields the reports send. The play info, source and context are kept as
 * weak references.
 */
package com.ixraren.protocols.databean;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ixraren.protocols.databean.epg.bean.VideoBean;
import com.ixraren.protocols.iplayer.IPlayer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoProps {

    private static String TAG = "VideoEpgProps";

    /**
     * Weak, so the reference is cleared once nothing else holds the play info; readers must check
     * get() for null.
     */
    public WeakReference<MediaPlayInfo> mediaPlayInfo;
    public String platform;//设备id
    public String channel;//打包渠道
    public String vvid;

    //专题内剧集id，剧集id
    public String videoId, sectionId, collectionId, collectionTitle, typeId, typeName, videoLog;
    //剧集类型，时长
    public int videoType, duration;
    public boolean needSend = true;
    public int p2psdk_err = 0;

    public VideoBean videoBean;
    public int playType;//0直播1回看2点播3轮播
    public String userType;//会员类型

    public String cateId;//一级频道Id
    public String sectionTitle;//二级频道Title
    public String channelId;//二级频道Id

    public CopyOnWriteArrayList<P2PSdkErrorInfo> p2psdk_err_info;

    public String sdkNm;
    public String errorCode;

    public int mediaType;
    public String playXml;

    public int bitrate;
    public int bwType;
    public String cdnIP;

    public boolean isDrm;
    public int drmTransaction;
    public int drmLicense;

    public int drmErrorCode;
    public int engIndex;

    public String appId;//配置编号

    public VideoProps setVideoBean(VideoBean videoBean) {
        this.videoBean = videoBean;
        return this;
    }

    public boolean isCollection = false;

    public VideoProps setCollection(boolean isCollection) {
        this.isCollection = isCollection;
        return this;
    }

    public int currentFt;

    public IPlayer.StopType stopType;

    public int seekType;

    public String traceId;//轮播用

    public String stationId;//轮播用
    public String stationName;//轮播用

    public String vt;//视频清晰度

    public String apkName;//包名

    public String adVid;//广告vid


    public VideoProps setAppProps(HashMap<String, String> appMap) {
        // Keys are looked up exactly as written, so a missing key leaves the field null.
        this.apkName = appMap.get("apkName");
        this.appId = appMap.get("appid");
        this.platform = appMap.get("appplt");
        this.channel = appMap.get("channel");
        // Integer.parseInt throws NumberFormatException when PLAY_TYPE is missing or not a number,
        // and then the fields after this line stay unset.
        this.playType = Integer.parseInt(appMap.get("PLAY_TYPE"));
        this.userType = appMap.get("userType");
        this.sdkNm = appMap.get("sdknm");
        return this;
    }

    public VideoProps setBaseProps(String vvid, String videoId) {
        this.vvid = vvid;
        this.videoId = videoId;
        return this;
    }

    public VideoProps setAdProps(String cateId, String sectionId,String channelId, String sectionTitle) {
        this.cateId = cateId;
        this.sectionId = sectionId;
        this.channelId = channelId;
        this.sectionTitle = sectionTitle;
        return this;
    }

    public VideoProps setCarouselProps(String stationId, String stationName) {
        this.stationId = stationId;
        this.stationName = stationName;
        return this;
    }

    /** setEpgProps without a collection title. */
    public VideoProps setEpgProps(String collectionId, String typeId, String typeName, String videoLog,
                                  int videoType, int duration, String vt, String traceId) {
        // Passes an empty string, not null, as the collection title.
        return setEpgProps(collectionId, "", typeId, typeName, videoLog, videoType, duration, vt, traceId);
    }

    public VideoProps setEpgProps(String collectionId, String collectionTitle,
                                  String typeId, String typeName, String videoLog,
                                  int videoType, int duration, String vt, String traceId) {
        this.collectionId = collectionId;
        this.collectionTitle = collectionTitle;
        this.typeId = typeId;
        this.typeName = typeName;
        this.videoLog = videoLog;
        this.videoType = videoType;
        this.duration = duration;
        this.vt = vt;
        this.traceId = traceId;
        return this;
    }

    public VideoProps setMediaProps(MediaPlayInfo info) {
        if (info != null) {
            this.mediaPlayInfo = new WeakReference<MediaPlayInfo>(info);
            //如果没有设置上报的必须属性
            if (vvid == null || info.sourceUrl == null) {
                needSend = false;
            }

            stopType = info.stopType;
            // Stores the enum's position, so the number shifts if MediaType constants are
            // reordered; info.mediaType must not be null, and its default is VOD.
            mediaType = info.mediaType.ordinal();

            // The url is parsed as a Uri and the decoded program.play_xml query value is kept;
            // urls without the marker store an empty string rather than null.
            if (info.url != null && info.url.contains("program.play_xml")) {
                Uri uri = Uri.parse(info.url);
                playXml = uri.getQueryParameter("program.play_xml");
            } else {
                playXml = "";
            }

            if (info.currentFt != null && info.urls != null) {
                PlayURL playURL = info.urls.get(info.currentFt);
                if (playURL != null) {
                    // A null or empty bitrate becomes -1; any other text must be a whole number,
                    // or Integer.valueOf throws NumberFormatException. bwt below follows the same
                    // rule.
                    if (TextUtils.isEmpty(playURL.bitrate)) {
                        bitrate = -1;
                    } else {
                        bitrate = Integer.valueOf(playURL.bitrate);
                    }

                    if (TextUtils.isEmpty(playURL.bwt)) {
                        bwType = -1;
                    } else {
                        bwType = Integer.valueOf(playURL.bwt);
                    }

                    cdnIP = playURL.sh;
                    currentFt = playURL.ft;

                    // DRM counts only when the stream's drm field is exactly "1".
                    isDrm = info.urls.get(info.currentFt) != null ? "1".equals(info.urls.get(info.currentFt).drm) : false;
                }
            }

            // Joins the two error codes with a bar, so what 100 and extra 5 give "100|5".
            errorCode = info.what + "|" + info.extra;

            seekType = info.seekType;

            engIndex = info.engIndex;
        }
        return this;
    }

    // ---- fields read by the play statistics (statistic.* messengers) ----
    /** One play session (one start of a program). */
    public String sessionId;
    /** The played video id and its content id. */
    public String vid;
    public String contentId;
    /** Definition (ft) being played. */
    public int definition;
    /** Play engine index the player reported. */
    public int playEngine;
    /** Error code of the failed play, "what|extra". */
    public String errorInfo;
    /** The play info of the iplayer-based player and its source. */
    public WeakReference<com.ixraren.protocols.iplayer.MediaPlayInfo> playInfoRef;
    public Object info;
    public WeakReference<com.ixraren.ottplayer.entity.play.PPMediaSourceBean> sourceRef;
    /** Context the statistics are sent with. */
    public WeakReference<Context> contextRef;
    /** Play start report: vvid, vid, collection, section id/title, play type, type id/name, user type. */
    public String preStartFirst, preStartSecond, preStartThird, preStartFourth, preStartFifth;
    public int preStartSixth;
    public String preStartSeventh, preStartEighth, preStartNinth;
    /** Playing report: ft, bitrate, bandwidth type, cdn ip, rdch, rdch name. */
    public int playStatFirst, playStatSecond, playStatThird;
    public String playStatFourth, playStatFifth, playStatSixth;
    /** Stop report: played duration (seconds). */
    public int stopExtra;

    public VideoProps setContext(WeakReference<Context> contextRef) {
        this.contextRef = contextRef;
        return this;
    }

    /**
     * Takes the program's video parameters: ids (vid, vvid, contentId, sectionId...), names and
     * user/app facts, under the keys the player sets in Program.videoParams.
     */
    public void parseVideoParams(HashMap params) {
        // A null map leaves every field as it was.
        if (params == null) {
            return;
        }
        // Each lookup keeps the current value when the key is absent, and non-string values are
        // turned into text with String.valueOf.
        vid = str(params, "vid", vid);
        vvid = str(params, "vvid", vvid);
        // The fallback is the vid just read, not the old videoId, so a map without videoId
        // overwrites videoId with vid.
        videoId = str(params, "videoId", vid);
        contentId = str(params, "contentId", contentId);
        cateId = str(params, "cateId", cateId);
        sectionId = str(params, "sectionId", sectionId);
        sectionTitle = str(params, "sectionTitle", sectionTitle);
        collectionId = str(params, "collectionId", collectionId);
        collectionTitle = str(params, "collectionTitle", collectionTitle);
        typeId = str(params, "typeId", typeId);
        typeName = str(params, "typeName", typeName);
        userType = str(params, "userType", userType);
        platform = str(params, "platform", platform);
        channel = str(params, "channel", channel);
        appId = str(params, "appid", appId);
        traceId = str(params, "traceId", traceId);
        apkName = str(params, "apkName", apkName);
        sdkNm = str(params, "sdkNm", sdkNm);
        // playType changes only for a non-empty, all-digit value: "2" gives 2, while "-1", "" or a
        // missing key keep the current playType.
        String type = str(params, "playType", null);
        if (!TextUtils.isEmpty(type) && TextUtils.isDigitsOnly(type)) {
            playType = Integer.parseInt(type);
        }
    }

    private static String str(HashMap params, String key, String fallback) {
        // A key mapped to null counts as absent.
        Object v = params.get(key);
        return v == null ? fallback : String.valueOf(v);
    }

    /** Takes the current state of the iplayer play info and fills the statistics reports from it. */
    public void updatePlayInfo(com.ixraren.protocols.iplayer.MediaPlayInfo info) {
        if (info == null) {
            return;
        }
        // The same play info is also stored below in info as a plain Object.
        playInfoRef = new WeakReference<com.ixraren.protocols.iplayer.MediaPlayInfo>(info);
        this.info = info;
        // A source of any other type leaves sourceRef as it was after an earlier call.
        if (info.ppMediaSourceBean instanceof com.ixraren.ottplayer.entity.play.PPMediaSourceBean) {
            sourceRef = new WeakReference<com.ixraren.ottplayer.entity.play.PPMediaSourceBean>(
                    (com.ixraren.ottplayer.entity.play.PPMediaSourceBean) info.ppMediaSourceBean);
        }
        if (info.program != null && info.program.videoParams != null) {
            parseVideoParams(info.program.videoParams);
            // The parameter map's vvid wins; the program's own vvid is used only when neither the
            // map nor an earlier setter gave one.
            if (vvid == null) {
                vvid = info.program.vvid;
            }
        }
        // Created once per VideoProps, so repeated updates of the same play keep one session id.
        if (sessionId == null) {
            sessionId = java.util.UUID.randomUUID().toString();
        }
        if (info.currentFt != null) {
            // The definition is turned into its ft number and written to both currentFt and
            // definition.
            currentFt = IPlayer.Definition.toFt(info.currentFt);
            definition = currentFt;
            // Same rules as setMediaProps: the stream of the current definition gives bitrate,
            // bandwidth type and cdn ip.
            com.ixraren.protocols.iplayer.PlayURL playURL = sourceRef == null || sourceRef.get() == null
                    || sourceRef.get().urls == null ? null : sourceRef.get().urls.get(info.currentFt);
            // The stream is null when the source bean has been collected, has no table or lacks
            // this definition; bitrate, bwType and cdnIP then keep their earlier values.
            if (playURL != null) {
                bitrate = TextUtils.isEmpty(playURL.bitrate) ? -1 : Integer.valueOf(playURL.bitrate);
                bwType = TextUtils.isEmpty(playURL.bwt) ? -1 : Integer.valueOf(playURL.bwt);
                cdnIP = playURL.sh;
            }
        }
        mediaType = info.mediaType.ordinal();
        stopType = info.stopType;
        // Unlike setMediaProps, DRM state comes straight from the play info flags, not from the
        // stream's drm field.
        isDrm = info.isDrm;
        drmLicense = info.drmLicense;
        drmErrorCode = info.drmErrorCode;
        errorInfo = info.what + "|" + info.extra;
        // The report fields are copied last, after the parameters and stream above have updated
        // the ids and rates.
        preStartFirst = vvid;
        preStartSecond = vid;
        preStartThird = collectionId;
        preStartFourth = sectionId;
        preStartFifth = sectionTitle;
        preStartSixth = playType;
        preStartSeventh = typeId;
        preStartEighth = typeName;
        preStartNinth = userType;
        playStatFirst = currentFt;
        playStatSecond = bitrate;
        playStatThird = bwType;
        playStatFourth = cdnIP;
        // Integer division truncates, so a currentPos of 95500 gives 95. With a duration of 0 or
        // less, the value is 0.
        stopExtra = info.duration > 0 ? info.currentPos / 1000 : 0;
    }

    @Override
    public String toString() {
        // Lists the main fields for logging; the statistics-only fields that updatePlayInfo sets
        // are not included.
        return "playType:" + playType +
                ",errorCode:" + errorCode +
                ",needSend:" + needSend +
                ",isCollection:" + isCollection +
                ",platform:" + platform +
                ",channel:" + channel +
                ",apkName:" + apkName +
                ",appId:" + appId +
                ",vvid:" + vvid +
                ",videoId:" + videoId +
                ",sectionId:" + sectionId +
                ",collectionId:" + collectionId +
                ",collectionTitle:" + collectionTitle +
                ",type:" + typeId +
                ",typeName:" + typeName +
                ",userType:" + userType +
                ",currentFt:" + currentFt +
                ",bitrate:" + bitrate +
                ",bwType:" + bwType +
                ",cdnIP:" + cdnIP +
                ",seekType:" + seekType +
                ",vt:" + vt;
    }
}
